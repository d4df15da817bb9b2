/*
 * Draws a bus line from an AMap BusLineItem as one polyline along its direction coordinates and a
 * marker for each station. The first and last stations get their own icons, and the middle ones
 * are numbered. The polyline is kept and re-pointed on later draws, while station markers are
 * removed and rebuilt each time. zoomToSpan fits the camera to the first and last stations,
 * showTargetStationInfo animates to one station, and setMarkerVisible hides middle stations at
 * zoom 10 or below.
 */
package com.raltalix.cct.bus.overlay;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.NavigateArrow;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.raltalix.cct.R;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import java.util.ArrayList;
import java.util.List;

public class ZXBusLineOverlay {
    private AMap aMap;
    private Context context;
    private Polyline busPolyline;
    public List<Marker> stationMarkerList;
    private BusLineItem busLineItem;
    private NavigateArrow navigateArrow;

    public ZXBusLineOverlay(AMap aMap, Context context){
        this.aMap = aMap;
        this.context = context;
    }

    public void drawBusLine(BusLineItem busLineItem) {
        if(busLineItem == null ){
            return;
        }
        // clear() removes only station markers; the polyline stays and is updated in place below.
        clear();
        this.busLineItem = busLineItem;
        List<BusStationItem> busStationItems = busLineItem.getBusStations();
        // A line with no station list draws nothing and leaves the previous polyline as it was.
        if (busStationItems != null) {
            drawBusLine(ZXBusUtil.LatLonPointToLatLng(busLineItem.getDirectionsCoordinates()));
            drawStations(busStationItems);
        }
    }


