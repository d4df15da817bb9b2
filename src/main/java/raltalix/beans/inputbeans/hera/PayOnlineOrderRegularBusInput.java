/*
 * Holds an order id string and a generic CallbackBeanBase callback, returned unchanged by its
 * getters. It has the same shape as PayOfflineOrderRegularBusInput and differs from it only by
 * type.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.payOnlineOrderRegularBus.
 */
public class PayOnlineOrderRegularBusInput extends InputBeanBase {
    private String orderId;
    private ModulesCallback<CallbackBeanBase> callback;

    public String getOrderId() {
        return orderId;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }
}
