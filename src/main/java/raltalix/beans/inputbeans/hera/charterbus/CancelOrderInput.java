/*
 * Mutable request for cancelling a charter-bus order, pairing the order id with a callback typed
 * to CancelOrderCBBean. Both fields start null and are filled through setters.
 */
package raltalix.beans.inputbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.charterbus.CancelOrderCBBean;

/**
 * Input of Hera.cancelOrder.
 */
public class CancelOrderInput extends InputBeanBase {
    /**
     * The id is kept as a string and is not validated here.
     */
    private String orderId;
    private ModulesCallback<CancelOrderCBBean> callback;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ModulesCallback<CancelOrderCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<CancelOrderCBBean> callback) {
        this.callback = callback;
    }
}
