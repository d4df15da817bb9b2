/*
 * Holds a road-ids string and a callback typed to the base callback bean, both read back through
 * getters; the class declares neither a constructor nor setters.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.queryCommonLineHasCar.
 */
public class QueryCommonLineHasCarInput extends InputBeanBase {
    private String roadIds;
    /**
     * Typed to CallbackBeanBase rather than a dedicated result bean, so receivers see only the
     * base type.
     */
    private ModulesCallback<CallbackBeanBase> callback;

    public String getRoadIds() {
        return roadIds;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }
}
