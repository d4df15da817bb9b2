/*
 * A Serializable holder for city codes, city name and id, coordinates, a type, an address text and
 * a bearing, with no logic beyond getters and setters. Being Serializable, it can be put into an
 * Intent or Bundle as a whole.
 */
package com.raltalix.cct.regularBus.entity;

import java.io.Serializable;

/**
 * 用户当前定位所在的城市与位置，由CommonLocationManger根据定位结果填写
 */
public class LocationCityModel implements Serializable {
    /**
     * A String here, while HistoryPoint stores adcode as an int, so moving a value between the two
     * needs parsing.
     */
    private String adCode;
    private String cityCode;
    private String cityName;
    /**
     * Reads 0 until it is set.
     */
    private int cityId;
    /**
     * The coordinates read 0.0, 0.0 on a model where they were never set.
     */
    private double latitude;
    private double longitude;
    private int type;
    private String addre;
    /**
     * The bearing is stored as a float, unlike the double coordinates.
     */
    private float bearing;

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddre() {
        return addre;
    }

    public void setAddre(String addre) {
        this.addre = addre;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }
}
