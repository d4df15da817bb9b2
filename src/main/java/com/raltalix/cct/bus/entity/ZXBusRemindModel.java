/*
 * Holds the reminder state of one line. The constructor fixes the line and city; the stations,
 * direction and two alert flags are set afterwards. A new instance therefore starts with both
 * stations null, direction 0 and neither alert given.
 */
package com.raltalix.cct.bus.entity;

/**
 * The arrival reminder of one line: the boarding and alighting stations the user marked in
 * a direction, and whether each alert has already been given.
 */
public class ZXBusRemindModel {
    private int roadId;
    private String roadName = "";
    private int cityId;
    private int direction;
    /**
     * Null until set, so callers must check it before reading the station's id or position.
     */
    private BusStationModel originatingStationModel;
    private BusStationModel terminalStationModel;
    /**
     * The start alert flag is false from construction until setsRemindFlag(true). Its accessors
     * keep the lower-case prefix, as issRemindFlag and iseRemindFlag.
     */
    private boolean sRemindFlag;
    private boolean eRemindFlag;

    public ZXBusRemindModel(int roadId, String roadName, int cityId) {
        this.roadId = roadId;
        this.roadName = roadName;
        this.cityId = cityId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getDirection() {
        return direction;
    }

    public BusStationModel getOriginatingStationModel() {
        return originatingStationModel;
    }

    public int getRoadId() {
        return roadId;
    }

    public String getRoadName() {
        return roadName;
    }

    public BusStationModel getTerminalStationModel() {
        return terminalStationModel;
    }

    public boolean iseRemindFlag() {
        return eRemindFlag;
    }

    public boolean issRemindFlag() {
        return sRemindFlag;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setOriginatingStationModel(BusStationModel originatingStationModel) {
        this.originatingStationModel = originatingStationModel;
    }

    public void setTerminalStationModel(BusStationModel terminalStationModel) {
        this.terminalStationModel = terminalStationModel;
    }

    public void seteRemindFlag(boolean eRemindFlag) {
        this.eRemindFlag = eRemindFlag;
    }

    public void setsRemindFlag(boolean sRemindFlag) {
        this.sRemindFlag = sRemindFlag;
    }
}
