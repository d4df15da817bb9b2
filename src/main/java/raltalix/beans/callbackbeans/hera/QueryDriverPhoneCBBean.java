/*
 * Wraps a single driver phone string in a nested RmBean. getRm() returns null unless rm was
 * filled.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.queryDriverPhone.
 */
public class QueryDriverPhoneCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private String driverPhone;

        public String getDriverPhone() {
            return driverPhone;
        }
    }
}
