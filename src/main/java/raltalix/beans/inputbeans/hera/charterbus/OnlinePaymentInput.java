/*
 * Collects the details of an online payment request: a channel type id, an order type, a total fee
 * and the order id, with a callback typed to OnlinePaymentCBBean. Each is a mutable field with a
 * getter and a setter and no checks.
 */
package raltalix.beans.inputbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.charterbus.OnlinePaymentCBBean;

/**
 * Input of Hera.onlinePayment.
 */
public class OnlinePaymentInput extends InputBeanBase {
    private String channelTypeId;
    private String orderType;
    /**
     * The fee is a string, so its unit and decimal format are not fixed here; "12.50" and "1250"
     * are both stored unchanged.
     */
    private String totalFee;
    private String orderId;
    private ModulesCallback<OnlinePaymentCBBean> callback;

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

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ModulesCallback<OnlinePaymentCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<OnlinePaymentCBBean> callback) {
        this.callback = callback;
    }
}
