/*
 * Draws one bus route (a BusPath between a departure point and a destination point) through the
 * shared RouteOverlay drawing code, supplying this app's icons for the start, end, bus and walk
 * markers. addToMap first removes anything this overlay drew before, then draws the route and fits
 * the camera to it.
 */
package com.raltalix.cct.bus.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.raltalix.cct.R;

/**
 *    Desc: 主要显示一条乘车线路
 */
public class ZXBusRouteOverlay extends RouteOverlay {
    public ZXBusRouteOverlay(Context context, AMap amap, BusPath buspath, LatLonPoint leavePoint,
                             LatLonPoint destinationPoint) {
        super(context, amap, buspath, leavePoint, destinationPoint);
    }

    @Override
    protected int getWalkColor() {
        // Keeps the walk line colour from RouteOverlay unchanged.
        return super.getWalkColor();
    }

    /**
     * 清除已有覆盖物，绘制线路并缩放到线路范围。
     */
    public void addToMap() {
        // Removing first means repeated calls replace the drawn route instead of adding more
        // copies of it.
        removeFromMap();
        super.addToMap();
        // Runs after drawing, so the camera bounds cover the route that was just added.
        zoomToSpan();
    }

    @Override
    protected BitmapDescriptor getBusBitmapDescriptor() {
        // Each descriptor getter loads its drawable resource again on every call.
        return BitmapDescriptorFactory.fromResource(R.drawable.transfer_station);
    }

    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.terminal_station_icon);
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.originating_station_icon);
    }

    @Override
    protected BitmapDescriptor getWalkBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.walk_icon);
    }
}
