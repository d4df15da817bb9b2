/*
 * Holds a busNo and a carColor together with a ModulesCallback typed to QueryCarPositionCBBean.
 * All three have getters and setters, so a caller fills them before making the request.
 */
package raltalix.beans.inputbeans.geo;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.geo.QueryCarPositionCBBean;

/**
 * Input of Geo.queryCarPosition.
 */
public class QueryCarPositionInput extends InputBeanBase {
    private String busNo;
    /**
     * Free text here, since nothing in this class limits carColor to particular values.
     */
    private String carColor;
    private ModulesCallback<QueryCarPositionCBBean> callback;

    public String getBusNo() {
        return busNo;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public ModulesCallback<QueryCarPositionCBBean> getCallback() {
        return callback;
    }

    public void setCallback(ModulesCallback<QueryCarPositionCBBean> callback) {
        this.callback = callback;
    }
}
