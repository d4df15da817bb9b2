/*
 * Gathers the editable fields of a student record, eleven strings, plus a callback typed to
 * EditStudentCBBean, so the result arrives as that bean rather than the generic base. Every field
 * has a getter and a setter that store and return the value untouched. Because the bean does no
 * validation, blank, null or malformed values pass through to whatever reads it.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.EditStudentCBBean;

/**
 * Input of Hera.editStudent.
 */
public class EditStudentInput extends InputBeanBase {
    private String realName;
    /**
     * identity, studentId and userPhone are plain strings; no format or length rule is enforced
     * here.
     */
    private String identity;
    private String studentId;
    private String userPhone;
    private String sex;
    private String addr;
    private String getOffStationId;
    /**
     * getOffStationId and tripAdminId hold ids as strings, not resolved objects, so their
     * existence is not checked here.
     */
    private String tripAdminId;
    /**
     * The parent's phone and name sit beside the student's own fields, so userPhone and
     * parentUserPhone can be set independently and may hold the same number.
     */
    private String parentUserPhone;
    private String parentRealName;
    private String schoolId;
    /**
     * The generic parameter makes the compiler reject any ModulesCallback not parameterised with
     * EditStudentCBBean.
     */
    private ModulesCallback<EditStudentCBBean> callback;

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

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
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

    public String getParentRealName() {
        return parentRealName;
    }

    public void setParentRealName(String parentRealName) {
        this.parentRealName = parentRealName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public ModulesCallback<EditStudentCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<EditStudentCBBean> callback) {
        this.callback = callback;
    }
}
