package com.raltalix.cct.base.entity;

/**
 * Result of the system-notice query: action 1 when there are notices the user has not seen.
 */
public class SysNoticeEvent {
    private int action;

    public SysNoticeEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
