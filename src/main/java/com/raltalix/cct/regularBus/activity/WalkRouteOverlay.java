/*
 * Draws one walking path on an AMap map by passing it as a one-element list to
 * ZXBusWalkRouteOverlay, and removes it again by clearing that overlay.
 */
package com.raltalix.cct.regularBus.activity;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.raltalix.cct.bus.overlay.ZXBusWalkRouteOverlay;

import java.util.Collections;

/**
 * 一条步行路线(从用户位置到上车点)的覆盖物；起终点已由页面标出，这里只画路线
 */
public class WalkRouteOverlay {

    private final ZXBusWalkRouteOverlay overlay;
    private final WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint startPoint, LatLonPoint targetPoint) {
        // The overlay is bound to the given map here, and both methods act on it.
        this.overlay = new ZXBusWalkRouteOverlay(context, aMap);
        this.walkPath = walkPath;
    }

    public void addToMap() {
        overlay.drawWalk(Collections.singletonList(walkPath));
    }

    public void removeFromMap() {
        overlay.clear();
    }
}
