/*
 * Carries one keyword place-search result and its result code as a mutable event object.
 * PoiSearchUtils builds one for each search callback and posts it on the default EventBus for
 * subscribers to read.
 */
package com.raltalix.cct.taxi.entity;

import com.amap.api.services.poisearch.PoiResult;

/**
 * 模糊搜索地址
 */
public class PoiSearchEvent {
    private PoiResult mPoiResult;
    private int mResultCode;

    public PoiSearchEvent(PoiResult mPoiResult, int mResultCode) {
        this.mPoiResult = mPoiResult;
        this.mResultCode = mResultCode;
    }

    public int getmResultCode() {
        return mResultCode;
    }

    public void setmResultCode(int mResultCode) {
        this.mResultCode = mResultCode;
    }

    public PoiResult getmPoiResult() {
        return mPoiResult;
    }

    public void setmPoiResult(PoiResult mPoiResult) {
        this.mPoiResult = mPoiResult;
    }
}
