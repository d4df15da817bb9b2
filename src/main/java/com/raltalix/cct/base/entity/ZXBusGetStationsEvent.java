/*
 * Pairs a status code with a city's station list. Both are fixed by the constructor and read
 * through getters, and no setter changes them afterwards.
 */
package com.raltalix.cct.base.entity;

import com.raltalix.cct.bus.entity.BusStationModel;
import java.util.List;

/**
 * All stations of a city.
 */
public class ZXBusGetStationsEvent {
    private int status;
    private List<BusStationModel> stationModelList;

    public ZXBusGetStationsEvent(int status, List<BusStationModel> stationModelList) {
        this.status = status;
        this.stationModelList = stationModelList;
    }

    public List<BusStationModel> getStationModelList() {
        return stationModelList;
    }

    public int getStatus() {
        return status;
    }
}
