/*
 * Carries an order id, a type string and a callback typed on the base callback bean. All three
 * have plain getters and setters and default to null.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.cancleFreeRideOrder.
 */
public class CancleFreeRideOrderInput extends InputBeanBase {
    private String orderId;
    /**
     * The type is a free string beside the order id. No set of allowed values is defined or
     * checked here.
     */
    private String type;
    /**
     * Generic on CallbackBeanBase rather than on a reply bean of its own.
     */
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }

    public void setCallBack(ModulesCallback<CallbackBeanBase> callBack) {
        this.callBack = callBack;
    }
}
