package com.raltalix.cct.base.entity;

/**
 * Result of binding WeChat to the bus account.
 */
public class ZXBusBindWXEvent {
    private int status;
    private int returnCode;

    public ZXBusBindWXEvent(int status, int returnCode) {
        this.status = status;
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
