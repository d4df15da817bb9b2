/*
 * Mutable holder of start and end coordinates, an adcode and a callback typed to
 * QueryRegularBusRoadCBBean. Each coordinate is set on its own, so a caller can leave an endpoint
 * partly filled; the getters come first and the setters after.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadCBBean;

/**
 * Input of Hera.queryRegularBusRoad.
 */
public class QueryRegularBusRoadInput extends InputBeanBase {
    /**
     * Longitude precedes latitude for both endpoints; all four are Strings with no range or
     * numeric check.
     */
    private String startAddLon;
    private String startAddLat;
    private String endAddLon;
    private String endAddLat;
    private String adcode;
    private ModulesCallback<QueryRegularBusRoadCBBean> callback;

    public String getStartAddLon() {
        return startAddLon;
    }

    public String getStartAddLat() {
        return startAddLat;
    }

    public String getEndAddLon() {
        return endAddLon;
    }

    public String getEndAddLat() {
        return endAddLat;
    }

    public String getAdcode() {
        return adcode;
    }

    public ModulesCallback<QueryRegularBusRoadCBBean> getCallback() {
        return callback;
    }

    /**
     * Each setter touches only its own field, so setting the start longitude leaves the start
     * latitude and the end coordinates as they were.
     */
    public void setStartAddLon(String startAddLon) {
        this.startAddLon = startAddLon;
    }

    public void setStartAddLat(String startAddLat) {
        this.startAddLat = startAddLat;
    }

    public void setEndAddLon(String endAddLon) {
        this.endAddLon = endAddLon;
    }

    public void setEndAddLat(String endAddLat) {
        this.endAddLat = endAddLat;
    }

    /**
     * Same adcode field as the other regular-bus inputs, stored unchanged.
     */
    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setCallback(ModulesCallback<QueryRegularBusRoadCBBean> callback) {
        this.callback = callback;
    }
}
