/*
 * Maps a line row of zxbus_road and also serves as a list item. The arrival figures and check are
 * plain values that the caller sets, and nothing here derives one from another.
 */
package com.raltalix.cct.bus.entity;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A line passing a station (or a line found by search), with its live arrival figures.
 */
@Table(name = "zxbus_road")
public class ZXBusRoadModel {
    private int id;
    private int roadId;
    private String roadName = "";
    private String city = "";
    private int cityId;
    /**
     * The default is 0, and like the other int fields it has no range check in its setter.
     */
    private int curdirection;
    private String originalStation = "";
    private String terminalStation = "";
    private String beginTime = "";
    private String endTime = "";
    private int realSCount;
    /**
     * The default is 0. No separate marker exists for missing data, so callers cannot tell an
     * unset arrival time from a real zero here.
     */
    private int realTime;
    private int isSeconds;
    /**
     * A plain selection flag, false until setCheck(true).
     */
    private boolean check;

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public int getCurdirection() {
        return curdirection;
    }

    public int getIsSeconds() {
        return isSeconds;
    }

    public String getOriginalStation() {
        return originalStation;
    }

    public int getRealSCount() {
        return realSCount;
    }

    public int getRealTime() {
        return realTime;
    }

    public int getRoadId() {
        return roadId;
    }

    public String getRoadName() {
        return roadName;
    }

    public String getTerminalStation() {
        return terminalStation;
    }

    public boolean isCheck() {
        return check;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCurdirection(int curdirection) {
        this.curdirection = curdirection;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsSeconds(int isSeconds) {
        this.isSeconds = isSeconds;
    }

    public void setOriginalStation(String originalStation) {
        this.originalStation = originalStation;
    }

    public void setRealSCount(int realSCount) {
        this.realSCount = realSCount;
    }

    public void setRealTime(int realTime) {
        this.realTime = realTime;
    }

    public void setRoadId(int roadId) {
        this.roadId = roadId;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public void setTerminalStation(String terminalStation) {
        this.terminalStation = terminalStation;
    }
}
