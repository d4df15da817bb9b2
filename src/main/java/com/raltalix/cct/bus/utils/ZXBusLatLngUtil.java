/*
 * Computes a map bounding box around a list of points. getTargetLatLng picks the point with the
 * lowest or highest latitude, and createLatLngBounds combines those latitudes with the longitude
 * range of the whole list. The list must hold at least one point, because an empty list makes
 * getTargetLatLng return null.
 */
package com.raltalix.cct.bus.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.List;

public class ZXBusLatLngUtil {
    /**
     * 构造LatLngBounds
     */
    public static LatLngBounds createLatLngBounds(List<LatLng> ll) {
        // The corner latitudes come from the lowest-latitude and highest-latitude points. The
        // corner longitudes are the smallest and largest longitudes over all points.
        LatLng southwestLatLng = ZXBusLatLngUtil.getTargetLatLng(ll, 0);
        LatLng northeastLatLng = ZXBusLatLngUtil.getTargetLatLng(ll, 1);
        // Example: the points (30,120), (31,119) and (29,121) give southwest (29,119) and
        // northeast (31,121).
        double minLng = southwestLatLng.longitude;
        double maxLng = southwestLatLng.longitude;
        for (LatLng l : ll) {
            minLng = Math.min(minLng, l.longitude);
            maxLng = Math.max(maxLng, l.longitude);
        }
        southwestLatLng = new LatLng(southwestLatLng.latitude, minLng);
        northeastLatLng = new LatLng(northeastLatLng.latitude, maxLng);
        LatLngBounds llBounds;
        // minLng never exceeds maxLng, so the else branch runs only when every point has the same
        // longitude; the swap then builds the same corners.
        if (southwestLatLng.longitude < northeastLatLng.longitude) {
            llBounds = new LatLngBounds(southwestLatLng, northeastLatLng);
        } else {
            LatLng southwestLatLng2 = new LatLng(southwestLatLng.latitude, northeastLatLng.longitude);
            LatLng northeastLatLng2 = new LatLng(northeastLatLng.latitude, southwestLatLng.longitude);
            llBounds = new LatLngBounds(southwestLatLng2, northeastLatLng2);
        }
        return llBounds;
    }

    /**
     * 获取经纬度集合中最大的Latitude LatLng或者最小的Latitude LatLng
     *
     * @Param ll   LatLng集合
     * @Param flag 0 最小的Latitude LatLng 1 最大的Latitude LatLng
     */
    public static LatLng getTargetLatLng(List<LatLng> ll, int flag) {
        // The first point seeds the result. Comparisons are strict, so on a latitude tie the
        // earliest point in the list is kept. Any flag other than 0 selects the highest latitude.
        LatLng targetLatLng = null;
        for (LatLng l : ll) {
            if (targetLatLng == null) {
                targetLatLng = l;
            }
            if (flag == 0 ? (targetLatLng.latitude > l.latitude) : (targetLatLng.latitude < l.latitude)) {
                targetLatLng = l;
            }
        }
        return targetLatLng;
    }
}
