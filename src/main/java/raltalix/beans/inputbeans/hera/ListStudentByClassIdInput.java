/*
 * Exposes a class id string and a callback typed to the generic CallbackBeanBase, each returned as
 * stored by its getter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.listStudentByClassId.
 */
public class ListStudentByClassIdInput extends InputBeanBase {
    private String classId;
    /**
     * With the generic base type, the consumer receives a CallbackBeanBase rather than a
     * student-specific bean.
     */
    private ModulesCallback<CallbackBeanBase> callback;

    public String getClassId() {
        return classId;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }
}
