// Stand-in for AMap's SDK (written from the project's calls): converts between map points and view pixels (Web Mercator).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Map rotation and tilt are ignored here, unlike AMap's projection, so pixels depend only on the
 * centre, the zoom and the view size.
 */
public final class Projection {

    private static final double TILE = 256.0;

    private final LatLng target;
    private final float zoom;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
    }

    static double worldX(double longitude, double worldSize) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    static double worldY(double latitude, double worldSize) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    static double worldSize(float zoom) {
        return TILE * Math.pow(2, zoom);
    }

    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize(zoom);
        double x = worldX(latLng.longitude, size) - worldX(target.longitude, size) + width / 2.0;
        double y = worldY(latLng.latitude, size) - worldY(target.latitude, size) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize(zoom);
        double x = worldX(target.longitude, size) + point.x - width / 2.0;
        double y = worldY(target.latitude, size) + point.y - height / 2.0;
        double longitude = x / size * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(fromScreenLocation(new Point(0, 0)), fromScreenLocation(new Point(width, height)));
    }
}
