/*
 * Draws one transfer plan on the map and later removes it or frames the camera on it. addToMap
 * walks the plan's steps in order and sends each marker and line through addMarker and addLine.
 * Those two methods keep what the map returns in markers and polylines, which removeFromMap uses.
 * They also collect every position and vertex in points, which zoomToSpan reads. zoomToSpan
 * therefore frames the drawing only after addToMap has run; before that it frames just the start
 * and end.
 */
package com.raltalix.cct.bus.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.WalkStep;
import com.raltalix.cct.R;
import com.raltalix.cct.bus.utils.ZXBusUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one AMap transfer plan (BusPath) on the map: start and end markers, each walk leg as a
 * line with a walk marker, and each ride as a line with a marker at its boarding station.
 * Subclasses choose the icons and the walk colour.
 */
public class RouteOverlay {

    /**
     * Colour of every ride line; walk lines take getWalkColor, which subclasses may override.
     */
    private static final int BUS_COLOR = Color.parseColor("#3e9ffe");

    protected Context mContext;
    protected AMap mAMap;
    protected BusPath busPath;
    protected LatLng startPoint;
    protected LatLng endPoint;

    /**
     * Owned handles of what this overlay put on the map, kept so removeFromMap can take each one
     * off again.
     */
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    /**
     * Every marker position and line vertex drawn by the last addToMap; zoomToSpan builds its
     * bounds from these.
     */
    private final List<LatLng> points = new ArrayList<LatLng>();

    public RouteOverlay(Context context, AMap amap, BusPath busPath, LatLonPoint start, LatLonPoint end) {
        this.mContext = context;
        this.mAMap = amap;
        this.busPath = busPath;
        // A null start or end gives a null LatLng; addMarker then draws no marker and zoomToSpan
        // leaves that point out.
        this.startPoint = ZXBusUtil.convertToLatLng(start);
        this.endPoint = ZXBusUtil.convertToLatLng(end);
    }

    /**
     * Adds the plan to the map.
     */
    public void addToMap() {
        // Resetting the points here means zoomToSpan frames only the latest drawing, even after
        // repeated calls.
        points.clear();
        addMarker(startPoint, "起点", getStartBitmapDescriptor());
        if (busPath != null && busPath.getSteps() != null) {
            for (BusStep step : busPath.getSteps()) {
                if (step.getWalk() != null && step.getWalk().getSteps() != null) {
                    // Only the first walk step with a non-empty polyline in each BusStep gets the
                    // walk marker. For example, with three walk steps whose first polyline is
                    // empty, the marker sits at the first point of the second.
                    boolean first = true;
                    for (WalkStep walkStep : step.getWalk().getSteps()) {
                        List<LatLng> walk = ZXBusUtil.LatLonPointToLatLng(walkStep.getPolyline());
                        if (first && !walk.isEmpty()) {
                            addMarker(walk.get(0), "步行", getWalkBitmapDescriptor());
                            first = false;
                        }
                        addLine(walk, getWalkColor());
                    }
                }
                if (step.getBusLine() != null) {
                    if (step.getBusLine().getDepartureBusStation() != null) {
                        // The boarding-station marker takes the full line name as its title,
                        // direction included, e.g. "1路(火车站--客车站)".
                        addMarker(ZXBusUtil.convertToLatLng(step.getBusLine().getDepartureBusStation().getLatLonPoint()),
                                step.getBusLine().getBusLineName(), getBusBitmapDescriptor());
                    }
                    addLine(ZXBusUtil.LatLonPointToLatLng(step.getBusLine().getDirectionsCoordinates()), BUS_COLOR);
                }
            }
        }
        addMarker(endPoint, "终点", getEndBitmapDescriptor());
    }

    private void addMarker(LatLng position, String title, BitmapDescriptor icon) {
        // Skipping null keeps both the map and points free of missing coordinates.
        if (position == null) {
            return;
        }
        markers.add(mAMap.addMarker(new MarkerOptions().position(position).title(title).icon(icon)));
        points.add(position);
    }

    private void addLine(List<LatLng> line, int color) {
        // A line needs two points, so an empty or one-point leg is drawn nowhere and adds nothing
        // to the zoom span.
        if (line.size() < 2) {
            return;
        }
        polylines.add(mAMap.addPolyline(new PolylineOptions().addAll(line)
                .width(ZXBusUtil.dip2px(mContext, 6)).setCustomTexture(colorTexture(color))));
        points.addAll(line);
    }

    /**
     * A small block of one colour, used as line texture.
     */
    private BitmapDescriptor colorTexture(int color) {
        // fromView renders this 8 × 8 single-colour view into a bitmap, which the polyline uses as
        // its texture.
        View view = new View(mContext);
        view.setMinimumWidth(8);
        view.setMinimumHeight(8);
        view.setBackgroundColor(color);
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Removes what this overlay added.
     */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        // points is not cleared here, so zoomToSpan still frames the last drawing after removal.
        markers.clear();
        polylines.clear();
    }

    /**
     * Moves the camera so the start, the end and the drawn plan are in view.
     */
    public void zoomToSpan() {
        // Working on a copy keeps points unchanged. Start and end may appear twice, which leaves
        // the bounds the same.
        List<LatLng> span = new ArrayList<LatLng>(points);
        if (startPoint != null) {
            span.add(startPoint);
        }
        if (endPoint != null) {
            span.add(endPoint);
        }
        if (span.isEmpty()) {
            return;
        }
        // The bounds are seeded with the first point, then widened by each point. The 50 is the
        // padding in pixels around the bounds.
        LatLngBounds bounds = new LatLngBounds(span.get(0), span.get(0));
        for (LatLng point : span) {
            bounds = bounds.including(point);
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    protected int getWalkColor() {
        return Color.parseColor("#6db74d");
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.originating_station_icon);
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.terminal_station_icon);
    }

    protected BitmapDescriptor getBusBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.transfer_station);
    }

    protected BitmapDescriptor getWalkBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.walk_icon);
    }
}
