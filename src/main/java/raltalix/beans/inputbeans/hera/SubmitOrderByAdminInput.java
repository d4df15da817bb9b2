/*
 * Mutable holder of school, class and trip-admin ids, an orderStudents string, return-home and
 * return-school times and a base-typed callback. It shares the last three strings with
 * SaveSchoolOrderStudentInput but names the school and class instead of an order id; every field
 * has a getter and a setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.submitOrderByAdmin.
 */
public class SubmitOrderByAdminInput extends InputBeanBase {
    /**
     * All three ids are Strings with no validation, so unset ones read as null.
     */
    private String schoolId;
    private String classId;
    private String tripAdminId;
    /**
     * A single String; the class neither splits nor checks it.
     */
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

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setTripAdminId(String tripAdminId) {
        this.tripAdminId = tripAdminId;
    }

    public void setOrderStudents(String orderStudents) {
        this.orderStudents = orderStudents;
    }

    public void setReturnHomeTime(String returnHomeTime) {
        this.returnHomeTime = returnHomeTime;
    }

    public void setReturnSchoolTime(String returnSchoolTime) {
        this.returnSchoolTime = returnSchoolTime;
    }

    /**
     * Replaces any earlier callback; the parameter is typed to CallbackBeanBase, so no specific
     * result bean is enforced.
     */
    public void setCallback(ModulesCallback<CallbackBeanBase> callback) {
        this.callback = callback;
    }
}
