/*
 * Holds an order id and a callback typed on CancelOrderRegularBusCBBean, each with a plain getter
 * and setter and a null default.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.CancelOrderRegularBusCBBean;

/**
 * Input of Hera.cancelOrderRegularBus.
 */
public class CancelOrderRegularBusInput extends InputBeanBase {
    private String orderId;
    /**
     * This input differs from the call-order cancel input only in its callback type, so the
     * compiler keeps the two from being swapped.
     */
    private ModulesCallback<CancelOrderRegularBusCBBean> callback;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ModulesCallback<CancelOrderRegularBusCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<CancelOrderRegularBusCBBean> callback) {
        this.callback = callback;
    }
}
