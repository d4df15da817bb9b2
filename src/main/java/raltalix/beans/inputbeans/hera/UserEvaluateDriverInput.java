/*
 * Mutable holder of an evaluation message, an order id, a level, a driver id and a callback typed
 * to CharterBusUserEvaluateDriverCBBean, each with a getter and a setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.charterbus.CharterBusUserEvaluateDriverCBBean;

/**
 * Input of Hera.submitTaxiEvluate and Hera.userEvaluateDriver.
 */
public class UserEvaluateDriverInput extends InputBeanBase {
    private String evaluateMsg;
    private String orderId;
    /**
     * Level is a String, so no numeric range is enforced here; whatever text is set comes back
     * unchanged from getLevel.
     */
    private String level;
    /**
     * Declared after orderId; both ids are Strings and read as null until set.
     */
    private String driverId;
    private ModulesCallback<CharterBusUserEvaluateDriverCBBean> callBack;

    public String getEvaluateMsg() {
        return evaluateMsg;
    }

    public void setEvaluateMsg(String evaluateMsg) {
        this.evaluateMsg = evaluateMsg;
    }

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

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public ModulesCallback<CharterBusUserEvaluateDriverCBBean> getCallBack() {
        return callBack;
    }

    /**
     * Replaces the stored callback; it uses the callBack spelling, matching the getter.
     */
    public void setCallBack(ModulesCallback<CharterBusUserEvaluateDriverCBBean> callBack) {
        this.callBack = callBack;
    }
}
