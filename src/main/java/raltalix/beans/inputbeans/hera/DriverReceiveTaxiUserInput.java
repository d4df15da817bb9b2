/*
 * Holds an order id and a callback typed to CallbackBeanBase as a plain mutable bean; the setters
 * store values and the getters return them unchanged, with no validation.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.driverReceiveTaxiUser.
 */
public class DriverReceiveTaxiUserInput extends InputBeanBase {
    private String orderId;
    /**
     * The accessors for this field are spelled getCallBack and setCallBack, with a capital B.
     */
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getOrderId() {
        return orderId;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCallBack(ModulesCallback<CallbackBeanBase> callBack) {
        this.callBack = callBack;
    }
}
