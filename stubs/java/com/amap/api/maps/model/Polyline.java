// Stand-in for AMap's SDK (written from the project's calls): a line kept by the map stand-in.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final AMap map;
    private List<LatLng> points;
    private final float width;

    /**
     * The custom texture set on the options is dropped here, whereas AMap draws the line with it.
     */
    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.points = new ArrayList<LatLng>(options.points);
        this.width = options.width;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<LatLng>(points);
        if (map != null) {
            map.refresh();
        }
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        if (map != null) {
            map.removePolyline(this);
        }
    }
}
