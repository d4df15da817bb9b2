/*
 * Draws a planned bus trip on the map: one textured polyline per ride step, a marker for each
 * station passed, walking segments through a ZXBusWalkRouteOverlay, and markers at both ends of
 * the trip. The constructor places the two end markers once. createRoutePlanView then clears
 * earlier step drawings, copies the plan's steps into stepModels, draws the steps and walking
 * paths, and fits the camera. stepModels, stepPolylines and stationMarkers hold the state that
 * clear empties. The end markers are not stored, so clear and remove leave them on the map. remove
 * also sets the two drawing lists to null, so the overlay must not draw again afterwards.
 */
package com.raltalix.cct.bus.overlay;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.raltalix.cct.R;
import com.raltalix.cct.bus.entity.BusRoutePlanModel;
import com.raltalix.cct.bus.entity.BusRoutePlanStepModel;
import com.raltalix.cct.bus.entity.BusStationModel;
import com.raltalix.cct.bus.utils.ZXBusLatLngUtil;
import com.raltalix.cct.bus.utils.ZXBusMarkerUtil;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import java.util.ArrayList;
import java.util.List;

public class ZXBusRoutePlanOverlay {

    private Context context;

    private List<BusRoutePlanStepModel> stepModels;
    private List<Polyline> stepPolylines;
    private List<Marker> stationMarkers;
    private AMap aMap;
    private ZXBusWalkRouteOverlay walkRouteOverlay;

    /**
     * The start and end of the whole trip. They place the end markers and are added to the camera
     * bounds for every step.
     */
    private LatLonPoint startlLatLonPoint,endLatLonPoint;

    public ZXBusRoutePlanOverlay(Context context, AMap aMap, LatLonPoint startlLatLonPoint, LatLonPoint endLatLonPoint, String start_station, String end_station) {
        this.context = context;
        this.aMap = aMap;
        this.stepPolylines = new ArrayList<>();
        this.stationMarkers = new ArrayList<>();
        this.stepModels = new ArrayList<>();
        this.walkRouteOverlay = new ZXBusWalkRouteOverlay(context, aMap);

        this.startlLatLonPoint=startlLatLonPoint;
        this.endLatLonPoint=endLatLonPoint;
        // Must follow the two assignments above, because drawBothEndsView reads both points.
        drawBothEndsView(start_station,end_station);
    }


    public void createRoutePlanView(BusRoutePlanModel busRoutePlanModel) {
        // Clears even when the plan is null, so a null plan simply wipes the previous steps and
        // walking lines.
        clear();
        if (busRoutePlanModel != null) {
            // loadPlanData must run first, because drawRoutePlanView and zoomToSpan both read the
            // stepModels it fills.
            loadPlanData(busRoutePlanModel);
            drawRoutePlanView();
            drawWalkView(busRoutePlanModel);
            zoomToSpan();
        }
    }

    private void loadPlanData(BusRoutePlanModel busRoutePlanModel) {
        List<BusRoutePlanStepModel> busRoutePlanStepModels = busRoutePlanModel.getRoutePlanStepModels();
        // A plan with no steps leaves stepModels as clear() left it, which is empty.
        if (busRoutePlanStepModels != null && !busRoutePlanStepModels.isEmpty()) {
            if (stepModels != null) {
                stepModels.clear();
                // The entries are copied into this overlay's own list, so the model's list object
                // is not shared.
                stepModels.addAll(busRoutePlanStepModels);
            }
        }
    }

    private void drawRoutePlanView() {
        if (stepModels != null && stepModels.size() > 0) {
            for (int i = 0; i < stepModels.size(); i++) {
                drawRouteStep(stepModels.get(i), i);
            }
        }
    }


    /**
     *  绘制路径两端图标
     * @param astartName    乘车站的站名
     * @param aendName      下车站的名字
     */
    public void drawBothEndsView(String astartName,String aendName){
        // These two markers are not added to stationMarkers, so clear() does not remove them.
        aMap.addMarker(ZXBusMarkerUtil.createMarkerOptions(new LatLng(startlLatLonPoint.getLatitude(),startlLatLonPoint.getLongitude()),
                astartName, R.drawable.originating_station_icon,context));
        aMap.addMarker(ZXBusMarkerUtil.createMarkerOptions(new LatLng(endLatLonPoint.getLatitude(),endLatLonPoint.getLongitude()),aendName,R.drawable.terminal_station_icon,context));
    }

