/*
 * Pairs a user name with a callback typed on CheckRegisterPhoneCBBean. One bean type serves both
 * calls named in the class comment, so a change to its fields affects both calls.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.CheckRegisterPhoneCBBean;

/**
 * Input of Poseidon.checkRegisterPhone and Poseidon.userIsActive.
 */
public class CheckRegisterPhoneInput extends InputBeanBase {
    /**
     * The value is stored as given; null or empty is not rejected here.
     */
    private String userName;
    private ModulesCallback<CheckRegisterPhoneCBBean> callback;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public ModulesCallback<CheckRegisterPhoneCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<CheckRegisterPhoneCBBean> callback) {
        this.callback = callback;
    }
}
