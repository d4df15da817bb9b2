/*
 * Declares no request fields of its own, only a callback typed for a ValidateUserLoginCBBean
 * result, which stays null until setCallback is called.
 */
package raltalix.beans.inputbeans.official;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.official.ValidateUserLoginCBBean;

public class ValidateUserLoginInput extends InputBeanBase {


    private ModulesCallback<ValidateUserLoginCBBean> callback;

    public ModulesCallback<ValidateUserLoginCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<ValidateUserLoginCBBean> callback) {
        this.callback = callback;
    }
}
