/*
 * Wraps one system notice model for EventBus delivery; the constructor sets the model and nothing
 * replaces it afterwards.
 */
package com.raltalix.cct.base.entity;

import com.raltalix.cct.bus.entity.ZXBusSysInfoModel;

/**
 * One system notice from the backend.
 */
public class ZXBusSysEvent {
    private ZXBusSysInfoModel sysInfoMode;

    public ZXBusSysEvent(ZXBusSysInfoModel sysInfoMode) {
        this.sysInfoMode = sysInfoMode;
    }

    public ZXBusSysInfoModel getSysInfoMode() {
        return sysInfoMode;
    }
}
