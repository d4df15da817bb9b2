/*
 * Built by ZXBusAPI.needAllCityStations from the reply's status and return code, plus dowUrl and
 * version from the ZXBusHttp.rm object. These fall back to an empty string and 0 when missing or
 * JSON null.
 */
package com.raltalix.cct.base.entity;

/**
 * Whether newer stations of a city exist (returnCode 0) and where to download them.
 */
public class ZXBusUpdateStationEvent {
    private int status;
    private int returnCode;
    private String dowUrl;
    private int version;

    public ZXBusUpdateStationEvent(int status, int returnCode, String dowUrl, int version) {
        this.status = status;
        this.returnCode = returnCode;
        this.dowUrl = dowUrl;
        this.version = version;
    }

    public String getDowUrl() {
        return dowUrl;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getStatus() {
        return status;
    }

    public int getVersion() {
        return version;
    }
}
