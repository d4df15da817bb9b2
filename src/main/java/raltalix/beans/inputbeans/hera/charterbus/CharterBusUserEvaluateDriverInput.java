/*
 * Carries a driver evaluation for a charter-bus ride: the order car id, a level and a free-text
 * message, plus a callback typed to CharterBusUserEvaluateDriverCBBean. All four are plain mutable
 * fields, set and read through matching accessors.
 */
package raltalix.beans.inputbeans.hera.charterbus;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.charterbus.CharterBusUserEvaluateDriverCBBean;

/**
 * Input of Hera.charterBusUserEvaluateDriver.
 */
public class CharterBusUserEvaluateDriverInput extends InputBeanBase {
    private String orderCarId;
    /**
     * The level is a string, so no numeric range is enforced here; a value like "5" or "five" is
     * stored as is.
     */
    private String evaluateLevel;
    private String evaluateMsg;
    private ModulesCallback<CharterBusUserEvaluateDriverCBBean> callback;

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public String getEvaluateLevel() {
        return evaluateLevel;
    }

    public void setEvaluateLevel(String evaluateLevel) {
        this.evaluateLevel = evaluateLevel;
    }

    public String getEvaluateMsg() {
        return evaluateMsg;
    }

    public void setEvaluateMsg(String evaluateMsg) {
        this.evaluateMsg = evaluateMsg;
    }

    public ModulesCallback<CharterBusUserEvaluateDriverCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<CharterBusUserEvaluateDriverCBBean> callback) {
        this.callback = callback;
    }
}
