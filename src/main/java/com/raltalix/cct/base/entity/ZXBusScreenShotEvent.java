/*
 * Pairs a map screenshot Bitmap with the LatLng of the point marked on it; both are set once in
 * the constructor and read through the getters.
 */
package com.raltalix.cct.base.entity;

import android.graphics.Bitmap;
import com.amap.api.maps.model.LatLng;

/**
 * A map screenshot with the point marked on it.
 */
public class ZXBusScreenShotEvent {
    private Bitmap bitmap;
    private LatLng latLng;

    public ZXBusScreenShotEvent(Bitmap bitmap, LatLng latLng) {
        this.bitmap = bitmap;
        this.latLng = latLng;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
