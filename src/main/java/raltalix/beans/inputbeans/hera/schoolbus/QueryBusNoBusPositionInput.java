package raltalix.beans.inputbeans.hera.schoolbus;

import com.raltalix.energyfly.core.Base.CallbackBeanBase;
import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

/**
 * Input of Hera.queryBusNoBusPosition.
 */
public class QueryBusNoBusPositionInput extends InputBeanBase {
    private String busNo;
    private String carColor;
    private ModulesCallback<CallbackBeanBase> callback;

    public String getBusNo() {
        return busNo;
    }

    public String getCarColor() {
        return carColor;
    }

    public ModulesCallback<CallbackBeanBase> getCallback() {
        return callback;
    }
}
