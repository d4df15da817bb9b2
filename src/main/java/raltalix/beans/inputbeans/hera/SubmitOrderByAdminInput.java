package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.submitOrderByAdmin.
 */
public class SubmitOrderByAdminInput extends InputBeanBase {
    private String schoolId;
    private String classId;
    private String tripAdminId;
    private String orderStudents;
    private String returnHomeTime;
    private String returnSchoolTime;
    private ModulesCallback<CallbackBeanBase> callback;

    public String getSchoolId() {
        return schoolId;
    }

    public String getClassId() {
        return classId;
    }

    public String getTripAdminId() {
        return tripAdminId;
    }

    public String getOrderStudents() {
        return orderStudents;
    }

    public String getReturnHomeTime() {
        return returnHomeTime;
    }

    public String getReturnSchoolTime() {
        return returnSchoolTime;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }
}
