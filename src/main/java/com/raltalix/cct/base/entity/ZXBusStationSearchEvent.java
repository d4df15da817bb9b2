/*
 * Carries the result code and the BusStationResult of an AMap bus-station search; the constructor
 * takes the code first, and both are read through getrCode and getBusStationResult.
 */
package com.raltalix.cct.base.entity;

import com.amap.api.services.busline.BusStationResult;

/**
 * Result of an AMap bus-station search.
 */
public class ZXBusStationSearchEvent {
    private int rCode;
    private BusStationResult busStationResult;

    public ZXBusStationSearchEvent(int rCode, BusStationResult busStationResult) {
        this.rCode = rCode;
        this.busStationResult = busStationResult;
    }

    public BusStationResult getBusStationResult() {
        return busStationResult;
    }

    public int getrCode() {
        return rCode;
    }
}
