package com.raltalix.cct.base.entity;

import android.net.NetworkInfo;

/**
 * The active network changed; networkInfo is null when there is none.
 */
public class ZXBusNetWorkChangeEvent {
    private NetworkInfo networkInfo;

    public ZXBusNetWorkChangeEvent(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }
}
