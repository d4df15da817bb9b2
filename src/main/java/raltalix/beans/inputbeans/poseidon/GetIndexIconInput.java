/*
 * Wraps only a callback typed for a GetIndexIconCBBean result. Its one declared constructor takes
 * that callback, so there is no no-argument constructor, though setCallback can still replace the
 * callback later.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.GetIndexIconCBBean;

public class GetIndexIconInput extends InputBeanBase {
    private  ModulesCallback<GetIndexIconCBBean> callback;

    public GetIndexIconInput(ModulesCallback<GetIndexIconCBBean> callback) {
        this.callback = callback;
    }

    public ModulesCallback<GetIndexIconCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<GetIndexIconCBBean> callback) {
        this.callback = callback;
    }
}
