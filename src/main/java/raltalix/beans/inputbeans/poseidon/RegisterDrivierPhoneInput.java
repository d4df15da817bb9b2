/*
 * Collects the arguments of registerDrivierPhone: a phone, a password and its repeat, a code, an
 * adcode, and a latitude and longitude, plus a callback typed on RegisterDrivierPhoneCBBean. Each
 * is a separate string set through its own setter with no validation, so the bean may be passed on
 * with any of them null.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.RegisterDrivierPhoneCBBean;

/**
 * Input of Poseidon.registerDrivierPhone.
 */
public class RegisterDrivierPhoneInput extends InputBeanBase {
    private String phone;
    private String pwd;
    /**
     * This value is stored apart from pwd, and nothing in this bean compares the two. Any equality
     * check has to happen where the bean is filled or consumed.
     */
    private String pwdSure;
    private String code;
    private String adcode;
    /**
     * Latitude and longitude are kept as unparsed text.
     */
    private String latitude;
    private String longitude;
    private ModulesCallback<RegisterDrivierPhoneCBBean> callback;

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

    public String getPwdSure() {
        return pwdSure;
    }

    public void setPwdSure(String pwdSure) {
        this.pwdSure = pwdSure;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public ModulesCallback<RegisterDrivierPhoneCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<RegisterDrivierPhoneCBBean> callback) {
        this.callback = callback;
    }
}
