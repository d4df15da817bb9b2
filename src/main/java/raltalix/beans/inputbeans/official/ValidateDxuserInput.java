/*
 * Declares no request fields of its own, only a callback typed for a ValidateDxuserCBBean result,
 * which stays null until setCallback is called.
 */
package raltalix.beans.inputbeans.official;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.official.ValidateDxuserCBBean;

public class ValidateDxuserInput extends InputBeanBase {


    private ModulesCallback<ValidateDxuserCBBean> callback;

    public ModulesCallback<ValidateDxuserCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<ValidateDxuserCBBean> callback) {
        this.callback = callback;
    }
}
