/*
 * Holds a status code and one line model, both set in the constructor; neither field has a getter.
 */
package com.raltalix.cct.base.entity;

import com.raltalix.cct.bus.entity.ZXBusRoadModel;

/**
 * One line of a city.
 */
public class ZXBusGetRoadEvent {
    private int status;
    private ZXBusRoadModel roadModel;

    public ZXBusGetRoadEvent(int status, ZXBusRoadModel roadModel) {
        this.status = status;
        this.roadModel = roadModel;
    }
}
