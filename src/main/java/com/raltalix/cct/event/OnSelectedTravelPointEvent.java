/*
 * Immutable result of picking a travel point: an AMap LatLonPoint, a name, a detailed address and
 * an adCode string.
 */
package com.raltalix.cct.event;

import com.amap.api.services.core.LatLonPoint;

/**
 * 选择了某个起讫点事件
 */
public class OnSelectedTravelPointEvent {
    private final LatLonPoint loc;
    private final String name;
    private final String addressDetail;
    private final String adCode;

    /**
     * Nothing is validated, so loc may be null, and a receiver should check getLocation before
     * reading coordinates from it.
     */
    public OnSelectedTravelPointEvent(LatLonPoint loc, String name, String addressDetail, String adCode) {
        this.loc = loc;
        this.name = name;
        this.addressDetail = addressDetail;
        this.adCode = adCode;
    }

    public LatLonPoint getLocation() {
        return loc;
    }

    public String getName() {
        return name;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAdCode() {
        return adCode;
    }
}
