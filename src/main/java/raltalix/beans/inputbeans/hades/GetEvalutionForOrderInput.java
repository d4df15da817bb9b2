/*
 * Carries a driver id and an order id together with a callback typed on the base callback bean.
 * The getters and setters only read and write the private fields, which default to null.
 */
package raltalix.beans.inputbeans.hades;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hades.getEvalutionForOrder.
 */
public class GetEvalutionForOrderInput extends InputBeanBase {
    private String driverId;
    private String orderId;
    /**
     * Generic on CallbackBeanBase rather than on a request-specific reply bean, so the callback is
     * handed the base type.
     */
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getDriverId() {
        return driverId;
    }

    public String getOrderId() {
        return orderId;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCallBack(ModulesCallback<CallbackBeanBase> callBack) {
        this.callBack = callBack;
    }
}
