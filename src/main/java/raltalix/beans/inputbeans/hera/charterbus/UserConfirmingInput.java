/*
 * Carries a user confirmation step for an order: a channel type id, an order type and an order id,
 * plus a callback typed to UserConfirmingCBBean. It shares its channel type, order type and order
 * id fields with the online payment input but has no fee field.
 */
package raltalix.beans.inputbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.charterbus.UserConfirmingCBBean;

/**
 * Input of Hera.userConfirming.
 */
public class UserConfirmingInput extends InputBeanBase {
    /**
     * Held as a string; this class checks it against no set of allowed channel ids.
     */
    private String channelTypeId;
    private String orderType;
    private String orderId;
    private ModulesCallback<UserConfirmingCBBean> callback;

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ModulesCallback<UserConfirmingCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<UserConfirmingCBBean> callback) {
        this.callback = callback;
    }
}
