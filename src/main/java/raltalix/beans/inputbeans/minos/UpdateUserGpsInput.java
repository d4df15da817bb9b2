/*
 * Holds one user position report for updateUserGps with the same three string fields as the car
 * variant, but its callback is typed on UpdateUserGpsCBBean rather than on the base callback bean.
 */
package raltalix.beans.inputbeans.minos;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.minos.UpdateUserGpsCBBean;

/**
 * Input of Minos.updateUserGps.
 */
public class UpdateUserGpsInput extends InputBeanBase {
    /**
     * Longitude, latitude and time are kept as text, and nothing here checks that they parse as
     * numbers or as a time. Each stays null until its setter runs.
     */
    private String longitude;
    private String latitude;
    private String time;
    private ModulesCallback<UpdateUserGpsCBBean> callBack;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ModulesCallback<UpdateUserGpsCBBean> getCallBack() {
        return callBack;
    }

    public void setCallBack(ModulesCallback<UpdateUserGpsCBBean> callBack) {
        this.callBack = callBack;
    }
}
