/*
 * Pairs a student id string with a callback typed to FindStudentByIdCBBean; both are set and read
 * through plain accessors with no checks.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.FindStudentByIdCBBean;

/**
 * Input of Hera.findStudentById.
 */
public class FindStudentByIdInput extends InputBeanBase {
    private String studentId;
    /**
     * The generic parameter ties the result to FindStudentByIdCBBean, so a callback for any other
     * result bean will not compile here.
     */
    private ModulesCallback<FindStudentByIdCBBean> callback;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public ModulesCallback<FindStudentByIdCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<FindStudentByIdCBBean> callback) {
        this.callback = callback;
    }
}
