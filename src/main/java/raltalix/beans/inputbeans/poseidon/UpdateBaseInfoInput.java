/*
 * Carries the profile fields of updataBaseInfo (sex, birthday, nickname, signature, real name and
 * phone) with a callback typed on the base callback bean. The getters are grouped before the
 * setters, and every field is an independent string with no check of format or presence.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Poseidon.updataBaseInfo.
 */
public class UpdateBaseInfoInput extends InputBeanBase {
    private String sex;
    /**
     * The birthday is held as text with no date format imposed by this bean. Sex is likewise a
     * string rather than a fixed set of values.
     */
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

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCallback(ModulesCallback<CallbackBeanBase> callback) {
        this.callback = callback;
    }
}
