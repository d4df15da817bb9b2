/*
 * Mutable holder of a road id, a direction, an adcode and onOrderNo with a callback typed to
 * QueryRegularBusPredictCBBean; it matches QueryRegularBusPositionInput without needAll and busNo,
 * and here each getter sits beside its setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPredictCBBean;

/**
 * Input of Hera.queryRegularBusPredict.
 */
public class QueryRegularBusPredictInput extends InputBeanBase {
    /**
     * All four parameters are Strings with no default, so unset ones read as null.
     */
    private String roadId;
    private String direction;
    private String adcode;
    private String onOrderNo;
    private ModulesCallback<QueryRegularBusPredictCBBean> callback;

    public String getRoadId() {
        return roadId;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getOnOrderNo() {
        return onOrderNo;
    }

    /**
     * Stored unchanged; nothing checks that it matches any order.
     */
    public void setOnOrderNo(String onOrderNo) {
        this.onOrderNo = onOrderNo;
    }

    public ModulesCallback<QueryRegularBusPredictCBBean> getCallback() {
        return callback;
    }

    /**
     * Overwrites the callback; getCallback returns the last value set.
     */
    public void setCallback(ModulesCallback<QueryRegularBusPredictCBBean> callback) {
        this.callback = callback;
    }
}
