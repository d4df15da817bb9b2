/*
 * Holds a city as plain mutable state with accessors for its fields. Nothing in the class
 * interprets isOpen, type or sortLetters; callers set these values and read them back unchanged.
 * The same class therefore serves both as a stored city and as the built head entries of the city
 * list.
 */
package com.raltalix.cct.bus.entity;

/**
 * A city of the public-bus service: ids, adCode, centre and whether real-time data is open
 * there (isOpen 1). Stored in the open-city table; the two head entries of the city list use
 * the fixed types -123456 (selected) and 123456 (located).
 */
public class ZXBusCityModel {
    private int id;
    private int cityId;
    private String cityName = "";
    private String adCode = "";
    private String cityCode = "";
    private int provinceId;
    /**
     * The default is 0, so a model whose isOpen was never set reads as not open, since only 1
     * marks open.
     */
    private int isOpen;
    private int stationsVersion;
    private int groupId;
    private double latitude;
    private double longitude;
    private String sortLetters = "";
    /**
     * The default is 0, which matches neither -123456 nor 123456, so an ordinary city never counts
     * as a head entry unless setType stores one of those values.
     */
    private int type;
    /**
     * Because the field is transient, Java serialization and libraries that honour the keyword
     * skip it, so the flag lives only in memory. It has a setter but no getter in this class.
     */
    private transient boolean selected;

    public String getAdCode() {
        return adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public int getStationsVersion() {
        return stationsVersion;
    }

    public int getType() {
        return type;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setStationsVersion(int stationsVersion) {
        this.stationsVersion = stationsVersion;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }
}
