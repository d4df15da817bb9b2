/*
 * Splits the reply into one RmBean with a name and phone, and a list of RlBean entries that each
 * add an adcode to a name and phone. Nothing here links the single entry to the list.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.busTable.
 */
public class BusTableCBBean extends CallbackBeanBase {
    private RmBean rm;
    /**
     * This stays null until filled, so callers that loop over getRl() need a null check.
     */
    private List<RlBean> rl;

    public RmBean getRm() {
        return rm;
    }

    public List<RlBean> getRl() {
        return rl;
    }

    public static class RlBean implements Serializable {
        private String name;
        private String phone;
        private String adcode;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAdcode() {
            return adcode;
        }
    }

    public static class RmBean implements Serializable {
        private String phone;
        private String name;

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }
    }
}
