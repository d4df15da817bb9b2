/*
 * Maps one route search history row of zxbus_route_record: the two place names, their coordinates
 * and the city. Every field is set and read through plain accessors with no checks. The
 * coordinates start at 0.0, so an entry whose ends were never set points at latitude 0, longitude
 * 0.
 */
package com.raltalix.cct.bus.entity;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A start/end pair of the route search history.
 */
@Table(name = "zxbus_route_record")
public class ZXBusRouteModel {
    private int id;
    private String routeStart = "";
    private String routeEnd = "";
    private double startLatitude;
    /**
     * The field and accessor names spell Longtitude, so callers must use that spelling, for
     * example getStartLongtitude and setEndLongtitude.
     */
    private double startLongtitude;
    private double endLatitude;
    private double endLongtitude;
    private int cityId;
    private String cityName = "";

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public double getEndLongtitude() {
        return endLongtitude;
    }

    public String getRouteEnd() {
        return routeEnd;
    }

    public String getRouteStart() {
        return routeStart;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public double getStartLongtitude() {
        return startLongtitude;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongtitude(double endLongtitude) {
        this.endLongtitude = endLongtitude;
    }

    public void setRouteEnd(String routeEnd) {
        this.routeEnd = routeEnd;
    }

    public void setRouteStart(String routeStart) {
        this.routeStart = routeStart;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongtitude(double startLongtitude) {
        this.startLongtitude = startLongtitude;
    }
}
