/*
 * Holds a point given by longitude and latitude, a range with its unit, and a callback typed to
 * RangeCarGpsCBBean for the result. All four values are strings stored unchanged, so the range and
 * its unit must be read together to mean anything.
 */
package raltalix.beans.inputbeans.minos;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.minos.RangeCarGpsCBBean;

/**
 * Input of Minos.rangeCarGps.
 */
public class RangeCarGpsInput extends InputBeanBase {
    private String longitude;
    private String latitude;
    /**
     * Range and unit are separate strings, so a range like "5" means nothing without its unit, and
     * neither is validated here.
     */
    private String range;
    private String unit;
    private ModulesCallback<RangeCarGpsCBBean> callBack;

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

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public ModulesCallback<RangeCarGpsCBBean> getCallBack() {
        return callBack;
    }

    public void setCallBack(ModulesCallback<RangeCarGpsCBBean> callBack) {
        this.callBack = callBack;
    }
}
