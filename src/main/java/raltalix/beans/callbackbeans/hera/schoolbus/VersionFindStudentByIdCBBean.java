/*
 * Carries one student record with realName, identity, className, schoolName, addr and id, all
 * strings read through getters. The data field is null until something assigns it.
 */
package raltalix.beans.callbackbeans.hera.schoolbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;

/**
 * Reply of Hera.versionFindStudentById.
 */
public class VersionFindStudentByIdCBBean extends CallbackBeanBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Implements Serializable, so the record itself can be passed through Java serialization.
     */
    public static class DataBean implements Serializable {
        private String realName;
        private String identity;
        private String className;
        private String schoolName;
        private String addr;
        private String id;

        public String getRealName() {
            return realName;
        }

        public String getIdentity() {
            return identity;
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

        public String getId() {
            return id;
        }
    }
}
