/*
 * Shows the device's current position on an AMap map as a flat marker that turns like a compass.
 * The constructor adds the marker and registers an orientation-sensor listener. After that,
 * locationChanged moves the marker and the inner listener rotates it as heading readings arrive.
 * The listener stays registered until destroy is called, so the owner must call destroy once it no
 * longer needs the overlay.
 */
package com.raltalix.cct.bus.overlay;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.raltalix.cct.R;

/**
 *    Desc: 当前位置覆盖物 主要是指南针的效果，在高德地图的基础上添加指南针效果
 */
public class ZXBusLocationOverlay {

    private Context context;
    private AMap aMap;
    private Marker locationMarker;
    private GroundOverlay locationOverlay;
    private SensorManager manager;
    /**
     * Kept in a field so that destroy can unregister the same instance that the constructor
     * registered.
     */
    private SensorListener sensorListener=new SensorListener();

    public ZXBusLocationOverlay(Context context, AMap aMap, LatLng latLng) {
        this.context = context;
        this.aMap = aMap;
        createLocationOverlay(latLng);
        manager=(SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // SENSOR_DELAY_GAME delivers readings faster than the default UI rate. With
        // TYPE_ORIENTATION, values[0] is the azimuth in degrees.
        manager.registerListener(sensorListener,
                manager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    private void createLocationOverlay(LatLng latLng) {
        // If aMap is null, no marker is created, and locationChanged and the rotation code then do
        // nothing.
        if (aMap != null) {
            MarkerOptions markerOptions=new MarkerOptions();
            markerOptions.position(latLng);
            // setFlat(true) lays the marker on the map plane, which lets its rotation show a
            // compass direction.
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.mylocation_icon))
            .setFlat(true);
            locationMarker=aMap.addMarker(markerOptions);
        }
    }

    public void locationChanged(LatLng latLng) {
        if(locationMarker!=null){
            locationMarker.setPosition(latLng);
        }
    }

    /**
     * Stops the compass sensor; the screen calls it when it is destroyed.
     */
    public void destroy() {
        manager.unregisterListener(sensorListener);
    }



    private final class SensorListener implements SensorEventListener{

        /**
         * The last heading that was applied to the marker. It starts at 0, so the first reading
         * more than 1 degree away from 0 rotates the icon.
         */
        private float predegree=0;
        @Override
        public void onSensorChanged(SensorEvent event) {
            float degree=event.values[0];
            // Changes of 1 degree or less are ignored, e.g. 90.5 after 90. predegree is updated only
            // when the icon rotates, so a slow drift still adds up and rotates the icon.
            if (locationMarker!=null && Math.abs(degree-predegree)>1){
                // The azimuth is negated because AMap rotates markers counter-clockwise. For
                // example, heading 90 gives -90, which turns the icon clockwise to face east.
                locationMarker.setRotateAngle(-degree);
                predegree=degree;
            }
        }

        /**
         * Accuracy changes are ignored, and every reading is used as it comes.
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }
}
