// Stand-in for AMap's SDK (written from the project's calls): a marker kept by the map stand-in.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;

public final class Marker {

    private final AMap map;
    private final String id;
    private LatLng position;
    private Point pixelPosition;
    private String title;
    private BitmapDescriptor icon;
    private boolean visible = true;
    private boolean infoWindowEnable = true;
    private float rotateAngle;
    private Object object;
    private boolean removed;

    /**
     * Only the position, title and icon are taken from the options; draggable and flat are
     * dropped, whereas AMap's marker takes both from its options and reports them through
     * isDraggable and isFlat.
     */
    public Marker(AMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
    }

    public String getId() {
        return id;
    }

    /**
     * A marker fixed to a screen point follows the camera, so its position is read back from
     * the map.
     */
    public LatLng getPosition() {
        if (pixelPosition != null && map != null) {
            return map.getProjection().fromScreenLocation(pixelPosition);
        }
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        this.pixelPosition = null;
        refresh();
    }

    public void setPositionByPixels(int x, int y) {
        this.pixelPosition = new Point(x, y);
        refresh();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        refresh();
    }

    /** The map stand-in keeps no snippet text, as the project sets none. */
    public String getSnippet() {
        return null;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        refresh();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        refresh();
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        refresh();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        if (!enable && map != null) {
            map.hideInfoWindow(this);
        }
    }

    public void showInfoWindow() {
        if (map != null && !removed && infoWindowEnable) {
            map.showInfoWindow(this);
        }
    }

    /** Draws this marker above the others. */
    public void setToTop() {
        if (map != null && !removed) {
            map.bringToTop(this);
        }
    }

    public void remove() {
        if (map != null && !removed) {
            map.removeMarker(this);
        }
        removed = true;
    }

    public void destroy() {
        remove();
        icon = null;
        object = null;
    }

    private void refresh() {
        if (map != null && !removed) {
            map.refresh();
        }
    }
}
