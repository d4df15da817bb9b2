// Stand-in for AMap's SDK (written from the project's calls): a plain map view that draws the map's lines, markers and info window, and turns taps and drags into map events.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

/**
 * Draws a flat background with the map's lines, markers and location dot but no map tiles, unlike
 * AMap's view, which renders the map itself. A one-finger drag pans the map and a tap goes to the
 * map; there is no pinch, rotate or tilt gesture as in AMap.
 */
public class MapView extends FrameLayout {

    private static final int BACKGROUND = 0xFFF2EFE9;
    private static final int LINE_COLOR = 0xFF3E9FFE;
    private static final int DEFAULT_ICON_SIZE = 40;

    private AMap map;
    private boolean destroyed;
    private View infoWindow;
    private Marker infoWindowMarker;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        map.scheduleLoaded();
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
        getMap();
    }

    /**
     * Resume, pause and state saving do nothing in this stub, unlike AMap's view, which needs
     * these calls to run its rendering and keep its state.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        destroyed = true;
        if (map != null) {
            map.destroy();
        }
    }

    boolean isDestroyed() {
        return destroyed;
    }

    // ---- info window ----

    void showInfoWindow(View window, Marker marker) {
        hideInfoWindow(null);
        infoWindow = window;
        infoWindowMarker = marker;
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Hides the shown window; with a marker given, only when it is that marker's. */
    void hideInfoWindow(Marker marker) {
        if (infoWindow != null && (marker == null || marker == infoWindowMarker)) {
            removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow != null && map != null) {
            Point point = map.getProjection().toScreenLocation(infoWindowMarker.getPosition());
            int width = infoWindow.getMeasuredWidth();
            int height = infoWindow.getMeasuredHeight();
            int x = point.x - width / 2;
            int y = point.y - iconHeight(infoWindowMarker) - height;
            infoWindow.layout(x, y, x + width, y + height);
        }
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND);
        if (map == null) {
            return;
        }
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        // Every line is drawn in this one fixed colour, whatever colour it was given, unlike AMap,
        // which draws each line in its own colour.
        paint.setColor(LINE_COLOR);
        for (Polyline polyline : map.polylines()) {
            paint.setStrokeWidth(polyline.getWidth());
            List<LatLng> points = polyline.getPoints();
            for (int i = 1; i < points.size(); i++) {
                Point a = projection.toScreenLocation(points.get(i - 1));
                Point b = projection.toScreenLocation(points.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers()) {
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            Point point = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = iconOf(marker.getIcon());
            canvas.save();
            canvas.rotate(-marker.getRotateAngle(), point.x, point.y);
            if (icon != null) {
                canvas.drawBitmap(icon, point.x - icon.getWidth() / 2f, point.y - icon.getHeight(), paint);
            } else {
                paint.setColor(0xFFE64A19);
                canvas.drawCircle(point.x, point.y - DEFAULT_ICON_SIZE / 2f, DEFAULT_ICON_SIZE / 3f, paint);
            }
            canvas.restore();
        }
        Location location = map.myLocation();
        if (location != null) {
            Point point = projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            Bitmap icon = iconOf(map.myLocationStyle().getMyLocationIcon());
            if (icon != null) {
                canvas.drawBitmap(icon, point.x - icon.getWidth() * map.myLocationStyle().getAnchorU(),
                        point.y - icon.getHeight() * map.myLocationStyle().getAnchorV(), paint);
            } else {
                paint.setColor(LINE_COLOR);
                canvas.drawCircle(point.x, point.y, DEFAULT_ICON_SIZE / 4f, paint);
            }
        }
    }

    private Bitmap iconOf(BitmapDescriptor descriptor) {
        return descriptor == null ? null : descriptor.getBitmap(getContext());
    }

    private int iconHeight(Marker marker) {
        Bitmap icon = iconOf(marker.getIcon());
        return icon != null ? icon.getHeight() : DEFAULT_ICON_SIZE;
    }

    Bitmap snapshot(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (getWidth() > 0 && getHeight() > 0) {
            draw(canvas);
        } else {
            onDraw(canvas);
        }
        return bitmap;
    }

    // ---- touch ----

    /** The topmost visible marker whose icon covers the point. */
    Marker markerAt(int x, int y) {
        if (map == null) {
            return null;
        }
        Projection projection = map.getProjection();
        List<Marker> markers = map.markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            Point point = projection.toScreenLocation(marker.getPosition());
            Bitmap icon = iconOf(marker.getIcon());
            int width = icon != null ? icon.getWidth() : DEFAULT_ICON_SIZE;
            int height = icon != null ? icon.getHeight() : DEFAULT_ICON_SIZE;
            if (x >= point.x - width / 2 && x <= point.x + width / 2 && y >= point.y - height && y <= point.y) {
                return marker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return super.onTouchEvent(event);
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
                    dragging = true;
                }
                if (dragging) {
                    map.panBy(lastX - event.getX(), lastY - event.getY());
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.panFinished();
                } else {
                    map.tap((int) event.getX(), (int) event.getY());
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
