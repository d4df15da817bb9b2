/*
 * Holds the student record from an id check: real name, id card, class, school, address and user
 * id, all as read-only Strings.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.verifyStudentId.
 */
public class VerifyStudentIdCBBean extends CallbackBeanBase {
    /**
     * Null until set, so callers must test it before calling its getters.
     */
    private RmBean rm;

    public RmBean getRm() {
        return rm;
    }

    public static class RmBean implements Serializable {
        private String realName;
        /**
         * Holds an identity number as text; this class does no masking or format check.
         */
        private String idCard;
        private String className;
        private String schoolName;
        private String addr;
        private String userId;

        public String getRealName() {
            return realName;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getClassName() {
            return className;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getAddr() {
            return addr;
        }

        public String getUserId() {
            return userId;
        }
    }
}
