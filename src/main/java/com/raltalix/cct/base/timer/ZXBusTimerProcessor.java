package com.raltalix.cct.base.timer;

/**
 * The work a ZXBusTimerHelper runs on each tick (on a background thread).
 */
public interface ZXBusTimerProcessor {
    void process();
}
