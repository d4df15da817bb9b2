/*
 * Wraps a driver's name and phone, both strings, in a nested RmBean reached through getRm().
 * Nothing here sets them, so they read null unless filled.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.queryDriver.
 */
public class QueryDriverCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private String driverPhone;
        private String driverName;

        public String getDriverPhone() {
            return driverPhone;
        }

        public String getDriverName() {
            return driverName;
        }
    }
}
