/*
 * Holds a car number, a car colour string and a base-typed callback, each exposed only through a
 * getter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.queryDriverPhoneRegion.
 */
public class QueryDriverPhoneRegionInput extends InputBeanBase {
    private String carNo;
    /**
     * Kept as a String, so no fixed set of colour values is enforced here.
     */
    private String carColor;
    private ModulesCallback<CallbackBeanBase> callback;

    public String getCarNo() {
        return carNo;
    }

    public String getCarColor() {
        return carColor;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }
}
