/*
 * Holds the current password, the new one and a callback typed on UpdatePwdCBBean for updatePwd.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.UpdatePwdCBBean;

/**
 * Input of Poseidon.updatePwd.
 */
public class UpdatePwdInput extends InputBeanBase {
    private String pwd;
    /**
     * The new password is stored separately from pwd. Nothing here checks that the two differ or
     * that either is non-empty, so such rules sit outside the bean.
     */
    private String newPwd;
    private ModulesCallback<UpdatePwdCBBean> callback;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public ModulesCallback<UpdatePwdCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<UpdatePwdCBBean> callback) {
        this.callback = callback;
    }
}
