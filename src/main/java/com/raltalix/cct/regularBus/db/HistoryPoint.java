/*
 * An afinal entity for the history_point table, with one column per field. There is no setter for
 * id. HistoryPointDao.add saves the entity with saveBindId, which writes the generated id back
 * into the object.
 */
package com.raltalix.cct.regularBus.db;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 地点搜索历史中的一条记录，按用户保存
 */
@Table(name = "history_point")
public class HistoryPoint {
    /**
     * Filled in by saveBindId and passed to HistoryPointDao.delete.
     */
    private int id;
    /**
     * Each user's records are told apart by this value; HistoryPointDao can filter on the field
     * name "userId".
     */
    private String userId;
    private int adcode;
    private String title;
    private String address;
    private double latitude;
    /**
     * HistoryPointDao looks this field up by the exact string "lontitude", so renaming it means
     * changing that lookup too.
     */
    private double lontitude;
    private String pointID;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAdcode() {
        return adcode;
    }

    public void setAdcode(int adcode) {
        this.adcode = adcode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLontitude() {
        return lontitude;
    }

    public void setLontitude(double lontitude) {
        this.lontitude = lontitude;
    }

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }
}
