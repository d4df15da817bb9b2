/*
 * Carries one taxi order's details in rm: orderId, the driver's id, name and phone, carNo,
 * driverOrderSum, the two level values and totalCost. Every field is read-only from this class.
 */
package raltalix.beans.callbackbeans.hera.taxi;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.queryTaxiOrderDetail.
 */
public class QueryTaxiOrderDetailCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private String orderId;
        /**
         * driverOrderSum and totalCost are strings, so they must be parsed before any sum or
         * comparison.
         */
        private String driverOrderSum;
        private String carNo;
        private String driverId;
        private String driverName;
        private String driverPhone;
        /**
         * driverLevel is a float and level an int, so only driverLevel can hold a fraction such as
         * 4.5. Both read as zero when unset.
         */
        private float driverLevel;
        private int level;
        private String totalCost;

        public String getOrderId() {
            return orderId;
        }

        public String getDriverOrderSum() {
            return driverOrderSum;
        }

        public String getCarNo() {
            return carNo;
        }

        public String getDriverId() {
            return driverId;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public float getDriverLevel() {
            return driverLevel;
        }

        public int getLevel() {
            return level;
        }

        public String getTotalCost() {
            return totalCost;
        }
    }
}
