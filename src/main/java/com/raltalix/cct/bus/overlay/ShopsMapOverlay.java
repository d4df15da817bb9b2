/*
 * Keeps shop markers on an AMap map in step with shop lists fetched for the visible area.
 * getShopsForCurrentMap throttles calls and schedules one request on a Handler. When it runs, the
 * current corners and the latest city id go to ZXBusRedPackAPI.getIndexShops. onGetShops
 * reconciles markers by shop id, and release destroys them and cancels a pending request.
 */
package com.raltalix.cct.bus.overlay;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.raltalix.cct.R;
import com.raltalix.cct.base.http.ZXBusRedPackAPI;
import com.raltalix.cct.bus.entity.ShopsInfo;
import com.raltalix.cct.bus.utils.ZXBusLog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class ShopsMapOverlay {
    private Context mContext;
    private AMap mAmap;
    private LinkedHashMap<String, Marker> mShopsMarkers;
    /**
     * Built with no Looper argument, so it posts to the Looper of the constructing thread, and
     * action runs there.
     */
    private Handler handler;
    private long lastReqestTime;
    private int requstCityId;
    private int index;

    public ShopsMapOverlay(AMap aMap, Context context) {
        mAmap = aMap;
        mContext = context;
        mShopsMarkers = new LinkedHashMap<>();
        handler = new Handler();
    }

    public void getShopsForCurrentMap(int cityId) {
        requstCityId = cityId;
        long now = System.currentTimeMillis();
        // A call is accepted only when more than 3000 ms have passed since the last accepted one.
        // Calls in between still set requstCityId, so the delayed request uses the newest city.
        // Example: calls at t, t+1000 and t+3500 schedule requests at t+3000 and t+6500.
        if (now - lastReqestTime > 3000) {
            lastReqestTime = now;

            handler.postDelayed(action, 3000);

        }
    }

    private void reqestShops() {
        // The region is read when the action runs, not when it was scheduled, so camera moves
        // during the delay count.
        VisibleRegion region = mAmap.getProjection().getVisibleRegion();
        ZXBusRedPackAPI.getIndexShops(region.farLeft, region.nearRight, requstCityId);
    }

    private Runnable action = new Runnable() {

        @Override
        public void run() {

            reqestShops();
        }
    };

    public void release() {
        for (Marker marker : mShopsMarkers.values()) {
            marker.destroy();
        }
        mShopsMarkers.clear();
        handler.removeCallbacks(action);
    }

    public void onGetShops(List<ShopsInfo> shopsInfos) {
        if (shopsInfos == null) {
            return;
        }

        ZXBusLog.d("ShopsMapOverlay", Arrays.toString(shopsInfos.toArray()));

        // Swapping in a fresh map leaves oldMarkers holding only shops missing from the new list,
        // and those are removed below. A null list leaves the markers as they are, while an empty
        // list removes them all.
        LinkedHashMap<String, Marker> oldMarkers = mShopsMarkers;

        mShopsMarkers = new LinkedHashMap<>();

        for (ShopsInfo shopsInfo : shopsInfos) {
            String key = shopsInfo.getShopId();
            if (oldMarkers.containsKey(key)) {
                mShopsMarkers.put(key, oldMarkers.get(key));
                oldMarkers.remove(key);
                continue;
            }
            View view = LayoutInflater.from
                    (mContext).inflate(R.layout.view_shop_mark, null);
            TextView tv = (TextView) view.findViewById(R.id.shop_name);
            tv.setText(shopsInfo.getName());

            LatLng markerLatLng = new LatLng(shopsInfo.getLatitude(), shopsInfo.getLongitude());

            Marker marker = mAmap.addMarker(new MarkerOptions()
                    .title(shopsInfo.getName().trim())
                    .position(markerLatLng)
                    .icon(BitmapDescriptorFactory.fromView(view))
                    .draggable(true));
            marker.setObject(shopsInfo);
            mShopsMarkers.put(key, marker);
        }

        for (Marker marker : oldMarkers.values()) {
            marker.remove();
            marker.destroy();
        }
    }

    public void showCurrentShops() {

    }
}
