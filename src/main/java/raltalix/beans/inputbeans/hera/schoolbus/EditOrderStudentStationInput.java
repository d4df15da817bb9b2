package raltalix.beans.inputbeans.hera.schoolbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.editOrderStudentStation.
 */
public class EditOrderStudentStationInput extends InputBeanBase {
    private String id;
    private String orderSchoolOriginalId;
    private String getOffStationId;
    private ModulesCallback<CallbackBeanBase> callback;

    public String getId() {
        return id;
    }

    public String getOrderSchoolOriginalId() {
        return orderSchoolOriginalId;
    }

    public String getGetOffStationId() {
        return getOffStationId;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }
}
