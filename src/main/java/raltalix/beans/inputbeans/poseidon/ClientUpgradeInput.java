/*
 * Holds only a callback typed on ClientUpgradeCBBean. The bean carries no request arguments beyond
 * whatever it inherits, and the callback stays null until it is set.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.ClientUpgradeCBBean;

/**
 * Input of Poseidon.clientUpgrade.
 */
public class ClientUpgradeInput extends InputBeanBase {
    private ModulesCallback<ClientUpgradeCBBean> callback;

    public ModulesCallback<ClientUpgradeCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<ClientUpgradeCBBean> callback) {
        this.callback = callback;
    }
}
