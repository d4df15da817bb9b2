/*
 * Carries an AMap RegeocodeResult with the result code of the reverse-geocode call. Both are set
 * once in the constructor and exposed through the m-prefixed getters.
 */
package com.raltalix.cct.base.entity;

import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * Result of an AMap reverse geocode.
 */
public class ZXBusReGeoCodeEvent {
    private RegeocodeResult mRegeocodeResult;
    private int mResultCode;

    public ZXBusReGeoCodeEvent(RegeocodeResult mRegeocodeResult, int mResultCode) {
        this.mRegeocodeResult = mRegeocodeResult;
        this.mResultCode = mResultCode;
    }

    public RegeocodeResult getmRegeocodeResult() {
        return mRegeocodeResult;
    }

    public int getmResultCode() {
        return mResultCode;
    }
}
