/*
 * Holds a road id, a direction and an adcode, the same first three fields as
 * QueryRegularBusPredictInput, with a callback typed to QueryRegularBusRoadInfoCBBean; every field
 * has a getter and a setter.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadInfoCBBean;

/**
 * Input of Hera.queryRegularBusRoadInfo.
 */
public class QueryRegularBusRoadInfoInput extends InputBeanBase {
    private String roadId;
    /**
     * Plain String; the class imposes no allowed set of directions.
     */
    private String direction;
    private String adcode;
    private ModulesCallback<QueryRegularBusRoadInfoCBBean> callback;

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

    public ModulesCallback<QueryRegularBusRoadInfoCBBean> getCallback() {
        return callback;
    }

    /**
     * Replacing the callback leaves the other fields untouched.
     */
    public void setCallback(ModulesCallback<QueryRegularBusRoadInfoCBBean> callback) {
        this.callback = callback;
    }
}
