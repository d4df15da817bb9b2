// Stand-in for AMap's SDK (written from the project's calls): the map's state (markers, lines, camera, listeners), calling the listeners as a map would.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;
    /** Size used for the camera while the view has not been laid out yet. */
    private static final int DEFAULT_WIDTH = 720;
    private static final int DEFAULT_HEIGHT = 1280;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private int markerCount;

    private LatLng target;
    private float zoom = 10f;

    private OnMapLoadedListener mapLoadedListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;

    private boolean loadScheduled;
    private Runnable pendingCameraFinish;
    private CancelableCallback pendingCallback;

    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private boolean myLocationActive;
    private Location myLocation;
    private AMapLocationClient locationClient;

    AMap(MapView mapView) {
        this.mapView = mapView;
        ServiceData.City home = ServiceData.firstCity();
        target = home != null ? new LatLng(home.lat, home.lon) : new LatLng(39.909187, 116.397451);
    }

    // ---- listeners ----

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "Marker" + (++markerCount), options);
        markers.add(marker);
        refresh();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        refresh();
        return polyline;
    }

    /** Removes every marker and line (the my-location layer stays). */
    public void clear() {
        for (Marker marker : new ArrayList<Marker>(markers)) {
            marker.remove();
        }
        polylines.clear();
        refresh();
    }

    /** Called by Marker. */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        hideInfoWindow(marker);
        refresh();
    }

    /** Called by Polyline. */
    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
        refresh();
    }

    /** Called by Marker. */
    public void bringToTop(Marker marker) {
        if (markers.remove(marker)) {
            markers.add(marker);
        }
        refresh();
    }

    /** Called by Marker: the window comes from the adapter when the map next draws (the next main loop turn). */
    public void showInfoWindow(final Marker marker) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (markers.contains(marker)) {
                    drawInfoWindow(marker);
                }
            }
        });
    }

    private void drawInfoWindow(final Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        // With no view from an adapter, the window is a bare text of the title and is skipped when
        // there is no title, while the SDK's default window also shows the snippet. A view from
        // getInfoContents becomes the whole window here, whereas the SDK places it inside its own
        // default frame.
        if (window == null) {
            if (marker.getTitle() == null) {
                return;
            }
            TextView text = new TextView(mapView.getContext());
            text.setText(marker.getTitle());
            text.setBackgroundColor(0xFFFFFFFF);
            text.setTextColor(0xFF333333);
            text.setPadding(16, 8, 16, 8);
            window = text;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        mapView.showInfoWindow(window, marker);
    }

    /** Called by Marker. */
    public void hideInfoWindow(Marker marker) {
        mapView.hideInfoWindow(marker);
    }

    /** Called by the overlays when they change. */
    public void refresh() {
        mapView.invalidate();
        mapView.requestLayout();
    }

    List<Marker> markers() {
        return markers;
    }

    List<Polyline> polylines() {
        return polylines;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public Projection getProjection() {
        return new Projection(target, zoom, width(), height());
    }

    private int width() {
        return mapView.getWidth() > 0 ? mapView.getWidth() : DEFAULT_WIDTH;
    }

    private int height() {
        return mapView.getHeight() > 0 ? mapView.getHeight() : DEFAULT_HEIGHT;
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
        cameraMoved(null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /** The stand-in does not animate: the camera is set and the move finishes on the next main loop turn. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        apply(update);
        cameraMoved(callback);
    }

    private void apply(CameraUpdate update) {
        if (update == null) {
            return;
        }
        if (update.bounds != null) {
            fitBounds(update);
            return;
        }
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = clampZoom(update.zoom);
        }
        zoom = clampZoom(zoom + update.zoomBy);
    }

    private void fitBounds(CameraUpdate update) {
        LatLng sw = update.bounds.southwest;
        LatLng ne = update.bounds.northeast;
        double unit = Projection.worldSize(0);
        double west = Projection.worldX(sw.longitude, unit);
        double east = Projection.worldX(ne.longitude, unit);
        double north = Projection.worldY(ne.latitude, unit);
        double south = Projection.worldY(sw.latitude, unit);
        double spanX = Math.abs(east - west);
        double spanY = Math.abs(south - north);
        double availableX = Math.max(1, width() - 2 * update.padding);
        double availableY = Math.max(1, height() - 2 * update.padding);
        if (spanX == 0 && spanY == 0) {
            zoom = 18f;
        } else {
            double scale = Math.min(spanX == 0 ? Double.MAX_VALUE : availableX / spanX,
                    spanY == 0 ? Double.MAX_VALUE : availableY / spanY);
            zoom = clampZoom((float) (Math.log(scale) / Math.log(2)));
        }
        double centerX = (west + east) / 2 / unit;
        double centerY = (north + south) / 2 / unit;
        double longitude = centerX * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2.0 * Math.PI * centerY)));
        target = new LatLng(latitude, longitude);
    }

    private static float clampZoom(float value) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, value));
    }

    /**
     * A new move cancels one that has not finished yet; the finished move reports the camera to
     * the listener once.
     */
    private void cameraMoved(final CancelableCallback callback) {
        if (pendingCameraFinish != null) {
            handler.removeCallbacks(pendingCameraFinish);
            pendingCameraFinish = null;
            CancelableCallback cancelled = pendingCallback;
            pendingCallback = null;
            if (cancelled != null) {
                cancelled.onCancel();
            }
        }
        refresh();
        pendingCallback = callback;
        pendingCameraFinish = new Runnable() {
            @Override
            public void run() {
                pendingCameraFinish = null;
                pendingCallback = null;
                CameraPosition position = getCameraPosition();
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        handler.post(pendingCameraFinish);
    }

    /** A drag on the view moves the camera by the dragged pixels. */
    void panBy(float dx, float dy) {
        Projection projection = getProjection();
        target = projection.fromScreenLocation(new Point((int) (width() / 2f + dx), (int) (height() / 2f + dy)));
        refresh();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(getCameraPosition());
        }
    }

    void panFinished() {
        cameraMoved(null);
    }

    // ---- view events ----

    void scheduleLoaded() {
        if (loadScheduled) {
            return;
        }
        loadScheduled = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    /** A tap on a marker goes to the marker listener; a tap elsewhere closes the window and goes to the map listener. */
    void tap(int x, int y) {
        Marker marker = mapView.markerAt(x, y);
        if (marker != null) {
            boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
            if (!consumed) {
                marker.showInfoWindow();
            }
            return;
        }
        mapView.hideInfoWindow(null);
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }

    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Bitmap bitmap = mapView.snapshot(width(), height());
                    listener.onMapScreenShot(bitmap);
                    // The status passed is always 1, meaning drawn, whereas the SDK passes 0 when
                    // the map had not finished rendering.
                    listener.onMapScreenShot(bitmap, 1);
                }
            }
        });
    }

    // ---- my location layer ----

    public void setMyLocationStyle(MyLocationStyle style) {
        if (style != null) {
            myLocationStyle = style;
        }
        refresh();
    }

    MyLocationStyle myLocationStyle() {
        return myLocationStyle;
    }

    Location myLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationActive) {
            stopMyLocation();
            locationSource = source;
            startMyLocation();
        } else {
            locationSource = source;
        }
    }

    /**
     * The layer starts on the next main loop turn, so a source set just after this call is the
     * one activated.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled) {
            stopMyLocation();
            refresh();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (myLocationEnabled && !myLocationActive && !mapView.isDestroyed()) {
                    startMyLocation();
                }
            }
        });
    }

    private void startMyLocation() {
        myLocationActive = true;
        if (locationSource != null) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocationChanged(location);
                }
            });
            return;
        }
        locationClient = new AMapLocationClient(mapView.getContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(Math.max(1000, myLocationStyle.getInterval()));
        option.setOnceLocation(myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_SHOW
                || myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location != null && location.getErrorCode() == 0) {
                    myLocationChanged(location);
                }
            }
        });
        locationClient.startLocation();
    }

    void stopMyLocation() {
        if (!myLocationActive) {
            return;
        }
        myLocationActive = false;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient = null;
        } else if (locationSource != null) {
            locationSource.deactivate();
        }
    }

    /** The first position centres the map unless the style asks it not to. */
    private void myLocationChanged(Location location) {
        boolean first = myLocation == null;
        myLocation = location;
        int type = myLocationStyle.getMyLocationType();
        // Only this first fix moves the camera, and later fixes never recentre the map here. In
        // the SDK, the follow and rotate types keep moving the map to each new fix.
        if (first && type != MyLocationStyle.LOCATION_TYPE_SHOW
                && type != MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER) {
            moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
        refresh();
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    void destroy() {
        stopMyLocation();
        if (pendingCameraFinish != null) {
            handler.removeCallbacks(pendingCameraFinish);
            pendingCameraFinish = null;
        }
        handler.removeCallbacksAndMessages(null);
    }
}
