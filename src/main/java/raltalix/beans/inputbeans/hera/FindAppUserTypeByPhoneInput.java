/*
 * Exposes a phone number string and a callback typed to CallbackBeanBase through getters that
 * return the stored references unchanged.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.findAppUserTypeByPhone.
 */
public class FindAppUserTypeByPhoneInput extends InputBeanBase {
    private String userPhone;
    private ModulesCallback<CallbackBeanBase> callback;

    public String getUserPhone() {
        return userPhone;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }
}
