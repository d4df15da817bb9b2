/*
 * Carries an AMap PoiResult and the result code of the search, both fixed at construction and read
 * separately through the m-prefixed getters.
 */
package com.raltalix.cct.base.entity;

import com.amap.api.services.poisearch.PoiResult;

/**
 * Result of an AMap POI search.
 */
public class ZXBusPoiEvent {
    private PoiResult mPoiResult;
    private int mResultCode;

    public ZXBusPoiEvent(PoiResult mPoiResult, int mResultCode) {
        this.mPoiResult = mPoiResult;
        this.mResultCode = mResultCode;
    }

    public PoiResult getmPoiResult() {
        return mPoiResult;
    }

    public int getmResultCode() {
        return mResultCode;
    }
}
