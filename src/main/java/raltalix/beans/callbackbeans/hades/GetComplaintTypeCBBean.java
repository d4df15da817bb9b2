/*
 * Reply bean holding rl, a list of complaint types, each a display name with an integer code.
 */
package raltalix.beans.callbackbeans.hades;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hades.getComplaintType.
 */
public class GetComplaintTypeCBBean extends CallbackBeanBase {
    /**
     * Null when the reply has no rl key; otherwise entries keep the reply's order.
     */
    private List<RlBean> rl;

    public List<RlBean> getRl() {
        return rl;
    }

    public static class RlBean implements Serializable {
        private String name;
        private int code;

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }
    }
}
