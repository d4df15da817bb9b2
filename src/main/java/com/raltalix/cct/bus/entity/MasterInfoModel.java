/*
 * Holds the profile fields as plain private state behind getters and setters. Nothing here checks
 * or converts a value, so any meaning of gender or avaterToken is decided by the code that reads
 * them.
 */
package com.raltalix.cct.bus.entity;

/**
 * Profile of the logged-in bus-account user.
 */
public class MasterInfoModel {
    /**
     * String fields start as empty strings, so a fresh model returns "" rather than null until a
     * setter stores null.
     */
    private String userId = "";
    private String nickName = "";
    private String avaterPath = "";
    private int avaterToken;
    private String birthday = "";
    private int gender;

    public String getAvaterPath() {
        return avaterPath;
    }

    public int getAvaterToken() {
        return avaterToken;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvaterPath(String avaterPath) {
        this.avaterPath = avaterPath;
    }

    public void setAvaterToken(int avaterToken) {
        this.avaterToken = avaterToken;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
