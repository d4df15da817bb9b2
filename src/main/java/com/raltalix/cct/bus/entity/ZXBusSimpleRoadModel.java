package com.raltalix.cct.bus.entity;

/**
 * The part of a line sent with a bus-position query: road, direction, whether it is checked
 * and (for plans) the boarding station.
 */
public class ZXBusSimpleRoadModel {
    private int roadId;
    private int direction;
    private int checked;
    private String stationId = "";

    public ZXBusSimpleRoadModel() {
    }

    public ZXBusSimpleRoadModel(int roadId, int direction) {
        this.roadId = roadId;
        this.direction = direction;
    }

    public ZXBusSimpleRoadModel(int roadId, int direction, String stationId) {
        this.roadId = roadId;
        this.direction = direction;
        this.stationId = stationId;
    }

    public int getChecked() {
        return checked;
    }

    public int getDirection() {
        return direction;
    }

    public int getRoadId() {
        return roadId;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
