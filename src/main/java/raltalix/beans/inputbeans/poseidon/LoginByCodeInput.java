/*
 * Gathers the arguments of loginByCode: a user name, a code, an adcode, a longitude and a
 * latitude, with a callback typed on LoginByCodeCBBean. All five values are strings stored as
 * given through independent setters, so the bean never checks that they are present or consistent
 * with one another.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.LoginByCodeCBBean;

/**
 * Input of Poseidon.loginByCode.
 */
public class LoginByCodeInput extends InputBeanBase {
    private String userName;
    private String code;
    private String adcode;
    /**
     * Longitude and latitude are kept as text; nothing here parses them or checks that both are
     * set together.
     */
    private String longitude;
    private String latitude;
    private ModulesCallback<LoginByCodeCBBean> callback;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public ModulesCallback<LoginByCodeCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<LoginByCodeCBBean> callback) {
        this.callback = callback;
    }
}
