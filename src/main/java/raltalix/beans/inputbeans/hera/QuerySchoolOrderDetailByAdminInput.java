/*
 * Carries an orderSchoolOriginalId and a callback typed to QuerySchoolOrderDetailByAdminCBBean,
 * each with a getter and a setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QuerySchoolOrderDetailByAdminCBBean;

/**
 * Input of Hera.querySchoolOrderDetailByAdmin.
 */
public class QuerySchoolOrderDetailByAdminInput extends InputBeanBase {
    /**
     * The only query parameter; unlike QuerySchoolOrderDetailByStudentInput, this class has no
     * student id.
     */
    private String orderSchoolOriginalId;
    private ModulesCallback<QuerySchoolOrderDetailByAdminCBBean> callback;

    public String getOrderSchoolOriginalId() {
        return orderSchoolOriginalId;
    }

    public void setOrderSchoolOriginalId(String orderSchoolOriginalId) {
        this.orderSchoolOriginalId = orderSchoolOriginalId;
    }

    public ModulesCallback<QuerySchoolOrderDetailByAdminCBBean> getCallback() {
        return callback;
    }

    /**
     * Stores the callback reference as given; a null argument is kept.
     */
    public void setCallback(ModulesCallback<QuerySchoolOrderDetailByAdminCBBean> callback) {
        this.callback = callback;
    }
}
