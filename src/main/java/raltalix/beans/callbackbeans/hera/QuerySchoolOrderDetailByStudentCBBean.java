/*
 * Holds one student's school-bus order detail. The fields come in two parallel sets, one for the
 * trip home and one for the trip back to school, each with a bus number, price, seat, bus type,
 * driver name and phone, car colour, boarding time and bus id. Beside them sit the use type, both
 * trip times, the school and stop names, the order status, the creation time and the admin's name
 * and phone. Everything is read-only and, apart from orderStatus, a String.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.querySchoolOrderDetailByStudent.
 */
public class QuerySchoolOrderDetailByStudentCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        /**
         * useType is a String with no values defined in this class, so any branching on it lives
         * with the caller.
         */
        private String useType;
        private String returnHomeBusNo;
        private String returnHomePrice;
        private String returnHomeSeat;
        private String returnHomeBusType;
        private String returnHomeDriverName;
        private String returnHomeDriverPhone;
        /**
         * Uses the shorter reHome prefix, unlike the other trip-home fields, and its getter
         * follows that spelling.
         */
        private String reHomeCarColor;
        /**
         * Boarding time for the trip home, kept as text with no parsing or format check here.
         */
        private String returnHomeOnBusTime;
        private String returnHomeBusId;
        private String returnSchoolBusNo;
        private String returnSchoolPrice;
        private String returnSchoolSeat;
        private String returnSchoolBusType;
        private String returnSchoolDriverName;
        private String returnSchoolDriverPhone;
        /**
         * Same shortened prefix as reHomeCarColor, for the trip back to school.
         */
        private String reSchoolCarColor;
        private String returnSchoolOnBusTime;
        private String returnSchoolBusId;
        private String returnHomeTime;
        private String returnSchoolTime;
        private String schoolName;
        /**
         * The field name itself starts with get, so its getter reads getGetOffStationName.
         */
        private String getOffStationName;
        /**
         * The only int field here; a status that was never set reads as 0.
         */
        private int orderStatus;
        private String adminRealName;
        private String createTime;
        /**
         * Pairs with adminRealName; neither is checked for null or emptiness here.
         */
        private String adminUserPhone;

        public String getUseType() {
            return useType;
        }

        public String getReturnHomeBusNo() {
            return returnHomeBusNo;
        }

        public String getReturnHomePrice() {
            return returnHomePrice;
        }

        public String getReturnHomeSeat() {
            return returnHomeSeat;
        }

        public String getReturnHomeBusType() {
            return returnHomeBusType;
        }

        public String getReturnHomeDriverName() {
            return returnHomeDriverName;
        }

        public String getReturnHomeDriverPhone() {
            return returnHomeDriverPhone;
        }

        public String getReHomeCarColor() {
            return reHomeCarColor;
        }

        public String getReturnHomeOnBusTime() {
            return returnHomeOnBusTime;
        }

        public String getReturnHomeBusId() {
            return returnHomeBusId;
        }

        public String getReturnSchoolBusNo() {
            return returnSchoolBusNo;
        }

        public String getReturnSchoolPrice() {
            return returnSchoolPrice;
        }

        public String getReturnSchoolSeat() {
            return returnSchoolSeat;
        }

        public String getReturnSchoolBusType() {
            return returnSchoolBusType;
        }

        public String getReturnSchoolDriverName() {
            return returnSchoolDriverName;
        }

        public String getReturnSchoolDriverPhone() {
            return returnSchoolDriverPhone;
        }

        public String getReSchoolCarColor() {
            return reSchoolCarColor;
        }

        public String getReturnSchoolOnBusTime() {
            return returnSchoolOnBusTime;
        }

        public String getReturnSchoolBusId() {
            return returnSchoolBusId;
        }

        public String getReturnHomeTime() {
            return returnHomeTime;
        }

        public String getReturnSchoolTime() {
            return returnSchoolTime;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getGetOffStationName() {
            return getOffStationName;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getAdminRealName() {
            return adminRealName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAdminUserPhone() {
            return adminUserPhone;
        }
    }
}
