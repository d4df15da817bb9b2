/*
 * Bundles the three values findPasswordWithPhone takes (a phone number, the new password and a
 * verification code) with a callback typed on FindPasswordWithPhoneCBBean. Each field is
 * independent and unchecked: the bean does not confirm that the code matches the phone or that the
 * password is non-empty.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.FindPasswordWithPhoneCBBean;

/**
 * Input of Poseidon.findPasswordWithPhone.
 */
public class FindPasswordWithPhoneInput extends InputBeanBase {
    private String phone;
    /**
     * The new password is held as a plain String for as long as the bean is referenced.
     */
    private String newPassword;
    private String code;
    private ModulesCallback<FindPasswordWithPhoneCBBean> callback;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ModulesCallback<FindPasswordWithPhoneCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<FindPasswordWithPhoneCBBean> callback) {
        this.callback = callback;
    }
}
