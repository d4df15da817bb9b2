/*
 * Carries a station list to EventBus subscribers; the constructor keeps the list reference as
 * passed, and the getter returns that same reference.
 */
package com.raltalix.cct.base.entity;

import com.raltalix.cct.bus.entity.BusStationModel;
import java.util.List;

/**
 * The stations read from a downloaded station file.
 */
public class ZXBusDownloadStationEvent {
    private List<BusStationModel> stationModels;

    public ZXBusDownloadStationEvent(List<BusStationModel> stationModels) {
        this.stationModels = stationModels;
    }

    public List<BusStationModel> getStationModels() {
        return stationModels;
    }
}
