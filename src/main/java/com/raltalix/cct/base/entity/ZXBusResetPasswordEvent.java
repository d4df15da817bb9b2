/*
 * Holds the status and return code of the reset request, both fixed in the constructor;
 * subscribers branch on getReturnCode.
 */
package com.raltalix.cct.base.entity;

/**
 * Result of resetting the password: returnCode 4 = reset.
 */
public class ZXBusResetPasswordEvent {
    private int status;
    private int returnCode;

    public ZXBusResetPasswordEvent(int status, int returnCode) {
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
