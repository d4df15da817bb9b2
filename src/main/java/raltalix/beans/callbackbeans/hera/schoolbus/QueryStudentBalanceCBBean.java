/*
 * Carries one student's balance together with identity, realName and schoolName, all as read-only
 * strings reached through getData.
 */
package raltalix.beans.callbackbeans.hera.schoolbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.queryStudentBalance.
 */
public class QueryStudentBalanceCBBean extends CallbackBeanBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Held as text rather than a number, so a caller must parse it before doing any arithmetic
         * and must handle a null value or one that fails to parse.
         */
        private String balance;
        private String identity;
        private String realName;
        private String schoolName;

        public String getBalance() {
            return balance;
        }

        public String getIdentity() {
            return identity;
        }

        public String getRealName() {
            return realName;
        }

        public String getSchoolName() {
            return schoolName;
        }
    }
}
