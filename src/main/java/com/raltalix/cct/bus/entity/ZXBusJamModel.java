package com.raltalix.cct.bus.entity;

/**
 * Congestion of one segment (between two stations) of a line: rank -1 no data, 0..4 from
 * free to jammed.
 */
public class ZXBusJamModel {
    private int index;
    private int rank;

    public int getIndex() {
        return index;
    }

    public int getRank() {
        return rank;
    }
}
