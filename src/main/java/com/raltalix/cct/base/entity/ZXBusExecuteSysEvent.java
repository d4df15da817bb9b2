package com.raltalix.cct.base.entity;

import com.raltalix.cct.bus.entity.ZXBusSysInfoModel;

/**
 * A system notice was opened (close false) or closed (close true) on the bus map.
 */
public class ZXBusExecuteSysEvent {
    private ZXBusSysInfoModel sysInfoMode;
    private boolean close;

    public ZXBusExecuteSysEvent(ZXBusSysInfoModel sysInfoMode, boolean close) {
        this.sysInfoMode = sysInfoMode;
        this.close = close;
    }

    public ZXBusSysInfoModel getSysInfoMode() {
        return sysInfoMode;
    }

    public boolean isClose() {
        return close;
    }
}
