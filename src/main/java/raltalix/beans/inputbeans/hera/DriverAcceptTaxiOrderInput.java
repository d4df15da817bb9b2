/*
 * Carries an order id and a car id with a callback typed on the base callback bean. All three are
 * plain fields with getters and setters and null defaults.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.driverAcceptTaxiOrder.
 */
public class DriverAcceptTaxiOrderInput extends InputBeanBase {
    private String orderId;
    /**
     * The car id is held as a string and not checked against the order id or anything else.
     */
    private String carId;
    /**
     * Generic on CallbackBeanBase, with accessors spelled getCallBack and setCallBack.
     */
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }

    public void setCallBack(ModulesCallback<CallbackBeanBase> callBack) {
        this.callBack = callBack;
    }
}
