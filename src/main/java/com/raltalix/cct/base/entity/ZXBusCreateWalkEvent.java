package com.raltalix.cct.base.entity;

/**
 * Posted when the walking route of a plan step has been searched, so the step list of plan
 * curIndex can be redrawn.
 */
public class ZXBusCreateWalkEvent {
    private int curIndex;

    public ZXBusCreateWalkEvent(int curIndex) {
        this.curIndex = curIndex;
    }

    public int getCurIndex() {
        return curIndex;
    }
}
