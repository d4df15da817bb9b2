/*
 * Runs an asynchronous keyword place search within the user's current area code and republishes
 * each result on the default EventBus as a PoiSearchEvent. One listener instance, created in the
 * static initializer, receives the callback of every search, so overlapping searches post their
 * results in whatever order they return.
 */
package com.raltalix.cct.taxi.gps;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.taxi.entity.PoiSearchEvent;

import de.greenrobot.event.EventBus;

/**
 * poi search
 */
public class PoiSearchUtils implements PoiSearch.OnPoiSearchListener {

    public static PoiSearchUtils mPoiSearch;

    static {
        mPoiSearch = new PoiSearchUtils();
    }

    public static void poiSearchAddre(Context context, String keyword){

        // The area code is read before the null checks, so getUserLocation must already return a
        // location object when this is called.
        String cityCode = CommonLocationManger.getIntance().getUserLocation().getAdCode();
        if (context == null || CommonUtils.isEmptyOrNullString(keyword) || CommonUtils.isEmptyOrNullString(cityCode)){
            return;
        }

        PoiSearch.Query query = new PoiSearch.Query(keyword, "", cityCode);
        // Only the first page, at most ten items, is requested; later pages are never fetched.
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(mPoiSearch);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Posts on success and failure alike, passing the code through unchanged, so subscribers
        // must check it and allow for a null result.
        EventBus.getDefault().post(new PoiSearchEvent(poiResult,i));
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
