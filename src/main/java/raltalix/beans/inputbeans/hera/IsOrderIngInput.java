/*
 * Exposes an order type string and a CallbackBeanBase callback through getters; the callback
 * getter uses the capital-B spelling getCallBack.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.isOrderIng.
 */
public class IsOrderIngInput extends InputBeanBase {
    private String orderType;
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getOrderType() {
        return orderType;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }
}
