/*
 * Carries the orderSchoolOriginalId string, a useType string and a callback typed to
 * ListStudentDetailByOsoIdCBBean. Each has a getter and a setter that pass values through
 * untouched.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.ListStudentDetailByOsoIdCBBean;

/**
 * Input of Hera.listStudentDetailByOsoId.
 */
public class ListStudentDetailByOsoIdInput extends InputBeanBase {
    private String orderSchoolOriginalId;
    /**
     * Nothing here limits useType to a fixed set of values; null and empty text are accepted.
     */
    private String useType;
    /**
     * Unlike ListStudentByOsoIdInput, which uses CallbackBeanBase, this callback yields the
     * specific ListStudentDetailByOsoIdCBBean.
     */
    private ModulesCallback<ListStudentDetailByOsoIdCBBean> callback;

    public String getOrderSchoolOriginalId() {
        return orderSchoolOriginalId;
    }

    public void setOrderSchoolOriginalId(String orderSchoolOriginalId) {
        this.orderSchoolOriginalId = orderSchoolOriginalId;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public ModulesCallback<ListStudentDetailByOsoIdCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<ListStudentDetailByOsoIdCBBean> callback) {
        this.callback = callback;
    }
}
