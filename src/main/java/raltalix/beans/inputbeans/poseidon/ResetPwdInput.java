/*
 * Holds a phone number, a new password and a code for resetPwd, with a callback typed on
 * ResetPwdCBBean. Unlike the other inputs here, it has only a four-argument constructor and
 * getters, with no setters and no empty constructor. Every value is therefore fixed at
 * construction, and a different request needs a new instance.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.ResetPwdCBBean;

/**
 * Input of Poseidon.resetPwd.
 */
public class ResetPwdInput extends InputBeanBase {
    private String phone;
    private String newPassword;
    private String code;
    private ModulesCallback<ResetPwdCBBean> callback;

    public ResetPwdInput(String phone, String newPassword, String code, ModulesCallback<ResetPwdCBBean> callback) {
        this.phone = phone;
        this.newPassword = newPassword;
        this.code = code;
        this.callback = callback;
    }

    public String getPhone() {
        return phone;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getCode() {
        return code;
    }

    public ModulesCallback<ResetPwdCBBean> getCallback() {
        return callback;
    }
}
