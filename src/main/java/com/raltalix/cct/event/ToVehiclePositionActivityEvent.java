/*
 * Mutable holder of one VechilePositonBean, set by the constructor and replaceable through
 * setPositonBean. The getter returns the stored reference without copying it.
 */
package com.raltalix.cct.event;

import com.raltalix.cct.bean.VechilePositonBean;

public class ToVehiclePositionActivityEvent {
    private VechilePositonBean positonBean;

    public ToVehiclePositionActivityEvent(VechilePositonBean positonBean) {
        this.positonBean = positonBean;
    }

    public VechilePositonBean getPositonBean() {
        return positonBean;
    }

    public void setPositonBean(VechilePositonBean positonBean) {
        this.positonBean = positonBean;
    }
}
