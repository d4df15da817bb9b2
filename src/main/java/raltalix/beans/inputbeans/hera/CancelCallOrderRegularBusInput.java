/*
 * Holds the order id for the request and a callback typed on CancelCallOrderRegularBusCBBean. Both
 * are plain fields with a getter and setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.CancelCallOrderRegularBusCBBean;

/**
 * Input of Hera.cancelCallOrderRegularBus.
 */
public class CancelCallOrderRegularBusInput extends InputBeanBase {
    /**
     * Kept as a string and not checked for null or emptiness, so a request can be built with no id
     * set.
     */
    private String orderId;
    private ModulesCallback<CancelCallOrderRegularBusCBBean> callback;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ModulesCallback<CancelCallOrderRegularBusCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<CancelCallOrderRegularBusCBBean> callback) {
        this.callback = callback;
    }
}
