/*
 * Holds the status and return code given to its constructor; only returnCode can be read back.
 */
package com.raltalix.cct.base.entity;

/**
 * Result of changing the bus-account nickname.
 */
public class ZXBusChangeNicknameEvent {
    private int status;
    private int returnCode;

    public ZXBusChangeNicknameEvent(int status, int returnCode) {
        this.status = status;
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
