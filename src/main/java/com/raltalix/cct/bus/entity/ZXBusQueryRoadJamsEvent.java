package com.raltalix.cct.bus.entity;

import java.util.List;

/**
 * Result of the congestion query of a line: status 0 when the backend answered, and the
 * congestion of each segment.
 */
public class ZXBusQueryRoadJamsEvent {
    private int status;
    private int returnCode;
    private List<ZXBusJamModel> jamModels;

    public ZXBusQueryRoadJamsEvent(int status, int returnCode, List<ZXBusJamModel> jamModels) {
        this.status = status;
        this.returnCode = returnCode;
        this.jamModels = jamModels;
    }

    public List<ZXBusJamModel> getJamModels() {
        return jamModels;
    }

    public int getStatus() {
        return status;
    }
}
