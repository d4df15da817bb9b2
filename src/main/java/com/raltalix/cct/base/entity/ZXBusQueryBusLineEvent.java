package com.raltalix.cct.base.entity;

import com.raltalix.cct.bus.entity.BusLineModel;

/**
 * One line with both directions (stations and path), or returnCode != 0 when the stored
 * version is current.
 */
public class ZXBusQueryBusLineEvent {
    private int status;
    private int returnCode;
    private BusLineModel busLineModel;

    public ZXBusQueryBusLineEvent(int status, int returnCode, BusLineModel busLineModel) {
        this.status = status;
        this.returnCode = returnCode;
        this.busLineModel = busLineModel;
    }

    public BusLineModel getBusLineModel() {
        return busLineModel;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getStatus() {
        return status;
    }
}
