/*
 * Plain holder for the buses on one road in one direction: the road id, the direction, a list of
 * ZXBusGPSModel entries and three integer counters, with no logic beyond getters and setters.
 */
package com.raltalix.cct.bus.entity;

import java.util.List;

/**
 * 车辆信息model
 */

public class BusPosModel {

    private int roadId;
    private int direction;
    private int sCount;
    private int time;
    private int seconds;

    private List<ZXBusGPSModel> busGPSModels;

    public BusPosModel() {
    }

    /**
     * Leaves sCount, time and seconds at 0 and keeps the caller's list reference rather than a
     * copy.
     */
    public BusPosModel(int roadId, int direction, List<ZXBusGPSModel> busGPSModels) {
        this.roadId = roadId;
        this.direction = direction;
        this.busGPSModels = busGPSModels;
    }

    public int getRoadId() {
        return roadId;
    }

    public void setRoadId(int roadId) {
        this.roadId = roadId;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getsCount() {
        return sCount;
    }

    public void setsCount(int sCount) {
        this.sCount = sCount;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public List<ZXBusGPSModel> getBusGPSModels() {
        return busGPSModels;
    }

    public void setBusGPSModels(List<ZXBusGPSModel> busGPSModels) {
        this.busGPSModels = busGPSModels;
    }
}
