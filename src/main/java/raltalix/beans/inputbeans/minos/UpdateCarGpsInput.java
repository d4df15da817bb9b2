/*
 * Holds one car position report for updateCarGps: longitude, latitude and time as plain strings,
 * plus a callback typed on the base callback bean. Values are stored exactly as given, with no
 * parsing or range check, so format rules belong to whoever fills or reads the bean.
 */
package raltalix.beans.inputbeans.minos;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Minos.updateCarGps.
 */
public class UpdateCarGpsInput extends InputBeanBase {
    private String longitude;
    private String latitude;
    private String time;
    /**
     * The field is spelled callBack, so its accessors are getCallBack and setCallBack.
     */
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getTime() {
        return time;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCallBack(ModulesCallback<CallbackBeanBase> callBack) {
        this.callBack = callBack;
    }
}
