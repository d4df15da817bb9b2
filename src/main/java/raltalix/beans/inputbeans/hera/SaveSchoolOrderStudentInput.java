/*
 * Holds an orderSchoolOriginalId, an orderStudents string, return-home and return-school times and
 * a base-typed callback, all exposed through getters only.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.saveSchoolOrderStudent.
 */
public class SaveSchoolOrderStudentInput extends InputBeanBase {
    private String orderSchoolOriginalId;
    /**
     * Students travel as one String, not a list, so any structure inside it is left to the code
     * that builds and reads it.
     */
    private String orderStudents;
    /**
     * Both times are Strings, with no format enforced here.
     */
    private String returnHomeTime;
    private String returnSchoolTime;
    private ModulesCallback<CallbackBeanBase> callback;

    public String getOrderSchoolOriginalId() {
        return orderSchoolOriginalId;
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
