package com.raltalix.cct.base.entity;

/**
 * Result of registering a bus account: registerCode 5 = registered.
 */
public class ZXBusRegisterEvent {
    private int status;
    private int registerCode;

    public ZXBusRegisterEvent(int status, int registerCode) {
        this.status = status;
        this.registerCode = registerCode;
    }

    public int getRegisterCode() {
        return registerCode;
    }
}