    public void drawWalkView(BusRoutePlanModel busRoutePlanModel) {
        if (busRoutePlanModel != null) {
            List<WalkPath> walkPaths = busRoutePlanModel.getWalkPaths();
            boolean walkPathsNotNull = walkPaths != null;
            boolean walkPathsNotEmpty = walkPathsNotNull && !walkPaths.isEmpty();
            if (walkPathsNotNull & walkPathsNotEmpty) {
                walkRouteOverlay.drawWalk(walkPaths);
            }
        }
    }



    /**
     * 画路线
     */
    private void drawRouteStep(BusRoutePlanStepModel busRoutePlanStepModel, int currentIndex) {
        if (busRoutePlanStepModel != null) {
            if (busRoutePlanStepModel.getType() == 0) {
                busRoutePlanStepModel.getType();
            }
            // Converts the step's point models into map coordinates for the polyline.
            List<LatLng> latLngs = ZXBusUtil.pointInfoConvertToLatLng(busRoutePlanStepModel.getPointInfoModels());
            Log.e("路线点个数",""+latLngs.size());
            // A 30 dp line with a repeating arrow texture, three times the 10 dp width used for
            // walking lines, so ride segments stand out.
            Polyline busPolyline = aMap.addPolyline(new PolylineOptions().
                    addAll(latLngs).
                    setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.route_arrow_icon)).
                            width(ZXBusUtil.dip2px(context, 30)));
            stepPolylines.add(busPolyline);
            List<BusStationModel> busStationModels = busRoutePlanStepModel.getPassStationModels();
            if (busStationModels != null && busStationModels.size() > 0) {
                for (int i = 0; i < busStationModels.size(); i++) {
                    // The first station gets the bus icon and the text "在<name>上车" (board here).
                    // The last station gets the bus icon and "在<name>下车" (alight here). Middle
                    // stations get the small station icon and empty text. For example, with
                    // stations A, B and C: A is boarding, B is a plain stop, and C is alighting. A
                    // single station counts as i == 0, so it is shown only as boarding.
                    int resourceId = R.drawable.route_bus_icon;
                    String content = "";
                    BusStationModel busStationModel = busStationModels.get(i);
                    if (i == 0) {
                        content = "在" + busStationModel.getStationName() + "上车";
                    } else if (i == busStationModels.size() - 1) {
                        content = "在" + busStationModel.getStationName() + "下车";
                    } else {
                        resourceId = R.drawable.ic_route_station;
                    }
                    Marker stationMarker = aMap.addMarker(ZXBusMarkerUtil.createMarkerOptions(new LatLng(busStationModel.getLatitude(),busStationModel.getLongitude()),
                            busStationModel.getStationName(), resourceId, context, content));
                    stationMarkers.add(stationMarker);
                }
            }
        }
    }

    public void zoomToSpan() {
        List<LatLng> latLngs = new ArrayList<>();

        // For each step, adds the trip's start point, that step's points, then the trip's end
        // point. For example, two steps with 5 and 3 points give 1+5+1 + 1+3+1 = 12 points. The
        // repeated ends do not change the bounds.
        for (BusRoutePlanStepModel stepModel : stepModels) {
            List<LatLng> latLngList = ZXBusUtil.pointInfoConvertToLatLng(stepModel.getPointInfoModels());
            latLngs.add(ZXBusUtil.convertToLatLng(startlLatLonPoint));
            for (LatLng latLng:latLngList){
                latLngs.add(latLng);
            }
            latLngs.add(ZXBusUtil.convertToLatLng(endLatLonPoint));
        }
        LatLngBounds latLngBounds = ZXBusLatLngUtil.createLatLngBounds(latLngs);
        // Fits the camera to the bounds with 100 pixels of padding.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100));
    }


    /**
     * Clears the drawings, then sets both drawing lists to null, so this instance is finished
     * with.
     */
    public void remove() {
        clear();
        stepPolylines = null;
        stationMarkers = null;
    }

    public void clear() {
        if (stepPolylines != null && !stepPolylines.isEmpty()) {
            for (Polyline polyline : stepPolylines) {
                if (polyline != null) {
                    polyline.remove();
                }
            }
            stepPolylines.clear();
        }

        if (stationMarkers != null && !stationMarkers.isEmpty()) {
            for (Marker marker : stationMarkers) {
                // Unlike the polylines above, markers are removed without a null check.
                marker.remove();
            }
            stationMarkers.clear();
        }

        if (stepModels != null && !stepModels.isEmpty()) {
            // Emptying stepModels means a later zoomToSpan sees no steps until new plan data is
            // loaded.
            stepModels.clear();
        }

        if (walkRouteOverlay != null) {
            // Clears the walking lines but keeps the walk overlay usable for the next plan.
            walkRouteOverlay.clear();
        }
    }
}
