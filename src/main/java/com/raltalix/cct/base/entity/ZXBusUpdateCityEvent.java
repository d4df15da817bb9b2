/*
 * Built by ZXBusAPI.needOpenCities from the reply's status and return code, plus the dowUrl and
 * version fields of the ZXBusHttp.rm object. When those fields are absent or JSON null, the URL is
 * an empty string and the version is 0.
 */
package com.raltalix.cct.base.entity;

/**
 * Whether a newer open-city list exists (returnCode 0) and where to download it.
 */
public class ZXBusUpdateCityEvent {
    private int status;
    private int returnCode;
    private String dowUrl;
    private int version;

    public ZXBusUpdateCityEvent(int status, int returnCode, String dowUrl, int version) {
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
