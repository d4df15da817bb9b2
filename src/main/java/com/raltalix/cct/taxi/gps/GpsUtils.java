/*
 * Converts between the map model's LatLng and the search service's LatLonPoint, returning null for
 * null input. It also adds two small coordinate checks that MarkerAndPaths uses.
 */
package com.raltalix.cct.taxi.gps;

import android.annotation.SuppressLint;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * gps 转换方法
 */
public class GpsUtils {


    public static synchronized LatLng pointToLatLng(LatLonPoint latLonPoint){
        if (latLonPoint!=null){
            return new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude());
        }
        return null;
    }

    public static LatLonPoint latLngToLatLonPoint(LatLng latLng){
        if (latLng!=null){
            return new LatLonPoint(latLng.latitude,latLng.longitude);
        }
        return null;
    }

    /**
     * 根据经度变化判断司机方向
     * true 向左  false 向右
     */
    @SuppressLint("UseValueOf")
    public static boolean markerDirection(double oldLng,double newLng){
        Double doubleLng = new Double(oldLng);
        // compareTo is non-negative when the old longitude is greater or equal, so an unchanged or
        // smaller longitude counts as moving left.
        int num = doubleLng.compareTo(newLng);
        if (num>=0){
            return true;
        }
        return false;
    }

    /**
     * 控制经度或者纬度不能为空
     * */
    public static boolean latlngIsNotNull(double latlng){
        // Zero and every negative value count as missing, so a coordinate at or below zero is
        // rejected as well.
        if (latlng <= 0){
            return false;
        }
        return true;
    }
}
