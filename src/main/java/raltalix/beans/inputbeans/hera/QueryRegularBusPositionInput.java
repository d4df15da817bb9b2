package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPositionCBBean;

/**
 * Input of Hera.queryRegularBusPosition.
 */
public class QueryRegularBusPositionInput extends InputBeanBase {
    private String roadId;
    private String direction;
    private String adcode;
    private String needAll;
    private String busNo;
    private String onOrderNo;
    private ModulesCallback<QueryRegularBusPositionCBBean> callback;

    public String getRoadId() {
        return roadId;
    }

    public String getDirection() {
        return direction;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getNeedAll() {
        return needAll;
    }

    public String getBusNo() {
        return busNo;
    }

    public String getOnOrderNo() {
        return onOrderNo;
    }

    public ModulesCallback<QueryRegularBusPositionCBBean> getCallback() {
        return callback;
    }
}
