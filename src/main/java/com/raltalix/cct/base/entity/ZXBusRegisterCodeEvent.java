package com.raltalix.cct.base.entity;

/**
 * Result of asking for an SMS verification code.
 */
public class ZXBusRegisterCodeEvent {
    private int status;
    private int returnCode;

    public ZXBusRegisterCodeEvent(int status, int returnCode) {
        this.status = status;
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
