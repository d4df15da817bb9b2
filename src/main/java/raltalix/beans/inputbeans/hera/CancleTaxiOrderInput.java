/*
 * Same shape as the free-ride cancel input, an order id plus a type string, but its callback is
 * typed on CancleTaxiOrderCBBean. All fields default to null.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.CancleTaxiOrderCBBean;

/**
 * Input of Hera.cancleTaxiOrder.
 */
public class CancleTaxiOrderInput extends InputBeanBase {
    private String orderId;
    /**
     * The type is stored as whatever text the caller sets, with no allowed values listed or
     * enforced in this class.
     */
    private String type;
    private ModulesCallback<CancleTaxiOrderCBBean> callBack;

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

    public ModulesCallback<CancleTaxiOrderCBBean> getCallBack() {
        return callBack;
    }

    public void setCallBack(ModulesCallback<CancleTaxiOrderCBBean> callBack) {
        this.callBack = callBack;
    }
}
