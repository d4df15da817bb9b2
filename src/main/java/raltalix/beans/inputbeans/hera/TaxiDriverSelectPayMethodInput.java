/*
 * Holds an order id, a pay type, a cost and a base-typed callback, all exposed only through
 * getters.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.taxiDriverSelectPayMethod.
 */
public class TaxiDriverSelectPayMethodInput extends InputBeanBase {
    private String orderId;
    private String payType;
    /**
     * Cost is a String, so no numeric parsing, rounding or sign check happens here.
     */
    private String cost;
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getOrderId() {
        return orderId;
    }

    public String getPayType() {
        return payType;
    }

    public String getCost() {
        return cost;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }
}
