package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.queryBusLineDuty.
 */
public class QueryBusLineDutyCBBean extends CallbackBeanBase {
    private List<RmBean> rm;

    public List<RmBean> getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
    }
}
