/*
 * Runs AMap POI searches asynchronously and forwards every result through the default EventBus as
 * a ZXBusPoiEvent. One private singleton instance is the listener for all searches. As a result,
 * keyword and area searches arrive on the same event type, and subscribers cannot tell them apart
 * by type.
 */
package com.raltalix.cct.bus.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.raltalix.cct.base.entity.ZXBusPoiEvent;

import de.greenrobot.event.EventBus;

public class ZXBusPoiSearchUtil implements PoiSearch.OnPoiSearchListener {

    private static ZXBusPoiSearchUtil mZXBusPoiSearchUtil = new ZXBusPoiSearchUtil();

    private ZXBusPoiSearchUtil() {
    }

    /**
     * 关键字搜索
     *
     * @param context 上下文
     * @param key     关键字
     * @param city    城市
     */
    public static void poiSearch(Context context, String key, String city) {
        // Returns without searching, and without posting any event, when the context is null or
        // the keyword or city is empty.
        if (context == null || ZXBusUtil.isEmptyOrNullString(key) || ZXBusUtil.isEmptyOrNullString(city)) {
            return;
        }
        PoiSearch.Query query = new PoiSearch.Query(key, "", city);
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查第一页
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(mZXBusPoiSearchUtil);
        poiSearch.searchPOIAsyn();
    }

    /**
     * @param context    上下文
     * @param key        关键字
     * @param type       查询 POI 的类型
     * @param city       城市
     * @param lonLatPoit 中心点
     */
    public static void poiBoundSearch(Context context, String key, String type, String city, LatLonPoint lonLatPoit) {
        // This method does no argument checks, unlike poiSearch. Results are limited to a 500 m
        // radius around lonLatPoit.
        PoiSearch.Query query = new PoiSearch.Query(key, type, city);
        query.setPageNum(0);//设置查询页码
        query.setPageSize(10);//设置每页返回的结果数
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(mZXBusPoiSearchUtil);
        poiSearch.setBound(new PoiSearch.SearchBound(lonLatPoit, 500, true));//设置搜索区域为默认500m
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiresult, int rCode) {
        Log.i("范围搜索返回", "onPoiSearched" + rCode);
        EventBus.getDefault().post(new ZXBusPoiEvent(poiresult, rCode));
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
