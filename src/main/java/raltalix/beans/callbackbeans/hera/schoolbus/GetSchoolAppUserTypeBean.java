/*
 * Wraps a list of user-type entries, each holding one userType string that can only be read. The
 * list itself can be replaced through setData.
 */
package raltalix.beans.callbackbeans.hera.schoolbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Hera.getSchoolAppUserType.
 */
public class GetSchoolAppUserTypeBean extends CallbackBeanBase {
    private List<SchoolAppUserTypeBean> data;

    public List<SchoolAppUserTypeBean> getData() {
        return data;
    }

    public void setData(List<SchoolAppUserTypeBean> data) {
        this.data = data;
    }

    public static class SchoolAppUserTypeBean implements Serializable {
        /**
         * Has no setter, so no method in this class assigns it.
         */
        private String userType;

        public String getUserType() {
            return userType;
        }
    }
}
