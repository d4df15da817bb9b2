/*
 * Serializable holder for one regular-bus call: start and end address text, their longitudes and
 * latitudes, an area code, a ride count and a use time. Every field is a String with a plain
 * getter and setter, and nothing here checks or converts the values.
 */
package com.raltalix.cct.regularBus.entity;

import java.io.Serializable;

public class RegualrBusCallInfoModel implements Serializable {
    private String startAdd;
    private String endAdd;
    private String adCode;
    /**
     * Coordinates are kept as text, so a caller that needs numbers must parse them; every field
     * stays null until its setter runs.
     */
    private String startAddLon;
    private String startAddLat;
    private String endAddLon;
    private String endAddLat;
    /**
     * rideCount is also text, and nothing checks that it is a number or positive.
     */
    private String rideCount;
    private String useTime;

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getRideCount() {
        return rideCount;
    }

    public void setRideCount(String rideCount) {
        this.rideCount = rideCount;
    }

    public String getStartAdd() {
        return startAdd;
    }

    public void setStartAdd(String startAdd) {
        this.startAdd = startAdd;
    }

    public String getStartAddLon() {
        return startAddLon;
    }

    public void setStartAddLon(String startAddLon) {
        this.startAddLon = startAddLon;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
    }

    public String getStartAddLat() {
        return startAddLat;
    }

    public void setStartAddLat(String startAddLat) {
        this.startAddLat = startAddLat;
    }

    public String getEndAddLon() {
        return endAddLon;
    }

    public void setEndAddLon(String endAddLon) {
        this.endAddLon = endAddLon;
    }

    public String getEndAddLat() {
        return endAddLat;
    }

    public void setEndAddLat(String endAddLat) {
        this.endAddLat = endAddLat;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
