// Stand-in for AMap's SDK (written from the project's calls): one change of the map camera.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    /** New centre, or null to keep it. */
    final LatLng target;
    /** New zoom, or NaN to keep it. */
    final float zoom;
    /** Added to the zoom (zoom in and out). */
    final float zoomBy;
    /** Box to show, or null. */
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.padding = padding;
    }
}