    private void drawBusLine(List<LatLng> lineLatlngList) {
        if (lineLatlngList == null || lineLatlngList.isEmpty())
            return;
        // The polyline is created once, 25 dp wide and textured; later lines only replace its
        // points. remove() nulls it, so the next draw creates a new one.
        if (busPolyline == null) {
            busPolyline = aMap.addPolyline(new PolylineOptions()
                    .addAll(lineLatlngList)
                    .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.route_arrow_icon))
                    .width(ZXBusUtil.dip2px(context, 25)));
        } else {
            busPolyline.setPoints(lineLatlngList);
        }

    }

    private void drawStations(List<BusStationItem> busStationItems) {
        if (busStationItems == null || busStationItems.isEmpty())
            return;
        stationMarkerList = new ArrayList<Marker>();
        for (int i = 0; i < busStationItems.size(); i++) {
            LatLng latLng = new LatLng(busStationItems.get(i).getLatLonPoint().getLatitude(), busStationItems.get(i).getLatLonPoint().getLongitude());
            int resId = R.drawable.bus_station_icon;
            if (i == 0) {
                resId = R.drawable.originating_station_icon;
            } else if (i == busStationItems.size() - 1) {
                resId = R.drawable.terminal_station_icon;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.station_mark_layout, null);
            TextView textView =(TextView) view.findViewById(R.id.station_index);
            if (i > 0 && i < busStationItems.size() - 1) {

                // Middle stations show their 1-based number, padded with spaces below 10; for
                // example, i = 2 shows " 3 ".
                String index=(i + 1) + "";
                if (i+1<10)
                    index=" "+index+" ";
                textView.setText(index);
            }

            view.setBackgroundResource(resId);
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.title(busStationItems.get(i).getBusStationName());
            options.icon(BitmapDescriptorFactory.fromView(view)).setFlat(true);
            Marker marker = aMap.addMarker(options);
            stationMarkerList.add(marker);
        }
    }

    private void drawLineArrow(List<LatLng> lineLatlngList, List<BusStationItem> busStations) {
        if (busStations == null || busStations.isEmpty() || (lineLatlngList == null || lineLatlngList.isEmpty()))
            return;
        for (int i = 1; i < busStations.size() - 1; i++) {
            for (int j = 1; j < 5; j++) {
                int index = i * j;
                Log.e("zxbuslog", "index===" + index);
            }
        }
    }


    public void setMarkerVisible(int zoomLevel) {
        // stationMarkerList must come from a drawn line because it is not null-checked. At zoom 10
        // or below only the ends stay visible. Index 1 stands for all middle markers, so a loop
        // runs only when the state changes.
        if (zoomLevel <= 10) {
            if (stationMarkerList.size() > 2 && stationMarkerList.get(1).isVisible()) {
                for (int i = 0; i < stationMarkerList.size(); i++) {
                    if (i != 0 && i != stationMarkerList.size() - 1)
                        stationMarkerList.get(i).setVisible(false);
                }
            }
        } else if (zoomLevel > 10) {
            if (stationMarkerList.size() > 2 && !stationMarkerList.get(1).isVisible()) {
                for (int i = 0; i < stationMarkerList.size(); i++) {
                    if (i != 0 && i != stationMarkerList.size() - 1)
                        stationMarkerList.get(i).setVisible(true);
                }
            }
        }
    }

    public void remove() {
        clear();
        if (busPolyline != null) {
            busPolyline.remove();
            busPolyline = null;
        }
        // Nulling the list makes drawStations build a new one on the next draw.
        if (stationMarkerList != null)
            stationMarkerList = null;
    }

    public void clear() {
        if (stationMarkerList == null || stationMarkerList.isEmpty())
            return;
        for (Marker station : stationMarkerList) {
            station.remove();
        }
        stationMarkerList.clear();
    }

    public void zoomToSpan() {
        List<BusStationItem> busStations = null;
        // Needs busLineItem from drawBusLine and a non-empty station list. Only the first and last
        // stations bound the view.
        if (busLineItem.getBusStations() != null) {
            busStations = busLineItem.getBusStations();
        }
        if (busStations != null) {
            BusStationItem busStation = busStations.get(0);
            BusStationItem busStation1 = busStations.get(busStations.size() - 1);
            LatLng latLng = new LatLng(busStation.getLatLonPoint().getLatitude(), busStation.getLatLonPoint().getLongitude());
            LatLng latLng2 = new LatLng(busStation1.getLatLonPoint().getLatitude(), busStation1.getLatLonPoint().getLongitude());
            //当站点在X轴排列时
            LatLngBounds bounds=null;
            // The corners are arranged so the first argument is south-west and the second
            // north-east. Example: first (30.1, 120.2) and last (30.0, 120.4) give south-west
            // (30.0, 120.2) and north-east (30.1, 120.4).
            if (latLng.latitude > latLng2.latitude) {
                if (latLng.longitude > latLng2.longitude)
                    bounds = new LatLngBounds(latLng2, latLng);
                else {
                    LatLng latLngTemp1 = new LatLng(latLng2.latitude, latLng.longitude);
                    LatLng latLngTemp2 = new LatLng(latLng.latitude, latLng2.longitude);
                    bounds = new LatLngBounds(latLngTemp1, latLngTemp2);
                }
            } else {
                bounds= new LatLngBounds(latLng, latLng2);
                if (latLng.longitude < latLng2.longitude)
                    bounds.including(latLng).including(latLng2);
                else {
                    LatLng latLngTemp1 = new LatLng(latLng.latitude, latLng2.longitude);
                    LatLng latLngTemp2 = new LatLng(latLng2.latitude, latLng.longitude);
                    bounds = new LatLngBounds(latLngTemp1, latLngTemp2);
                }
            }
            // 100 is the padding in pixels around the bounds.
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 100);
            aMap.moveCamera(update);
        }
    }

    public void showTargetStationInfo(int position, int zoomLevel) {
        if (stationMarkerList == null || stationMarkerList.size() <= position) {
            return;
        }
        final Marker marker = stationMarkerList.get(position);
        marker.showInfoWindow();
        // Zoom levels below 13 become 14 before the animation; 13 and above are kept.
        if (zoomLevel < 13) {
            zoomLevel = 14;
        }
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoomLevel);
        aMap.animateCamera(update);
    }

}
