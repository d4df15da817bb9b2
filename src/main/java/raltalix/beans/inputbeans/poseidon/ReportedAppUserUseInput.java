/*
 * Holds the arguments of reportedAppUserUse: a client info string, an adcode, and a latitude and
 * longitude, together with a callback typed on ReportedAppUserUseCBBean. Every field is set
 * independently and stored unchanged.
 */
package raltalix.beans.inputbeans.poseidon;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.ReportedAppUserUseCBBean;

/**
 * Input of Poseidon.reportedAppUserUse.
 */
public class ReportedAppUserUseInput extends InputBeanBase {
    /**
     * This bean treats the value as free text and imposes no structure on it, so its format is
     * fixed only by whoever builds the bean.
     */
    private String clientInfo;
    private String adcode;
    private String latitude;
    private String longitude;
    private ModulesCallback<ReportedAppUserUseCBBean> callback;

    public String getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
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

    public ModulesCallback<ReportedAppUserUseCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<ReportedAppUserUseCBBean> callback) {
        this.callback = callback;
    }
}
