package com.raltalix.cct.event;

/**
 * Posted when a location request fails; carries the locator's error code (-1 for no result).
 */
public class LocateFailureEvent {
    private final int errorCode;

    public LocateFailureEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
