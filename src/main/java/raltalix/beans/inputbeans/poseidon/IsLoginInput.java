/*
 * Carries only a callback typed on IsLoginCBBean for isLogin. The bean has no request arguments,
 * and the callback stays null until it is set.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.IsLoginCBBean;

/**
 * Input of Poseidon.isLogin.
 */
public class IsLoginInput extends InputBeanBase {
    private ModulesCallback<IsLoginCBBean> callback;

    public ModulesCallback<IsLoginCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<IsLoginCBBean> callback) {
        this.callback = callback;
    }
}
