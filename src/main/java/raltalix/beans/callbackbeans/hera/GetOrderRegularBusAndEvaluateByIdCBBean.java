/*
 * Gathers one regular-bus order and its evaluation in a nested RmBean. It holds driver details and
 * counts, the bus with its start and end addresses, payment type text, the total cost, and the
 * evaluation message and level. There are no setters, so the values are read-only here.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.getOrderRegularBusAndEvaluateById.
 */
public class GetOrderRegularBusAndEvaluateByIdCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private String driverLevel;
        private String driverId;
        private String driverName;
        private String busNo;
        private String endAdd;
        private String startAdd;
        private int driverOrderCount;
        private int rideCount;
        private String payTypeStr;
        /**
         * The cost is a binary double, so sums and equality checks on it can show rounding, e.g.
         * 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double totalCost;
        private String evaluteMsg;
        /**
         * The evaluation level is a String, whereas QueryEvaluteMsgByOrderIdCBBean keeps its level
         * as an int.
         */
        private String evaluteLevel;

        public String getDriverLevel() {
            return driverLevel;
        }

        public String getDriverId() {
            return driverId;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getBusNo() {
            return busNo;
        }

        public String getEndAdd() {
            return endAdd;
        }

        public String getStartAdd() {
            return startAdd;
        }

        public int getDriverOrderCount() {
            return driverOrderCount;
        }

        public int getRideCount() {
            return rideCount;
        }

        public String getPayTypeStr() {
            return payTypeStr;
        }

        public double getTotalCost() {
            return totalCost;
        }

        public String getEvaluteMsg() {
            return evaluteMsg;
        }

        public String getEvaluteLevel() {
            return evaluteLevel;
        }
    }
}
