/*
 * Carries an order id and a callback typed on CancleCharterOrderCBBean, both with plain getters
 * and setters and null defaults.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.CancleCharterOrderCBBean;

/**
 * Input of Hera.cancleCharterOrder.
 */
public class CancleCharterOrderInput extends InputBeanBase {
    private String orderId;
    /**
     * The accessors are getCallBack and setCallBack with a capital B. The generic type limits the
     * callback to CancleCharterOrderCBBean replies.
     */
    private ModulesCallback<CancleCharterOrderCBBean> callBack;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ModulesCallback<CancleCharterOrderCBBean> getCallBack() {
        return callBack;
    }

    public void setCallBack(ModulesCallback<CancleCharterOrderCBBean> callBack) {
        this.callBack = callBack;
    }
}
