/*
 * Runs AMap reverse geocoding for a coordinate and hands the result to a listener supplied by the
 * caller. getAddress stores the listener in a field and starts an asynchronous query with the
 * shared instance as the search callback. onRegeocodeSearched then forwards the result and code to
 * the stored listener. Because one listener field is shared, a second call made before the first
 * result arrives sends both results to the newer listener.
 */
package com.raltalix.cct.regularBus.utils;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/*
* 逆地址编码工具
* */

public class ReverseGeocodingUtils implements GeocodeSearch.OnGeocodeSearchListener {

    private static ReverseGeocodingUtils reverseGeocodingUtils;

    private SetGeocodeListener setGeocodeListener;

    /**
     * Double-checked lazy creation under the class lock.
     */
    public static ReverseGeocodingUtils getInstance() {
        if (reverseGeocodingUtils == null) {
            synchronized (ReverseGeocodingUtils.class) {
                if (reverseGeocodingUtils == null) {
                    reverseGeocodingUtils = new ReverseGeocodingUtils();
                }
            }
        }
        return reverseGeocodingUtils;
    }


    /**
     * synchronized guards only the setup of the request; the result arrives later through
     * onRegeocodeSearched.
     */
    public synchronized void getAddress(Context mContext, LatLonPoint latLonPoint, SetGeocodeListener listener) {
        setGeocodeListener = listener;

        GeocodeSearch geocodeSearch = new GeocodeSearch(mContext);
        // Registers the static shared instance, not necessarily this object, as the callback.
        geocodeSearch.setOnGeocodeSearchListener(reverseGeocodingUtils);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示坐标系类型
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        setGeocodeListener.onGeocodeListener(result, rCode);

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }


    public interface SetGeocodeListener {
        void onGeocodeListener(RegeocodeResult result, int rCode);
    }
}
