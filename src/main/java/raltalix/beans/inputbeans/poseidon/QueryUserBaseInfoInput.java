/*
 * Carries only a callback for queryUserBaseInfo. The callback is typed on the base callback bean
 * rather than on a request-specific one, so its receiver gets that general type.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Poseidon.queryUserBaseInfo.
 */
public class QueryUserBaseInfoInput extends InputBeanBase {
    private ModulesCallback<CallbackBeanBase> callback;

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<CallbackBeanBase> callback) {
        this.callback = callback;
    }
}
