/*
 * Plain holder for the parameters of one bus-position query. stationId starts as "" rather than
 * null, and type starts at 0 until set.
 */
package com.raltalix.cct.bus.quergps;

/**
 * Parameters of one bus-position query: the roads as a JSON array, station, city, type and user.
 */
public class QueryParamsEntity {
    /**
     * JSON array text of the roads, such as JSONHandlerUtil.createSimpleRoadInfo produces.
     */
    private String jsonArray;
    private String stationId = "";
    private String cityId;
    private int type;
    private String userId;

    public String getCityId() {
        return cityId;
    }

    public String getJsonArray() {
        return jsonArray;
    }

    public String getStationId() {
        return stationId;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setJsonArray(String jsonArray) {
        this.jsonArray = jsonArray;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
