/*
 * Holds the detail of one school-bus order as seen by an admin: creation and commit times,
 * return-home and return-to-school times with their counts, a numeric status with its text, and a
 * total price. All values are read-only, and the counts and the price stay Strings.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.querySchoolOrderDetailByAdmin.
 */
public class QuerySchoolOrderDetailByAdminCBBean extends CallbackBeanBase {
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private String createTime;
        private String returnHomeTime;
        private String returnSchoolTime;
        private String returnHomeCount;
        private String returnSchoolCount;
        private String commitTime;
        /**
         * Numeric status held next to its text in statusDescri; nothing here keeps the two
         * consistent, and a missing code reads as 0.
         */
        private int orderStatus;
        private String statusDescri;
        private String totalPrice;

        public String getCreateTime() {
            return createTime;
        }

        public String getReturnHomeTime() {
            return returnHomeTime;
        }

        public String getReturnSchoolTime() {
            return returnSchoolTime;
        }

        public String getReturnHomeCount() {
            return returnHomeCount;
        }

        public String getReturnSchoolCount() {
            return returnSchoolCount;
        }

        public String getCommitTime() {
            return commitTime;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getStatusDescri() {
            return statusDescri;
        }

        public String getTotalPrice() {
            return totalPrice;
        }
    }
}
