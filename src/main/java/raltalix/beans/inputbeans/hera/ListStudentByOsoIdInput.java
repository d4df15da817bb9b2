/*
 * Exposes the orderSchoolOriginalId string and a CallbackBeanBase callback through getters that
 * return the stored fields unchanged.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.listStudentByOsoId.
 */
public class ListStudentByOsoIdInput extends InputBeanBase {
    /**
     * ListStudentDetailByOsoIdInput carries the same id field, but with setters and a typed
     * callback.
     */
    private String orderSchoolOriginalId;
    private ModulesCallback<CallbackBeanBase> callback;

    public String getOrderSchoolOriginalId() {
        return orderSchoolOriginalId;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }
}
