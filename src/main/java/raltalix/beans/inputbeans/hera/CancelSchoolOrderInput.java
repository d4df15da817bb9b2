/*
 * Holds the identifier of a school order and a callback typed on CancelSchoolOrderCBBean, each
 * with a plain getter and setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.CancelSchoolOrderCBBean;

/**
 * Input of Hera.cancelSchoolOrder.
 */
public class CancelSchoolOrderInput extends InputBeanBase {
    /**
     * The order is identified by orderSchoolOriginalId rather than the orderId field that the
     * other cancel inputs in this package carry. The value is stored unchecked.
     */
    private String orderSchoolOriginalId;
    private ModulesCallback<CancelSchoolOrderCBBean> callback;

    public String getOrderSchoolOriginalId() {
        return orderSchoolOriginalId;
    }

    public void setOrderSchoolOriginalId(String orderSchoolOriginalId) {
        this.orderSchoolOriginalId = orderSchoolOriginalId;
    }

    public ModulesCallback<CancelSchoolOrderCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<CancelSchoolOrderCBBean> callback) {
        this.callback = callback;
    }
}
