/*
 * Built by ZXBusAPI.queryStationByRange from the reply's status, its return code and a station
 * list. Because the list() helper builds that list, it is empty rather than null when the reply
 * has no stations.
 */
package com.raltalix.cct.base.entity;

import com.raltalix.cct.bus.entity.BusStationModel;
import java.util.List;

/**
 * Stations around a point.
 */
public class ZXBusRangeStationEvent {
    private int status;
    private int returnCode;
    private List<BusStationModel> stationModels;

    public ZXBusRangeStationEvent(int status, int returnCode, List<BusStationModel> stationModels) {
        this.status = status;
        this.returnCode = returnCode;
        this.stationModels = stationModels;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public List<BusStationModel> getStationModels() {
        return stationModels;
    }

    public int getStatus() {
        return status;
    }
}
