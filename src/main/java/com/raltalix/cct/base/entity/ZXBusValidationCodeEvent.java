/*
 * Holds the status and return code of the code check. Only the return code has a getter, so
 * subscribers branch on it.
 */
package com.raltalix.cct.base.entity;

/**
 * Result of checking an SMS verification code.
 */
public class ZXBusValidationCodeEvent {
    private int status;
    private int returnCode;

    public ZXBusValidationCodeEvent(int status, int returnCode) {
        this.status = status;
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
