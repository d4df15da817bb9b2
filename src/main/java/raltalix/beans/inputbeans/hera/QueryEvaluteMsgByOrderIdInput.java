/*
 * Mutable holder of an order id and a callback typed to QueryEvaluteMsgByOrderIdCBBean, with a
 * getter and setter pair for both.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryEvaluteMsgByOrderIdCBBean;

/**
 * Input of Hera.queryEvaluteMsgByOrderId.
 */
public class QueryEvaluteMsgByOrderIdInput extends InputBeanBase {
    private String orderId;
    /**
     * Field and accessors use the callBack spelling, unlike the callback spelling in sibling
     * inputs such as QueryDriverInput.
     */
    private ModulesCallback<QueryEvaluteMsgByOrderIdCBBean> callBack;

    public String getOrderId() {
        return orderId;
    }

    /**
     * Stores the id as given; an id that is never set stays null.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ModulesCallback<QueryEvaluteMsgByOrderIdCBBean> getCallBack() {
        return callBack;
    }

    public void setCallBack(ModulesCallback<QueryEvaluteMsgByOrderIdCBBean> callBack) {
        this.callBack = callBack;
    }
}
