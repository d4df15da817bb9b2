/*
 * Maps one search history row of zxbus_search_record as plain values set and read through
 * accessors. The model does not enforce recordType: any field can be set whatever the type, so
 * callers decide whether roadId or the coordinates matter for an entry.
 */
package com.raltalix.cct.bus.entity;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A search history entry: recordType 1 = line, 2 = place.
 */
@Table(name = "zxbus_search_record")
public class ZXBusRecordModel {
    private int id;
    /**
     * The default is 0, which is neither 1 nor 2, so a record whose type was never set matches
     * neither kind.
     */
    private int recordType;
    private String keyword = "";
    private String city = "";
    private int cityId;
    private int roadId;
    private int isOpen;
    private double latitude;
    private double longitude;

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public String getKeyword() {
        return keyword;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getRoadId() {
        return roadId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setRoadId(int roadId) {
        this.roadId = roadId;
    }
}
