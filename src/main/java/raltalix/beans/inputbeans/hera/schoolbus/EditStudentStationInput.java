/*
 * Works like the order-bound station edit but has no original order id. It holds a record id, a
 * drop-off station id and a base-typed callback, set and read through plain accessors.
 */
package raltalix.beans.inputbeans.hera.schoolbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.editStudentStation.
 */
public class EditStudentStationInput extends InputBeanBase {
    private String id;
    /**
     * The accessor names repeat the prefix, as in getGetOffStationId, because the field itself
     * begins with "get".
     */
    private String getOffStationId;
    private ModulesCallback<CallbackBeanBase> callback;

    public String getId() {
        return id;
    }

    public String getGetOffStationId() {
        return getOffStationId;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGetOffStationId(String getOffStationId) {
        this.getOffStationId = getOffStationId;
    }

    public void setCallback(ModulesCallback<CallbackBeanBase> callback) {
        this.callback = callback;
    }
}
