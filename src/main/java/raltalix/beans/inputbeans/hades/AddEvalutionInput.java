/*
 * Holds the fields of an evaluation (driverId, orderId, category, evaluateContent and
 * evaluateMedian) plus a ModulesCallback. The class declares getters only and no constructor, so
 * none of its own methods assign the fields.
 */
package raltalix.beans.inputbeans.hades;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hades.addEvalution.
 */
public class AddEvalutionInput extends InputBeanBase {
    private String driverId;
    private String orderId;
    private String category;
    private String evaluateContent;
    private String evaluateMedian;
    /**
     * Typed to CallbackBeanBase itself rather than a dedicated reply bean, so the handler sees
     * only the inherited base fields.
     */
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getDriverId() {
        return driverId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCategory() {
        return category;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public String getEvaluateMedian() {
        return evaluateMedian;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }
}
