/*
 * Immutable request to open the travel-point selection screen. It carries an up city and a down
 * city, each with its longitude and latitude, an int mode and a list of GoToOfficialCarEvent via
 * points, all fixed at construction.
 */
package com.raltalix.cct.event;

import java.util.List;

/**
 * 跳转到选择起讫点界面事件
 */
public class GoToSelectTravelPointEvent {
    private final String upCity;
    private final double upLon;
    private final double upLat;
    private final String downCity;
    private final double downLon;
    private final double downLat;
    private final int mode;
    private final List<GoToOfficialCarEvent> officialCarEvents;



    /**
     * Each coordinate pair is passed longitude first, then latitude, unlike the field order in
     * GoToOfficialCarEvent, so a caller that passes lat before lon moves the point.
     */
    public GoToSelectTravelPointEvent(String upCity, double upLon, double upLat, String downCity, double downLon, double downLat, int mode, List<GoToOfficialCarEvent> officialCarEvents) {
        this.upCity = upCity;
        this.upLon = upLon;
        this.upLat = upLat;
        this.downCity = downCity;
        this.downLon = downLon;
        this.downLat = downLat;
        this.mode = mode;
        // The list reference is kept as is, so later changes the caller makes to that list show
        // through getOfficialCarEvents, and its elements stay mutable.
        this.officialCarEvents = officialCarEvents;
    }

    public String getUpCity() {
        return upCity;
    }

    public double getUpLon() {
        return upLon;
    }

    public double getUpLat() {
        return upLat;
    }

    public String getDownCity() {
        return downCity;
    }

    public double getDownLon() {
        return downLon;
    }

    public double getDownLat() {
        return downLat;
    }

    public int getMode() {
        return mode;
    }

    public List<GoToOfficialCarEvent> getOfficialCarEvents() {
        return officialCarEvents;
    }
}
