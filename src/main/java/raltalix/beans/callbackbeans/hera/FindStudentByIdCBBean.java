/*
 * Carries one student record in a nested DataBean. It groups the student's own details, a parent's
 * name and phone, and a get-off station's id and name. All values are read-only here.
 */
package raltalix.beans.callbackbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.findStudentById.
 */
public class FindStudentByIdCBBean extends CallbackBeanBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String identity;
        /**
         * Sex is an int code, and an unset value reads 0.
         */
        private int sex;
        private String realName;
        private String userPhone;
        private String addr;
        /**
         * The field name starts with get, so the JavaBeans prefix doubles it in the getter
         * getGetOffStationName().
         */
        private String getOffStationName;
        private String parentRealName;
        /**
         * The station id is kept as text beside its name.
         */
        private String getOffStationId;
        private String parentUserPhone;

        public String getIdentity() {
            return identity;
        }

        public int getSex() {
            return sex;
        }

        public String getRealName() {
            return realName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getAddr() {
            return addr;
        }

        public String getGetOffStationName() {
            return getOffStationName;
        }

        public String getParentRealName() {
            return parentRealName;
        }

        public String getGetOffStationId() {
            return getOffStationId;
        }

        public String getParentUserPhone() {
            return parentUserPhone;
        }
    }
}
