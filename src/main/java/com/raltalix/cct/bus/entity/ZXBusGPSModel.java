/*
 * Read-only carrier for one bus position report: bus identifiers, line and direction, coordinates,
 * heading angle and station reference. The class has no setters, so once an instance is built its
 * methods never change it. The getter for sOrderNo keeps the field's lower-case prefix as
 * getsOrderNo.
 */
package com.raltalix.cct.bus.entity;

/**
 * Position of one bus on a line, as the backend reports it.
 */
public class ZXBusGPSModel {
    private String busId = "";
    private String busNo = "";
    private int roadId;
    private int direction;
    private int logicDir;
    private double latitude;
    private double longitude;
    private double angle;
    private String stationId = "";
    private int type;
    private int sOrderNo;

    public double getAngle() {
        return angle;
    }

    public String getBusId() {
        return busId;
    }

    public String getBusNo() {
        return busNo;
    }

    public int getDirection() {
        return direction;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLogicDir() {
        return logicDir;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRoadId() {
        return roadId;
    }

    public String getStationId() {
        return stationId;
    }

    public int getType() {
        return type;
    }

    public int getsOrderNo() {
        return sOrderNo;
    }
}
