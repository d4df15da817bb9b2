/*
 * Exposes an order id string and a callback typed to GetAllDBRegularBusOrderCBBean through getters
 * that return the stored fields unchanged.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.GetAllDBRegularBusOrderCBBean;

/**
 * Input of Hera.getAllDBRegularBusOrder.
 */
public class GetAllDBRegularBusOrderInput extends InputBeanBase {
    private String orderId;
    /**
     * The callback's type parameter fixes the result bean at compile time.
     */
    private ModulesCallback<GetAllDBRegularBusOrderCBBean> callback;

    public String getOrderId() {
        return orderId;
    }

    public ModulesCallback<GetAllDBRegularBusOrderCBBean> getCallback() {
        return callback;
    }
}
