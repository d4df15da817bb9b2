/*
 * Collects a student's personal details, a parent's phone and name, and the ids that tie the
 * student to a school, a trip admin and a station, plus a callback typed on AddStudentCBBean. Each
 * value is a string held in a private field with a plain getter and setter, with no validation and
 * a null default.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.AddStudentCBBean;

/**
 * Input of Hera.addStudent.
 */
public class AddStudentInput extends InputBeanBase {
    /**
     * The student's phone and the parent's phone, parentUserPhone, are separate fields, and
     * nothing here compares or links them.
     */
    private String userPhone;
    private String realName;
    private String identity;
    private String sex;
    private String addr;
    /**
     * Because the field name itself starts with "get", its accessors are getGetOffStationId and
     * setGetOffStationId. JavaBeans introspection therefore reports the property as
     * getOffStationId.
     */
    private String getOffStationId;
    private String tripAdminId;
    private String parentUserPhone;
    /**
     * The field and its accessors are spelled parentRalName, so any code that looks the property
     * up by name has to use that exact spelling.
     */
    private String parentRalName;
    private String schoolId;
    /**
     * Generic on AddStudentCBBean, so only a callback for that reply type fits.
     */
    private ModulesCallback<AddStudentCBBean> callback;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getGetOffStationId() {
        return getOffStationId;
    }

    public void setGetOffStationId(String getOffStationId) {
        this.getOffStationId = getOffStationId;
    }

    public String getTripAdminId() {
        return tripAdminId;
    }

    public void setTripAdminId(String tripAdminId) {
        this.tripAdminId = tripAdminId;
    }

    public String getParentUserPhone() {
        return parentUserPhone;
    }

    public void setParentUserPhone(String parentUserPhone) {
        this.parentUserPhone = parentUserPhone;
    }

    public String getParentRalName() {
        return parentRalName;
    }

    public void setParentRalName(String parentRalName) {
        this.parentRalName = parentRalName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public ModulesCallback<AddStudentCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<AddStudentCBBean> callback) {
        this.callback = callback;
    }
}
