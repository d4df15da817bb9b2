/*
 * Two-field request bean holding an order id string and a CallbackBeanBase callback; each is
 * stored exactly as set, null included, and returned by its getter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.driverRefuseOrderRegularBus.
 */
public class DriverRefuseOrderRegularBusInput extends InputBeanBase {
    private String orderId;
    /**
     * Unlike DriverReceiveTaxiUserInput, the accessors here are getCallback and setCallback, with
     * a lowercase b.
     */
    private ModulesCallback<CallbackBeanBase> callback;

    public String getOrderId() {
        return orderId;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCallback(ModulesCallback<CallbackBeanBase> callback) {
        this.callback = callback;
    }
}
