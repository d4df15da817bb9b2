/*
 * Holds one order id string and a callback typed to GetOrderRegularBusByIdCBBean, both set and
 * read through plain accessors with no validation.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.GetOrderRegularBusByIdCBBean;

/**
 * Input of Hera.getOrderRegularBusById.
 */
public class GetOrderRegularBusByIdInput extends InputBeanBase {
    private String orderId;
    /**
     * The generic parameter restricts callers to callbacks that receive
     * GetOrderRegularBusByIdCBBean.
     */
    private ModulesCallback<GetOrderRegularBusByIdCBBean> callback;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ModulesCallback<GetOrderRegularBusByIdCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<GetOrderRegularBusByIdCBBean> callback) {
        this.callback = callback;
    }
}
