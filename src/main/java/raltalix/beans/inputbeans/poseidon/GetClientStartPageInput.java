/*
 * Holds only a callback typed on GetClientStartPageCBBean for getClientStartPage. No other request
 * argument is stored here, and the callback remains null until setCallback is called.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.GetClientStartPageCBBean;

/**
 * Input of Poseidon.getClientStartPage.
 */
public class GetClientStartPageInput extends InputBeanBase {
    private ModulesCallback<GetClientStartPageCBBean> callback;

    public ModulesCallback<GetClientStartPageCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<GetClientStartPageCBBean> callback) {
        this.callback = callback;
    }
}
