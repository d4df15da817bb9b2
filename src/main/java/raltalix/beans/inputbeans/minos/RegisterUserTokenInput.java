/*
 * Carries only a callback for registerUserToken, typed on RegisterUserTokenCBBean; the bean holds
 * no other request argument, and the callback stays null until setCallback is called.
 */
package raltalix.beans.inputbeans.minos;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.minos.RegisterUserTokenCBBean;

/**
 * Input of Minos.registerUserToken.
 */
public class RegisterUserTokenInput extends InputBeanBase {
    private ModulesCallback<RegisterUserTokenCBBean> callback;

    public ModulesCallback<RegisterUserTokenCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<RegisterUserTokenCBBean> callback) {
        this.callback = callback;
    }
}
