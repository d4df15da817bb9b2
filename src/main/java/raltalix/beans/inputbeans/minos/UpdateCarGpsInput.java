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
}
