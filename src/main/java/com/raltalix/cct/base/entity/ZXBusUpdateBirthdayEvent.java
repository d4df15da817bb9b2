/*
 * Holds the status and return code of the birthday and gender change, both fixed in the
 * constructor and read through getters.
 */
package com.raltalix.cct.base.entity;

/**
 * Result of changing birthday and gender.
 */
public class ZXBusUpdateBirthdayEvent {
    private int status;
    private int returnCode;

    public ZXBusUpdateBirthdayEvent(int status, int returnCode) {
        this.status = status;
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getStatus() {
        return status;
    }
}
