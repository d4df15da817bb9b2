/*
 * Position query input that names a vehicle by bus number and car colour, with a base-typed
 * callback in place of a dedicated result bean. Both strings are stored unchanged.
 */
package raltalix.beans.inputbeans.hera.schoolbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.queryBusNoBusPosition.
 */
public class QueryBusNoBusPositionInput extends InputBeanBase {
    private String busNo;
    /**
     * The colour is a separate string from the number, so the two are set and read independently.
     */
    private String carColor;
    private ModulesCallback<CallbackBeanBase> callback;

    public String getBusNo() {
        return busNo;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<CallbackBeanBase> callback) {
        this.callback = callback;
    }
}
