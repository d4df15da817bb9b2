/*
 * Mutable holder of an order id and a callback typed to TimeoutOrderRegularBusCBBean, each with a
 * getter and a setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.TimeoutOrderRegularBusCBBean;

/**
 * Input of Hera.timeoutOrderRegularBus.
 */
public class TimeoutOrderRegularBusInput extends InputBeanBase {
    /**
     * Stored as given; an unset id reads as null.
     */
    private String orderId;
    private ModulesCallback<TimeoutOrderRegularBusCBBean> callback;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ModulesCallback<TimeoutOrderRegularBusCBBean> getCallback() {
        return callback;
    }

    /**
     * Replaces the stored callback; getCallback returns the last one set.
     */
    public void setCallback(ModulesCallback<TimeoutOrderRegularBusCBBean> callback) {
        this.callback = callback;
    }
}
