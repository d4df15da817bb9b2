/*
 * Holds an order id and a callback typed on the base callback bean, each with a plain getter and
 * setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.driverAgreeOrderRegularBus.
 */
public class DriverAgreeOrderRegularBusInput extends InputBeanBase {
    private String orderId;
    /**
     * Generic on CallbackBeanBase rather than on a reply bean of its own. Its accessors use a
     * lowercase b, getCallback and setCallback.
     */
    private ModulesCallback<CallbackBeanBase> callback;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCallback(ModulesCallback<CallbackBeanBase> callback) {
        this.callback = callback;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }
}
