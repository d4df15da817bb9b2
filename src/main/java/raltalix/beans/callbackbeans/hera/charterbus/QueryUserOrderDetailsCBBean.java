/*
 * Holds one charter order's detail: status, start and end places, use and return times, rider
 * count, site, total cost, ride type, a car list, the order id and a nested payment record. Apart
 * from status, the values are Strings, so counts, costs and times need parsing by the caller.
 * PaymentBean adds a transaction id, pay time, pay status and pay type.
 */
package raltalix.beans.callbackbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.queryUserOrderDetails.
 */
public class QueryUserOrderDetailsCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private int status;
        private String startAdd;
        private String endAdd;
        private String useTime;
        private String returnTime;
        /**
         * rideCount is a String, so summing or comparing counts needs parsing first.
         */
        private String rideCount;
        private String site;
        private String totalCost;
        private String rideType;
        /**
         * CarListBean declares no fields, so through this class a caller can read only how many
         * entries the list has.
         */
        private List<RmBean.CarListBean> carList;
        private String orderId;
        /**
         * Null when never set; check it before reading any payment field.
         */
        private RmBean.PaymentBean payment;

        public int getStatus() {
            return status;
        }

        public String getStartAdd() {
            return startAdd;
        }

        public String getEndAdd() {
            return endAdd;
        }

        public String getUseTime() {
            return useTime;
        }

        public String getReturnTime() {
            return returnTime;
        }

        public String getRideCount() {
            return rideCount;
        }

        public String getSite() {
            return site;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public String getRideType() {
            return rideType;
        }

        public List<RmBean.CarListBean> getCarList() {
            return carList;
        }

        public String getOrderId() {
            return orderId;
        }

        public RmBean.PaymentBean getPayment() {
            return payment;
        }

        public static class CarListBean implements Serializable {
        }

        public static class PaymentBean implements Serializable {
            private String transactionId;
            private String payTime;
            /**
             * payStatus and payType are Strings with no values defined in this class; compare them
             * as text.
             */
            private String payStatus;
            private String payType;

            public String getTransactionId() {
                return transactionId;
            }

            public String getPayTime() {
                return payTime;
            }

            public String getPayStatus() {
                return payStatus;
            }

            public String getPayType() {
                return payType;
            }
        }
    }
}
