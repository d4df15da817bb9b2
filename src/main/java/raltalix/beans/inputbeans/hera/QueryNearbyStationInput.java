/*
 * Mutable holder of a latitude, a longitude and a callback typed to QueryNearbyStationCBBean; the
 * getters are grouped before the setters.
 */
package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryNearbyStationCBBean;

/**
 * Input of Hera.queryNearbyStation.
 */
public class QueryNearbyStationInput extends InputBeanBase {
    /**
     * Latitude is declared before longitude, the reverse of the lon-then-lat order in
     * QueryNearbyRegularBusRoadInput, so take care when copying values between the two.
     */
    private String lat;
    private String lon;
    private ModulesCallback<QueryNearbyStationCBBean> callBack;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public ModulesCallback<QueryNearbyStationCBBean> getCallBack() {
        return callBack;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    /**
     * Replaces the stored callback reference.
     */
    public void setCallBack(ModulesCallback<QueryNearbyStationCBBean> callBack) {
        this.callBack = callBack;
    }
}
