/*
 * Carries only a callback for logout, typed on LogoutCBBean.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.LogoutCBBean;

/**
 * Input of Poseidon.logout.
 */
public class LogoutInput extends InputBeanBase {
    /**
     * The field is named modulesCallback, so its accessors are getModulesCallback and
     * setModulesCallback rather than the getCallback pair that most sibling inputs use.
     */
    private ModulesCallback<LogoutCBBean> modulesCallback;

    public ModulesCallback<LogoutCBBean> getModulesCallback() {
        return modulesCallback;
    }

    public void setModulesCallback(ModulesCallback<LogoutCBBean> modulesCallback) {
        this.modulesCallback = modulesCallback;
    }
}
