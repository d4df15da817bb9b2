/*
 * Bundles an order id and a chosen pay method with a callback whose result type is the plain
 * CallbackBeanBase, so no operation-specific result bean is expected.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.userSelectPayMethod.
 */
public class UserSelectPayMethodInput extends InputBeanBase {
    private String orderId;
    private String payMethod;
    /**
     * The accessor is named getCallBack, with a capital B.
     */
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getOrderId() {
        return orderId;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }
}
