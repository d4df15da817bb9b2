/*
 * Holds the same point, range and unit fields as the GPS range input but pairs them with a
 * callback of the base result type, so the answer arrives without a dedicated bean. The getters
 * are grouped before the setters, and each setter stores its value unchanged.
 */
package raltalix.beans.inputbeans.minos;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Minos.rangeCar.
 */
public class RangeCarInput extends InputBeanBase {
    private String longitude;
    private String latitude;
    /**
     * The range is held as text, so a negative or non-numeric value is not rejected in this class.
     */
    private String range;
    private String unit;
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getRange() {
        return range;
    }

    public String getUnit() {
        return unit;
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

    public void setRange(String range) {
        this.range = range;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCallBack(ModulesCallback<CallbackBeanBase> callBack) {
        this.callBack = callBack;
    }
}
