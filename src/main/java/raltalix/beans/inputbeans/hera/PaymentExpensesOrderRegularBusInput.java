/*
 * Exposes an order id, a pay type and a total cost, all strings, plus a CallbackBeanBase callback,
 * each through a getter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.paymentExpensesOrderRegularBus.
 */
public class PaymentExpensesOrderRegularBusInput extends InputBeanBase {
    private String orderId;
    private String payType;
    /**
     * totalCost is text, not a number, so a value like "12.50" keeps its exact digits here, and
     * any parsing or rounding is up to the consumer.
     */
    private String totalCost;
    private ModulesCallback<CallbackBeanBase> callback;

    public String getOrderId() {
        return orderId;
    }

    public String getPayType() {
        return payType;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }
}
