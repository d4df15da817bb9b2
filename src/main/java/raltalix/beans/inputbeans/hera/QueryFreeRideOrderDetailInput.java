/*
 * Same shape as QueryEvaluteMsgByOrderIdInput: one order id plus a callback, here typed to
 * QueryFreeRideOrderDetailCBBean, each with a getter and a setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryFreeRideOrderDetailCBBean;

/**
 * Input of Hera.queryFreeRideOrderDetail.
 */
public class QueryFreeRideOrderDetailInput extends InputBeanBase {
    private String orderId;
    /**
     * Accessors are getCallBack and setCallBack, so callers must match that capitalisation.
     */
    private ModulesCallback<QueryFreeRideOrderDetailCBBean> callBack;

    public String getOrderId() {
        return orderId;
    }

    /**
     * No format check; any string, including null, is kept.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ModulesCallback<QueryFreeRideOrderDetailCBBean> getCallBack() {
        return callBack;
    }

    public void setCallBack(ModulesCallback<QueryFreeRideOrderDetailCBBean> callBack) {
        this.callBack = callBack;
    }
}
