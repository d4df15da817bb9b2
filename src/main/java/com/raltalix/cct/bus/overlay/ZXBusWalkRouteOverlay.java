/*
 * Draws the walking parts of a trip as thin textured polylines, one for each WalkStep of each
 * WalkPath, and removes them again later. Every polyline drawn is kept in stepPolylines so that
 * clear can take it off the map. clear also removes any markers held in markerMap and empties both
 * collections, leaving the overlay reusable. remove goes further and sets both collections to
 * null, so drawWalk must not be called after it.
 */
package com.raltalix.cct.bus.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.raltalix.cct.R;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Desc: 绘制步行线路的覆盖物
 */
public class ZXBusWalkRouteOverlay{
    private Context context;
    private List<Polyline> stepPolylines;
    private HashMap<String, Marker> markerMap;
    private AMap aMap;

    public ZXBusWalkRouteOverlay(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
        this.markerMap = new HashMap<>();
        this.stepPolylines = new ArrayList<>();
    }


    public void drawWalk(List<WalkPath> walkPaths) {
        // A null or empty list draws nothing. Null paths and paths with null or empty step lists
        // are skipped below.
        if (walkPaths==null||walkPaths.isEmpty()){
            return;
        }
        for (int i=0;i<walkPaths.size();i++){
            WalkPath walkPath=walkPaths.get(i);
            if (walkPath!=null) {
                List<WalkStep> walkSteps = walkPath.getSteps();
                if (walkSteps!=null&&!walkSteps.isEmpty()) {
                    for (int j=0;j<walkSteps.size();j++) {
                        WalkStep walkStep = walkSteps.get(j);
                        // Each step becomes its own polyline, so a path with k steps adds k lines.
                        // The steps' LatLonPoints are converted to LatLng, and the line is drawn
                        // 10 dp wide with an arrow texture.
                        Polyline polyline = aMap.addPolyline(
                                new PolylineOptions().addAll(ZXBusUtil.LatLonPointToLatLng(walkStep.getPolyline()))
                                        .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.route_arrow_icon1))
                                        .width(ZXBusUtil.dip2px(context, 10)));
                        stepPolylines.add(polyline);
                    }
                }
            }
        }
    }

    /**
     * 删除步行路线和站点图标。
     */
    public void remove() {
        clear();
        // Setting the collections to null ends this instance: a later drawWalk would try to add to
        // a null list.
        stepPolylines = null;
        markerMap = null;
    }

    /**
     * 清理现场
     */
    public void clear() {
        if (stepPolylines != null && !stepPolylines.isEmpty()) {
            for (Polyline busLine : stepPolylines) {
                busLine.remove();
            }
            stepPolylines.clear();
        }

        if (markerMap != null && !markerMap.isEmpty()) {
            //清理所有站点的覆盖物
            for (String key : markerMap.keySet()) {
                // Each marker held in the map is removed from the AMap, and then the map itself is
                // emptied.
                Marker stationMarker = markerMap.get(key);
                stationMarker.remove();
            }
            markerMap.clear();
        }
    }


}
