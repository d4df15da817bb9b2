package com.raltalix.cct.base.entity;

import java.util.List;

/**
 * Activity settings of the city: whether Android red packs are on and the city codes of
 * running activities.
 */
public class ZXBusGetActivityPropertiesEvent {
    private int status;
    private int androidRedPack;
    private List<String> actCityCodes;

    public ZXBusGetActivityPropertiesEvent(int status, int androidRedPack, List<String> actCityCodes) {
        this.status = status;
        this.androidRedPack = androidRedPack;
        this.actCityCodes = actCityCodes;
    }

    public List<String> getActCityCodes() {
        return actCityCodes;
    }

    public int getAndroidRedPack() {
        return androidRedPack;
    }

    public int getStatus() {
        return status;
    }
}
