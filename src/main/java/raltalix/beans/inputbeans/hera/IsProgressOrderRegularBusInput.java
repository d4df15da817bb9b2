/*
 * Carries no request data field of its own, only a callback typed to
 * IsProgressOrderRegularBusCBBean that is set and read through one accessor pair. The only value
 * this class adds to InputBeanBase is that callback.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.IsProgressOrderRegularBusCBBean;

/**
 * Input of Hera.isProgressOrderRegularBus.
 */
public class IsProgressOrderRegularBusInput extends InputBeanBase {
    private ModulesCallback<IsProgressOrderRegularBusCBBean> callback;

    public ModulesCallback<IsProgressOrderRegularBusCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<IsProgressOrderRegularBusCBBean> callback) {
        this.callback = callback;
    }
}
