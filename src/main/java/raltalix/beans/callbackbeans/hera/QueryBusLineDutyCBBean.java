/*
 * Holds rm as a list of RmBean entries, each a start time, bus number, driver name and driver
 * phone, all as strings.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.queryBusLineDuty.
 */
public class QueryBusLineDutyCBBean extends CallbackBeanBase {
    /**
     * Here rm is a List, not a single bean, so callers iterate it. It stays null unless filled.
     */
    private List<RmBean> rm;

    public List<RmBean> getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private String startTime;
        private String busNo;
        private String driverName;
        private String driverPhone;

        public String getStartTime() {
            return startTime;
        }

        public String getBusNo() {
            return busNo;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverPhone() {
            return driverPhone;
        }
    }
}
