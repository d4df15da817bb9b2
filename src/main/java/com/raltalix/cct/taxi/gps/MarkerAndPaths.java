/*
 * Keeps one marker each for the user, the driver, the start and the destination on an AMap, and
 * draws the route as a textured polyline. Each marker method creates its marker on the first valid
 * position and afterwards only moves it, then opens its info window. Positions with a coordinate
 * at or below zero are ignored, except that the driver marker is removed. driverMarkerDirection
 * has to run before driverMarker for the icon to match the latest heading. render fills a custom
 * info-window view from a marker's title.
 */
package com.raltalix.cct.taxi.gps;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.raltalix.cct.R;
import com.raltalix.cct.base.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *  添加起点 结束点 和画路径
 *
 */
public class MarkerAndPaths {

    private Context context;
    private AMap aMap;
    private Marker startMarker;
    private Marker endMarker;
    private Marker driverMarker,userMarker;
    /**
     * Heading from the last driverMarkerDirection call; true, the initial value, selects the
     * west-facing car icon.
     */
    private boolean markerDirection = true;
    /**
     * Collects each polyline drawBusLine adds; an entry is null when the path was null or empty,
     * because drawPartOfBusLine then returns null.
     */
    private List<Polyline> polylines;
    private HashMap<String, List<LatLng>> pointMap;

    public static MarkerAndPaths sInstance;

    public MarkerAndPaths(Context context,AMap aMap) {
        this.context = context;
        this.aMap = aMap;
    }
    /**
     * Puts the marker title into the view's title_lvse text. With a null or empty title the whole
     * view is set to GONE instead, and the text is left unchanged.
     */
    public void render(Marker marker, View view) {

        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title_lvse));
        if (!CommonUtils.isEmptyOrNullString(title)) {
            /** 地址 */
            titleUi.setText(title);
        }
        // 如果没有文字，就隐藏视图
        if (CommonUtils.isEmptyOrNullString(title)) {
            view.setVisibility(View.GONE);
        }

    }


    /**
     * Turns a drawable resource into a marker icon by setting it as the background of a new
     * TextView and rendering that view through BitmapDescriptorFactory.fromView.
     */
    private BitmapDescriptor getStationBitmap(int id){
        TextView menu = new TextView(context);
        menu.setBackgroundResource(id);
        return BitmapDescriptorFactory
                .fromView(menu);
    }

    /**
     * 添加当前用户 marker
     */
    public void userMarker(LatLng lng){
        // Both coordinates must be positive; otherwise nothing changes and an existing user marker
        // stays where it was.
        if (GpsUtils.latlngIsNotNull(lng.latitude) && GpsUtils.latlngIsNotNull(lng.longitude)) {
            BitmapDescriptor bitmapDescriptor = getStationBitmap(R.drawable.img_user_location);
            // An existing marker is only moved, so the icon built above is used only when the
            // marker is first created.
            if (userMarker != null) {
                userMarker.setPosition(lng);
            } else {
                userMarker = aMap.addMarker(new MarkerOptions()
                        .title(context.getResources().getString(R.string.my_location))
                        .position(lng)
                        .icon(bitmapDescriptor)
                        .draggable(true));

            }
            userMarker.showInfoWindow();
        }
    }

    /** 设置司机方向 marker */
    public void driverMarkerDirection(double last,double now){
    // Stores the heading for the next driverMarker call: last and now are longitudes, and an equal
    // or smaller new value keeps the west icon.
    markerDirection =  GpsUtils.markerDirection(last,now);
    }
    /**
     * 添加司机 marker
     */
    public void driverMarker(LatLng lng){
        if (GpsUtils.latlngIsNotNull(lng.latitude) && GpsUtils.latlngIsNotNull(lng.longitude)) {
            // Unlike the other markers, an existing driver marker also has its icon replaced on
            // every call, so a heading change shows at once.
            BitmapDescriptor bitmapDescriptor = getStationBitmap(markerDirection ? R.drawable.img_car_west : R.drawable.img_car);
            if (driverMarker != null) {
                driverMarker.setPosition(lng);
                driverMarker.setIcon(bitmapDescriptor);
            } else {
                driverMarker = aMap.addMarker(new MarkerOptions()
                        .title(context.getResources().getString(R.string.driver_location))
                        .position(lng)
                        .icon(bitmapDescriptor)
                        .draggable(true));

            }
            driverMarker.showInfoWindow();

        } else{
            // An invalid position, such as 0,0, removes the driver marker and clears the field, so
            // the next valid position creates a new marker.
            if (driverMarker != null){
                driverMarker.remove();
                driverMarker = null;
            }
        }
    }



    /**
     * 添加出发地 marker
     */
    public void startAddreMarker(LatLng lng){
        // Same create-or-move pattern as userMarker, with the start icon and title; invalid
        // coordinates leave the marker as it is.
        if (GpsUtils.latlngIsNotNull(lng.latitude) && GpsUtils.latlngIsNotNull(lng.longitude)) {
            BitmapDescriptor bitmapDescriptor = getStationBitmap(R.drawable.img_startaddre);
            if (startMarker != null) {
                startMarker.setPosition(lng);
            } else {
                startMarker = aMap.addMarker(new MarkerOptions()
                        .title(context.getResources().getString(R.string.start_addre))
                        .position(lng)
                        .icon(bitmapDescriptor)
                        .draggable(true));

            }
            startMarker.showInfoWindow();

        }
    }

    /**
     * 添加目的地 marker
     */
    public void endAddreMarker(LatLng lng){
        // Same pattern for the destination marker with its own icon and title.
        if (GpsUtils.latlngIsNotNull(lng.latitude) && GpsUtils.latlngIsNotNull(lng.longitude)) {
            BitmapDescriptor bitmapDescriptor = getStationBitmap(R.drawable.img_endaddre);
            if (endMarker != null) {
                endMarker.setPosition(lng);
            } else {
                endMarker = aMap.addMarker(new MarkerOptions()
                        .title(context.getResources().getString(R.string.end_addre))
                        .position(lng)
                        .icon(bitmapDescriptor)
                        .draggable(true));

            }
            endMarker.showInfoWindow();
        }
    }


    public void drawBusLine(List<LatLng> pathPoints) {
        if (polylines == null) {
            polylines = new ArrayList<Polyline>();
        }
        pointMap=new LinkedHashMap<>();
        pointMap.entrySet().iterator();

        // Draws the whole path as a single polyline with the green arrow texture.
        Polyline polyline = drawPartOfBusLine(pathPoints, R.drawable.icon_road_arrow_green);
        polylines.add(polyline);
    }



    public Polyline drawPartOfBusLine(List<LatLng> navLatLng, int id) {
        // Returns null without touching the map for a null or empty point list.
        if (navLatLng == null || navLatLng.isEmpty()) {
            return null;
        }
        Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(navLatLng)
                .setCustomTexture(BitmapDescriptorFactory.fromResource(id))
                .width(CommonUtils.dipToPx(context, 30f)));
        return polyline;
    }
}
