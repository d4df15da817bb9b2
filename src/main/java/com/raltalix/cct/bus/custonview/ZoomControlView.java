/*
 * Builds a vertical pair of "+" and "-" buttons that step the attached map's zoom by one level.
 * setMapView stores the map and sets the buttons' enabled state from its current camera. Clicks do
 * nothing until a map is set. The buttons change enabled state only when refreshZoomButtonStatus
 * is called, not by themselves when the camera moves.
 */
package com.raltalix.cct.bus.custonview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

/**
 * The zoom buttons ("+" above "-") of the bus maps. A button is disabled at the map's largest
 * or smallest zoom.
 */
public class ZoomControlView extends LinearLayout implements View.OnClickListener {

    /**
     * Zoom bounds in map levels, 3 to 19. They are used both to clamp clicks and to disable the
     * buttons.
     */
    private static final int MAX_ZOOM = 19;
    private static final int MIN_ZOOM = 3;

    private final Button zoomInButton;
    private final Button zoomOutButton;
    private AMap aMap;

    public ZoomControlView(Context context) {
        this(context, null);
    }

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        zoomInButton = new Button(context);
        zoomInButton.setText("+");
        zoomOutButton = new Button(context);
        zoomOutButton.setText("-");
        addView(zoomInButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(zoomOutButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
    }

    /**
     * Connects the buttons to the map of the activity.
     */
    public void setMapView(MapView mapView, AMap aMap, Activity activity) {
        this.aMap = aMap;
        if (aMap.getCameraPosition() != null) {
            // The zoom is cut to an int, so at 18.6 the "+" button stays enabled.
            refreshZoomButtonStatus(aMap.getCameraPosition().target, (int) aMap.getCameraPosition().zoom);
        }
    }

    @Override
    public void onClick(View v) {
        if (aMap == null || aMap.getCameraPosition() == null) {
            return;
        }
        float zoom = aMap.getCameraPosition().zoom;
        // Clamps one step within the bounds: zoom 18.5 goes to 19, and zoom 3.4 goes to 3 rather
        // than 2.4.
        float target = v == zoomInButton ? Math.min(MAX_ZOOM, zoom + 1) : Math.max(MIN_ZOOM, zoom - 1);
        aMap.animateCamera(CameraUpdateFactory.zoomTo(target));
    }

    /**
     * Enables the buttons for the camera's current zoom.
     */
    public void refreshZoomButtonStatus(LatLng center, int zoom) {
        // Enabled strictly inside the bounds, so at zoom 19 only "-" works and at zoom 3 only "+"
        // works.
        zoomInButton.setEnabled(zoom < MAX_ZOOM);
        zoomOutButton.setEnabled(zoom > MIN_ZOOM);
    }
}
