/*
 * Holds a student id and a trip admin id together with a callback typed on DeleteStudentCBBean.
 * Each field has a plain getter and setter and defaults to null.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.DeleteStudentCBBean;

/**
 * Input of Hera.deleteStudent.
 */
public class DeleteStudentInput extends InputBeanBase {
    private String studentId;
    /**
     * The trip admin id travels alongside the student id. This class does not check that either
     * one is set.
     */
    private String tripAdminId;
    private ModulesCallback<DeleteStudentCBBean> callback;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getTripAdminId() {
        return tripAdminId;
    }

    public void setTripAdminId(String tripAdminId) {
        this.tripAdminId = tripAdminId;
    }

    public ModulesCallback<DeleteStudentCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<DeleteStudentCBBean> callback) {
        this.callback = callback;
    }
}
