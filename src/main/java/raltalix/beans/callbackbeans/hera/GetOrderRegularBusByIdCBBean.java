/*
 * Holds one regular-bus order in a nested RmBean read through getRm(). It covers the driver and
 * bus, start and end addresses, two coordinate pairs, times, payment, cost and route fields.
 * Nothing here sets these values.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.getOrderRegularBusById.
 */
public class GetOrderRegularBusByIdCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private String driverPhone;
        private String busNo;
        private String driverName;
        private String endAdd;
        private String startAdd;
        private String useTime;
        /**
         * onAddLat/onAddLon form one latitude-longitude pair and offAddLat/offAddLon the other. An
         * unset coordinate reads 0.0, the same value as a real point on the equator or prime
         * meridian.
         */
        private double onAddLat;
        private double onAddLon;
        private double offAddLat;
        private double offAddLon;
        /**
         * The payment status is an int code that reads 0 if unset.
         */
        private int payStatus;
        /**
         * The cost is a double, so compare it with a tolerance rather than ==.
         */
        private double totalCost;
        private String roadId;
        /**
         * Direction is an int and reads 0 when unset.
         */
        private int direction;
        private String onOrderNo;

        public String getDriverPhone() {
            return driverPhone;
        }

        public String getBusNo() {
            return busNo;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getEndAdd() {
            return endAdd;
        }

        public String getStartAdd() {
            return startAdd;
        }

        public String getUseTime() {
            return useTime;
        }

        public double getOnAddLat() {
            return onAddLat;
        }

        public double getOnAddLon() {
            return onAddLon;
        }

        public double getOffAddLat() {
            return offAddLat;
        }

        public double getOffAddLon() {
            return offAddLon;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public double getTotalCost() {
            return totalCost;
        }

        public String getRoadId() {
            return roadId;
        }

        public int getDirection() {
            return direction;
        }

        public String getOnOrderNo() {
            return onOrderNo;
        }
    }
}
