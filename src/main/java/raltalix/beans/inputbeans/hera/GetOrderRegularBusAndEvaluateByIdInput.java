/*
 * Wraps an order id string and a callback typed to GetOrderRegularBusAndEvaluateByIdCBBean. Both
 * are set through setters and returned unchanged by getters, without checks.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.GetOrderRegularBusAndEvaluateByIdCBBean;

/**
 * Input of Hera.getOrderRegularBusAndEvaluateById.
 */
public class GetOrderRegularBusAndEvaluateByIdInput extends InputBeanBase {
    private String orderId;
    /**
     * Its result type differs from GetOrderRegularBusByIdInput's, so the two beans are not
     * interchangeable even though both carry only an order id.
     */
    private ModulesCallback<GetOrderRegularBusAndEvaluateByIdCBBean> callback;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ModulesCallback<GetOrderRegularBusAndEvaluateByIdCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<GetOrderRegularBusAndEvaluateByIdCBBean> callback) {
        this.callback = callback;
    }
}
