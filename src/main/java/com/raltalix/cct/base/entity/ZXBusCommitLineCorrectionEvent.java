package com.raltalix.cct.base.entity;

/**
 * Result of sending a line correction: status 0 when the backend accepted it.
 */
public class ZXBusCommitLineCorrectionEvent {
    private int status;
    private int returnCode;

    public ZXBusCommitLineCorrectionEvent(int status, int returnCode) {
        this.status = status;
        this.returnCode = returnCode;
    }

    public int getStatus() {
        return status;
    }
}
