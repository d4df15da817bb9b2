/*
 * Starts an asynchronous AMap bus station search by name within a city, asking for page 0 with ten
 * results. It posts the result and its code to the default EventBus as a ZXBusStationSearchEvent.
 * One private singleton is the listener for every search.
 */
package com.raltalix.cct.bus.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.raltalix.cct.base.entity.ZXBusStationSearchEvent;

import de.greenrobot.event.EventBus;

public class ZXBusStationSearchUtil implements BusStationSearch.OnBusStationSearchListener {
    private static ZXBusStationSearchUtil searchUtil = new ZXBusStationSearchUtil();

    private ZXBusStationSearchUtil() {
    }

    public static void doBusStationSearch(Context context, String stationName, String cityCode) {
        // Surrounding spaces are removed before the query; a null name throws here.
        stationName = stationName.trim();
        Log.d("搜索公交车站", "车站名:" + stationName + "城市名:" + cityCode);

        BusStationQuery query = new BusStationQuery(stationName, cityCode);
        query.setPageSize(10);
        query.setPageNumber(0);

        BusStationSearch search = new BusStationSearch(context, query);
        search.setOnBusStationSearchListener(searchUtil);
        search.searchBusStationAsyn();
    }

    @Override
    public void onBusStationSearched(BusStationResult result, int rCode) {
        // Posted on every callback, failures included, so subscribers must check rCode before
        // reading the result.
        EventBus.getDefault().post(new ZXBusStationSearchEvent(rCode, result));
    }
}
