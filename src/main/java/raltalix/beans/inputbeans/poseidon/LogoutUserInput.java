/*
 * Pairs a code with a callback typed on LogoutUserCBBean for logoutUser. The code is stored as
 * given: it stays null until setCode runs, and the bean does not check its form.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.LogoutUserCBBean;

/**
 * Input of Poseidon.logoutUser.
 */
public class LogoutUserInput extends InputBeanBase {
    private String code;
    private ModulesCallback<LogoutUserCBBean> callback;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ModulesCallback<LogoutUserCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<LogoutUserCBBean> callback) {
        this.callback = callback;
    }
}
