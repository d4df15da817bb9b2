package com.raltalix.cct.base.entity;

import com.raltalix.cct.bus.entity.ZXBusCityModel;
import java.util.List;

/**
 * The open cities read from a downloaded city file: status 0 when any were read.
 */
public class ZXBusGetOpenCityEvent {
    private int status;
    private List<ZXBusCityModel> openCityModels;

    public ZXBusGetOpenCityEvent(int status, List<ZXBusCityModel> openCityModels) {
        this.status = status;
        this.openCityModels = openCityModels;
    }

    public List<ZXBusCityModel> getOpenCityModels() {
        return openCityModels;
    }

    public int getStatus() {
        return status;
    }
}
