package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Poseidon.updataBaseInfo.
 */
public class UpdateBaseInfoInput extends InputBeanBase {
    private String sex;
    private String birthday;
    private String nickname;
    private String signature;
    private String realName;
    private String phone;
    private ModulesCallback<CallbackBeanBase> callback;

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }
}
