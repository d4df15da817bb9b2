/*
 * Takes an order id and a callback typed to UserConfirmCompleteCBBean in its constructor and
 * exposes them through getters; nothing in the class changes them afterwards.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.UserConfirmCompleteCBBean;

/**
 * Input of Hera.userConfirmComplete.
 */
public class UserConfirmCompleteInput extends InputBeanBase {
    private String orderId;
    private ModulesCallback<UserConfirmCompleteCBBean> callback;

    /**
     * The only constructor, so both values must be supplied up front; nulls are stored as passed.
     */
    public UserConfirmCompleteInput(String orderId, ModulesCallback<UserConfirmCompleteCBBean> callback) {
        this.orderId = orderId;
        this.callback = callback;
    }

    public String getOrderId() {
        return orderId;
    }

    public ModulesCallback<UserConfirmCompleteCBBean> getCallback() {
        return callback;
    }
}
