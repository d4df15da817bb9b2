/*
 * Mutable holder of a student id and an orderSchoolOriginalId, sharing the second field with
 * QuerySchoolOrderDetailByAdminInput, plus a callback typed to
 * QuerySchoolOrderDetailByStudentCBBean.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QuerySchoolOrderDetailByStudentCBBean;

/**
 * Input of Hera.querySchoolOrderDetailByStudent.
 */
public class QuerySchoolOrderDetailByStudentInput extends InputBeanBase {
    /**
     * Declared before the order id; both are Strings with no validation and read as null until
     * set.
     */
    private String studentId;
    private String orderSchoolOriginalId;
    private ModulesCallback<QuerySchoolOrderDetailByStudentCBBean> callback;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getOrderSchoolOriginalId() {
        return orderSchoolOriginalId;
    }

    public void setOrderSchoolOriginalId(String orderSchoolOriginalId) {
        this.orderSchoolOriginalId = orderSchoolOriginalId;
    }

    public ModulesCallback<QuerySchoolOrderDetailByStudentCBBean> getCallback() {
        return callback;
    }

    /**
     * Replaces the stored callback; getCallback returns whichever was set last.
     */
    public void setCallback(ModulesCallback<QuerySchoolOrderDetailByStudentCBBean> callback) {
        this.callback = callback;
    }
}
