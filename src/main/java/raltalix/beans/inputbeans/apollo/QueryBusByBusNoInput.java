/*
 * Collects the parameters for a bus lookup (busNo, direction, a longitude and latitude pair, and
 * roadId) and pairs them with a ModulesCallback typed to QueryBusByBusNoCBBean. Every field has a
 * getter and a setter, so a caller fills the object field by field.
 */
package raltalix.beans.inputbeans.apollo;

import com.raltalix.energyfly.core.Base.InputBeanBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.apollo.QueryBusByBusNoCBBean;

/**
 * Input of Apollo.queryBusByBusNo.
 */
public class QueryBusByBusNoInput extends InputBeanBase {
    private String busNo;
    private String direction;
    /**
     * The coordinates are held as strings, so a caller with numeric values converts them before
     * setting.
     */
    private String longitude;
    private String latitude;
    private String roadId;
    /**
     * Named callBack with a capital B, so its accessors are getCallBack and setCallBack, unlike
     * the callback field in QueryRoadPointByIdInput.
     */
    private ModulesCallback<QueryBusByBusNoCBBean> callBack;

    public String getBusNo() {
        return busNo;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getRoadId() {
        return roadId;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    public ModulesCallback<QueryBusByBusNoCBBean> getCallBack() {
        return callBack;
    }

    public void setCallBack(ModulesCallback<QueryBusByBusNoCBBean> callBack) {
        this.callBack = callBack;
    }
}
