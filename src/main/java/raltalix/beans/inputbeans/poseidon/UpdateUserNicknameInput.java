/*
 * Pairs a nickname with a callback typed on the base callback bean for updateUserNickname. The
 * nickname is stored exactly as passed, so null, empty or overlong values reach whoever reads the
 * bean unchanged.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Poseidon.updateUserNickname.
 */
public class UpdateUserNicknameInput extends InputBeanBase {
    private String nickname;
    private ModulesCallback<CallbackBeanBase> callback;

    public String getNickname() {
        return nickname;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCallback(ModulesCallback<CallbackBeanBase> callback) {
        this.callback = callback;
    }
}
