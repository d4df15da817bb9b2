/*
 * Starts a reverse geocode of a point and hands its result to EventBus as a ZXBusReGeoCodeEvent.
 * Each call makes a new GeocodeSearch, but all calls share one listener, so results are not tied
 * to the caller that asked.
 */
package com.raltalix.cct.bus.utils;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.raltalix.cct.base.entity.ZXBusReGeoCodeEvent;

import de.greenrobot.event.EventBus;

/**
 * Reverse geocoding of a map point; the result reaches subscribers as ZXBusReGeoCodeEvent.
 */
public class ZXBusGeoCodeSearchUtil implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * One shared listener for every search; its only job is to post each result to EventBus.
     */
    private static ZXBusGeoCodeSearchUtil listener = new ZXBusGeoCodeSearchUtil();

    private ZXBusGeoCodeSearchUtil() {
    }

    /**
     * Looks up the address within 200 m of the point (AMap coordinates).
     */
    public static void getAddress(Context context, LatLonPoint point) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(listener);
        // The radius is 200 metres, and "autonavi" marks the point as AMap coordinates. The answer
        // arrives later through onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, 200, "autonavi"));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Posted whatever rCode says, so subscribers must check rCode before they read result.
        EventBus.getDefault().post(new ZXBusReGeoCodeEvent(result, rCode));
    }

    /**
     * getAddress issues only reverse queries, so this callback has nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }
}
