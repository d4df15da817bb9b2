/*
 * Query input for an existing driver evaluation, keyed by the order car id and answered through a
 * callback typed to QueryEvaluateDriverCBBean. Both fields are plain mutable properties.
 */
package raltalix.beans.inputbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.charterbus.QueryEvaluateDriverCBBean;

/**
 * Input of Hera.queryEvaluateDriver.
 */
public class QueryEvaluateDriverInput extends InputBeanBase {
    /**
     * Uses the same field name as the evaluation submission input and is held as an unchecked
     * string.
     */
    private String orderCarId;
    private ModulesCallback<QueryEvaluateDriverCBBean> callback;

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public ModulesCallback<QueryEvaluateDriverCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<QueryEvaluateDriverCBBean> callback) {
        this.callback = callback;
    }
}
