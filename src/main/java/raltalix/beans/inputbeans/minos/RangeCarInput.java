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
}
