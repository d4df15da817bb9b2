// Stand-in for AMap's SDK (written from the project's calls): the corners of the shown map.
package com.amap.api.maps.model;

public final class VisibleRegion {

    /** Top left corner of the view. */
    public final LatLng farLeft;
    /** Bottom right corner of the view. */
    public final LatLng nearRight;

    public VisibleRegion(LatLng farLeft, LatLng nearRight) {
        this.farLeft = farLeft;
        this.nearRight = nearRight;
    }
}
