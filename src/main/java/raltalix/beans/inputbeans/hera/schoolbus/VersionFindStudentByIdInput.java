/*
 * Carries a single student id and a callback typed to VersionFindStudentByIdCBBean for a student
 * lookup. Both are mutable, start null and are not checked here.
 */
package raltalix.beans.inputbeans.hera.schoolbus;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.schoolbus.VersionFindStudentByIdCBBean;

/**
 * Input of Hera.versionFindStudentById.
 */
public class VersionFindStudentByIdInput extends InputBeanBase {
    /**
     * Kept as a string even when the id is numeric, so leading zeros survive.
     */
    private String studentId;
    private ModulesCallback<VersionFindStudentByIdCBBean> callback;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public ModulesCallback<VersionFindStudentByIdCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<VersionFindStudentByIdCBBean> callback) {
        this.callback = callback;
    }
}
