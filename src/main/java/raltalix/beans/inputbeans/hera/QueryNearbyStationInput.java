package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.queryNearbyStation.
 */
public class QueryNearbyStationInput extends InputBeanBase {
    private String lat;
    private String lon;
    private ModulesCallback<CallbackBeanBase> callBack;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public ModulesCallback<CallbackBeanBase> getCallBack() {
        return callBack;
    }
}
