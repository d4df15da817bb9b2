/*
 * Carries an evaluation for one order as three strings (order id, level and message) plus a
 * callback typed to EvaluateOrderRegularBusCBBean. Each field has a plain getter and setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.EvaluateOrderRegularBusCBBean;

/**
 * Input of Hera.evaluateOrderRegularBus.
 */
public class EvaluateOrderRegularBusInput extends InputBeanBase {
    private String orderId;
    /**
     * Level is a string, so this bean accepts any text or null; any numeric range must be checked
     * by the consumer.
     */
    private String level;
    /**
     * The field and its accessors use the spelling evaluteMsg, so the property names are
     * getEvaluteMsg and setEvaluteMsg.
     */
    private String evaluteMsg;
    private ModulesCallback<EvaluateOrderRegularBusCBBean> callback;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getEvaluteMsg() {
        return evaluteMsg;
    }

    public void setEvaluteMsg(String evaluteMsg) {
        this.evaluteMsg = evaluteMsg;
    }

    public ModulesCallback<EvaluateOrderRegularBusCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<EvaluateOrderRegularBusCBBean> callback) {
        this.callback = callback;
    }
}
