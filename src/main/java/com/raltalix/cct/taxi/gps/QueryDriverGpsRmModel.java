/*
 * Serializable holder for one driver position: latitude and longitude as doubles plus the fix time
 * as a long, with plain getters and setters.
 */
package com.raltalix.cct.taxi.gps;

import java.io.Serializable;

/**
 * 司机位置：经纬度和定位时间
 */
public class QueryDriverGpsRmModel implements Serializable {
    private double latitude;
    private double longitude;
    private long time;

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
