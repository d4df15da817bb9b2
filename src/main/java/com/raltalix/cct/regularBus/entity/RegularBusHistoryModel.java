/*
 * Serializable record stored in the regularbus_history table: start and end coordinates as
 * doubles, address text, a city id, an end area code, a long start time and a personNumber string.
 * Each value has a plain getter and setter with no checks or conversion.
 */
package com.raltalix.cct.regularBus.entity;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The afinal annotation names the SQLite table that instances of this class are saved to and read
 * from, and the fields below are mapped to columns by name.
 */
@Table(name = "regularbus_history")
public class RegularBusHistoryModel implements Serializable {
    /**
     * id keeps its default of 0 until setId runs, because nothing in this class assigns it.
     */
    private int id;
    /**
     * Coordinates are doubles here, unlike the String coordinates of RegualrBusCallInfoModel, and
     * each defaults to 0.0 when unset.
     */
    private double startLat;
    private double startLot;
    private String startAddre;
    private double endLat;
    private double endLog;
    private String endAddre;
    private int cityId;
    private int endAdCode;
    private long startTime;

    public String getPersonNumber() {
        return personNumber;
    }

    public void setPersonNumber(String personNumber) {
        this.personNumber = personNumber;
    }

    /**
     * personNumber is declared after its accessors, and it is a String while the other count-like
     * fields are ints.
     */
    private String personNumber;

    public int getEndAdCode() {
        return endAdCode;
    }

    public void setEndAdCode(int endAdCode) {
        this.endAdCode = endAdCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public double getStartLot() {
        return startLot;
    }

    public void setStartLot(double startLot) {
        this.startLot = startLot;
    }

    public String getStartAddre() {
        return startAddre;
    }

    public void setStartAddre(String startAddre) {
        this.startAddre = startAddre;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public double getEndLog() {
        return endLog;
    }

    public void setEndLog(double endLog) {
        this.endLog = endLog;
    }

    public String getEndAddre() {
        return endAddre;
    }

    public void setEndAddre(String endAddre) {
        this.endAddre = endAddre;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
