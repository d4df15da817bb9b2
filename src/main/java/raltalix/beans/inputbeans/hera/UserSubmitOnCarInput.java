/*
 * Mutable holder for the order id of an on-car submission and the callback that receives a
 * UserSubmitOnCarCBBean. Both fields start null until their setters run.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.UserSubmitOnCarCBBean;

/**
 * Input of Hera.userSubmitOnCar.
 */
public class UserSubmitOnCarInput extends InputBeanBase {
    private String orderId;
    /**
     * The field and its accessors are spelled callback, unlike the callBack spelling in several
     * sibling inputs.
     */
    private ModulesCallback<UserSubmitOnCarCBBean> callback;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ModulesCallback<UserSubmitOnCarCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<UserSubmitOnCarCBBean> callback) {
        this.callback = callback;
    }
}
