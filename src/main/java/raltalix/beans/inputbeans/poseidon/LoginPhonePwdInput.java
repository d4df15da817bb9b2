/*
 * Holds a phone number and a password for loginPhonePwd, with a callback typed on LoginCBBean.
 * Note that the callback bean type's name is not the request's name.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.LoginCBBean;

/**
 * Input of Poseidon.loginPhonePwd.
 */
public class LoginPhonePwdInput extends InputBeanBase {
    private String phone;
    /**
     * The password is kept as given in a plain String for as long as the bean is referenced; the
     * bean neither checks it nor clears it.
     */
    private String pwd;
    private ModulesCallback<LoginCBBean> callback;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public ModulesCallback<LoginCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<LoginCBBean> callback) {
        this.callback = callback;
    }
}
