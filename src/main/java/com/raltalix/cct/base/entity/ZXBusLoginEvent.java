package com.raltalix.cct.base.entity;

/**
 * Result of the bus-account login: loginCode 4 = logged in, 3 = no such user, 5 = wrong
 * password, 7 = logged in on another device.
 */
public class ZXBusLoginEvent {
    private int status;
    private int loginCode;
    private String userId;
    private int photoVersion;

    public ZXBusLoginEvent(int status, int loginCode, String userId, int photoVersion) {
        this.status = status;
        this.loginCode = loginCode;
        this.userId = userId;
        this.photoVersion = photoVersion;
    }

    public int getLoginCode() {
        return loginCode;
    }

    public int getPhotoVersion() {
        return photoVersion;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }
}
