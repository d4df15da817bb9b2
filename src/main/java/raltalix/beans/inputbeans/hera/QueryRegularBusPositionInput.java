/*
 * Mutable holder for six string parameters (road id, direction, adcode, needAll, bus number and
 * onOrderNo) plus a callback typed to QueryRegularBusPositionCBBean. Getters are grouped first and
 * setters after, one pair per field, and none of them validates or converts its value.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPositionCBBean;

/**
 * Input of Hera.queryRegularBusPosition.
 */
public class QueryRegularBusPositionInput extends InputBeanBase {
    private String roadId;
    /**
     * Kept as a String rather than an enum, so any text is accepted.
     */
    private String direction;
    private String adcode;
    /**
     * A String, not a boolean; an unset value stays null.
     */
    private String needAll;
    private String busNo;
    /**
     * Has the same name and type as the field in QueryRegularBusPredictInput, so a value can be
     * copied across directly.
     */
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

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setNeedAll(String needAll) {
        this.needAll = needAll;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public void setOnOrderNo(String onOrderNo) {
        this.onOrderNo = onOrderNo;
    }

    /**
     * Setting a new callback discards the previous reference.
     */
    public void setCallback(ModulesCallback<QueryRegularBusPositionCBBean> callback) {
        this.callback = callback;
    }
}
