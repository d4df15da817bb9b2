/*
 * Carries only a callback typed to CancelUserTokenCBBean for a user token cancellation. Unlike the
 * driver variant, its result arrives as a dedicated bean type.
 */
package raltalix.beans.inputbeans.minos;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.minos.CancelUserTokenCBBean;

/**
 * Input of Minos.cancelUserToken.
 */
public class CancelUserTokenInput extends InputBeanBase {
    private ModulesCallback<CancelUserTokenCBBean> callback;

    public ModulesCallback<CancelUserTokenCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<CancelUserTokenCBBean> callback) {
        this.callback = callback;
    }
}
