package com.raltalix.cct.base.entity;

import com.raltalix.cct.bus.entity.BusPosModel;
import java.util.List;

/**
 * Live bus positions of the queried lines at a station (status 0 when the backend answered).
 */
public class ZXBusGetBusPosEvent {
    /**
     * 0 when the backend answered; callers read the field directly.
     */
    public int status;
    private List<BusPosModel> busPosModels;
    private String stationId;

    public ZXBusGetBusPosEvent(int status, List<BusPosModel> busPosModels, String stationId) {
        this.status = status;
        this.busPosModels = busPosModels;
        this.stationId = stationId;
    }

    public List<BusPosModel> getBusPosModels() {
        return busPosModels;
    }

    public String getStationId() {
        return stationId;
    }
}
