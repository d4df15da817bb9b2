/*
 * Holds paging values and two filters, studentId and userPhone, all as strings, plus a callback
 * typed to PageSchoolOrderByStudentCBBean. Every field has a getter and a setter, with no
 * validation.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.PageSchoolOrderByStudentCBBean;

/**
 * Input of Hera.pageSchoolOrderByStudent.
 */
public class PageSchoolOrderByStudentInput extends InputBeanBase {
    /**
     * Because paging is held as strings, "2" and "10" arrive as text; numeric parsing and range
     * checks are left to the consumer, and this bean accepts null or non-numeric values.
     */
    private String pageNumber;
    private String pageSize;
    /**
     * studentId and userPhone are independent fields; nothing here requires either one or checks
     * that they refer to the same student.
     */
    private String studentId;
    private String userPhone;
    private ModulesCallback<PageSchoolOrderByStudentCBBean> callback;

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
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

    public ModulesCallback<PageSchoolOrderByStudentCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<PageSchoolOrderByStudentCBBean> callback) {
        this.callback = callback;
    }
}
