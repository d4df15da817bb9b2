/*
 * Carries the replacement open-city list to subscribers; the list reference is stored as passed,
 * and the getter returns that same reference.
 */
package com.raltalix.cct.base.entity;

import com.raltalix.cct.bus.entity.ZXBusCityModel;
import java.util.List;

/**
 * The open-city list has been replaced.
 */
public class ZXBusUpdateCitysEvent {
    private List<ZXBusCityModel> openCityModels;

    public ZXBusUpdateCitysEvent(List<ZXBusCityModel> openCityModels) {
        this.openCityModels = openCityModels;
    }

    public List<ZXBusCityModel> getOpenCityModels() {
        return openCityModels;
    }
}
