/*
 * Mutable holder of an order id, an integer status and a callback typed to
 * UpdataRegularBusOrderCBBean, each with a getter and a setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.UpdataRegularBusOrderCBBean;

/**
 * Input of Hera.updataRegularBusOrder.
 */
public class UpdataRegularBusOrderInput extends InputBeanBase {
    private String orderId;
    /**
     * Primitive int, so an unset status reads as 0 and cannot be null; the setter accepts any int,
     * including negatives.
     */
    private int status;
    private ModulesCallback<UpdataRegularBusOrderCBBean> callback;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ModulesCallback<UpdataRegularBusOrderCBBean> getCallback() {
        return callback;
    }

    /**
     * Replaces any earlier callback.
     */
    public void setCallback(ModulesCallback<UpdataRegularBusOrderCBBean> callback) {
        this.callback = callback;
    }
}
