/*
 * Wraps an AMap and keeps every marker and polyline it adds so later calls can move or replace
 * them. The start, end, boarding and alighting markers are single markers that placeMarker moves
 * in place. Route-site and road-car markers are removed and redrawn as a group, and car markers
 * are kept one per bus number. Polylines only accumulate. The zoom methods fit the camera to the
 * bounds of a list of points.
 */
package com.raltalix.cct.regularBus.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.raltalix.cct.R;
import com.raltalix.cct.base.utils.CommonUtils;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPositionCBBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定制公交/公务车地图：线路、起终点、上下车点、途经点和车辆的marker
 */
public class RegularBusMarkerAndPaths {

    private Context context;
    private AMap aMap;
    /**
     * Each stays null until its method is first called with a non-null position.
     */
    private Marker startMarker, endMarker, onAddMarker, offAddMarker;
    /**
     * Kept as references, though nothing here ever removes them, so each drawBusLine adds another
     * line.
     */
    private List<Polyline> polylines = new ArrayList<>();
    private List<Marker> siteMarkers = new ArrayList<>();
    private List<Marker> roadCarMarkers = new ArrayList<>();
    /**
     * Keyed by bus number, so each bus has one marker that moves.
     */
    private Map<String, Marker> carMarkers = new HashMap<>();

    public RegularBusMarkerAndPaths(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
    }

    /**
     * 信息窗口显示marker的标题，没有标题时不显示
     */
    public void render(Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleUi = (TextView) view.findViewById(R.id.title_lvse);
        // A null or empty title hides the whole info-window view; the else branch does not set it
        // visible again.
        if (CommonUtils.isEmptyOrNullString(title)) {
            view.setVisibility(View.GONE);
        } else {
            titleUi.setText(title);
        }
    }

    /**
     * 画线路，之前画的线路保留
     */
    public void drawBusLine(List<LatLng> pathPoints) {
        if (pathPoints == null || pathPoints.isEmpty()) {
            return;
        }
        Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(pathPoints)
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.icon_road_arrow_green))
                .width(CommonUtils.dipToPx(context, 20f)));
        polylines.add(polyline);
    }

    /**
     * 移动地图使所有点可见
     */
    public void zoomToSpan(List<LatLng> points) {
        LatLngBounds bounds = getBounds(points);
        if (bounds != null) {
            // The bounds are fitted with 40 dp of padding on each side.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, CommonUtils.dipToPx(context, 40f)));
        }
    }

    /**
     * 移动地图使所有点落在地图上半部分，下半部分留给信息栏
     */
    public void zoomToSpanHalfMap(List<LatLng> points) {
        LatLngBounds bounds = getBounds(points);
        if (bounds != null) {
            double height = bounds.northeast.latitude - bounds.southwest.latitude;
            // The bounds are extended downward by their own height. For example, latitudes 30.0 to
            // 30.2 give a height of 0.2, so 29.8 is added and the points fill only the upper half
            // of the view.
            bounds = bounds.including(new LatLng(bounds.southwest.latitude - height, bounds.southwest.longitude));
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, CommonUtils.dipToPx(context, 40f)));
        }
    }

    private LatLngBounds getBounds(List<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        // Starts from a zero-size box at the first point and widens it with each point; including
        // that first point again changes nothing.
        LatLngBounds bounds = new LatLngBounds(points.get(0), points.get(0));
        for (LatLng point : points) {
            bounds = bounds.including(point);
        }
        return bounds;
    }

    /**
     * 起点
     */
    public void startAddreMarker(LatLng lng) {
        startMarker = placeMarker(startMarker, lng, R.drawable.img_startaddre, context.getString(R.string.start_addre));
    }

    /**
     * 终点
     */
    public void endAddreMarker(LatLng lng) {
        endMarker = placeMarker(endMarker, lng, R.drawable.img_endaddre, context.getString(R.string.end_addre));
    }

    /**
     * 上车点
     */
    public void onAddMarkerView(LatLng lng) {
        onAddMarker = placeMarker(onAddMarker, lng, R.drawable.regularbus_on_addre, context.getString(R.string.regularbus_on_addre));
    }

    /**
     * 下车点
     */
    public void onOffaddMarkerView(LatLng lng) {
        offAddMarker = placeMarker(offAddMarker, lng, R.drawable.regularbus_off_addre, context.getString(R.string.regularbus_off_addre));
    }

    private Marker placeMarker(Marker marker, LatLng lng, int icon, String title) {
        // A null position leaves the existing marker unchanged, or leaves it absent if there is
        // none.
        if (lng == null) {
            return marker;
        }
        if (marker != null) {
            // An existing marker only moves; its title and icon stay as they were first set.
            marker.setPosition(lng);
        } else {
            marker = aMap.addMarker(new MarkerOptions()
                    .title(title)
                    .position(lng)
                    .icon(BitmapDescriptorFactory.fromResource(icon)));
        }
        return marker;
    }

    /**
     * 途经点，替换之前的途经点
     */
    public void showDrawRouteSite(List<LatLng> sites) {
        for (Marker marker : siteMarkers) {
            marker.remove();
        }
        siteMarkers.clear();
        for (int i = 0; i < sites.size(); i++) {
            // Sites are titled by their 1-based position, passed as a format argument to
            // regularbus_route_site.
            siteMarkers.add(aMap.addMarker(new MarkerOptions()
                    .title(context.getString(R.string.regularbus_route_site, i + 1))
                    .position(sites.get(i))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.regularbus_route_site))));
        }
    }

    /**
     * 线路上的车辆，替换之前的车辆；busNo是车辆的标题
     */
    public void drawRoadCarListForRoadListMap(List<QueryRegularBusPositionCBBean.RlBean> cars, String busNo) {
        for (Marker marker : roadCarMarkers) {
            marker.remove();
        }
        roadCarMarkers.clear();
        // A null list still clears the old car markers, leaving no cars shown.
        if (cars == null) {
            return;
        }
        for (QueryRegularBusPositionCBBean.RlBean car : cars) {
            // Every car in the list gets the same busNo as its title.
            roadCarMarkers.add(aMap.addMarker(new MarkerOptions()
                    .title(busNo)
                    .position(new LatLng(car.getLatitude(), car.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.img_car))));
        }
    }

    /**
     * 某辆车的位置，每个车牌号一个marker
     */
    public void carLocationMarker(LatLng lng, String busNo) {
        // A null position for a bus number with no marker stores null under that key, so the next
        // call with a position creates the marker.
        carMarkers.put(busNo, placeMarker(carMarkers.get(busNo), lng, R.drawable.img_car, busNo));
    }
}
