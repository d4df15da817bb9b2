/*
 * Holds one order's detail in a nested RmBean. Getters cover the driver's phone and name, the car
 * number and an int status, while the remaining fields are declared without getters.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.queryFreeRideOrderDetail.
 */
public class QueryFreeRideOrderDetailCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private String driverPhone;
        private String carNo;
        private String driverName;
        /**
         * The status is an int that reads 0 when unset.
         */
        private int status;
        // the rest of the order, read through JsonParse.driversOrders by the taxi trip screen
        private String orderId, driverId, allOrderCount, useTime, thankCost, startAdd, endAdd;
        /**
         * levels is a double and level is an int; the two are separate fields.
         */
        private double levels, startAddLat, startAddLon, endAddLat, endAddLon;
        private int level;

        public String getDriverPhone() {
            return driverPhone;
        }

        public String getCarNo() {
            return carNo;
        }

        public String getDriverName() {
            return driverName;
        }

        public int getStatus() {
            return status;
        }
    }
}
