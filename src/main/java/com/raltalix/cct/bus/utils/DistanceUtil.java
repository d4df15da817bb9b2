/*
 * Computes the great-circle distance between two longitude/latitude points in meters with the
 * haversine formula on a sphere of radius EARTH_RADIUS, and formats it as text. getPoiDistance
 * builds on getDistance, which converts degrees to radians through rad.
 */
package com.raltalix.cct.bus.utils;

public class DistanceUtil {
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 计算两点之间的距离（米）
     *
     * @param lng1
     * @param lat1
     * @param lng2
     * @param lat2
     * @return
     */
    public static double getDistance(double lng1, double lat1, double lng2,
                                     double lat2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // a and b are the latitude and longitude differences in radians, and s becomes the central
        // angle, which the next line scales to meters.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // 保留两位小数
        s = Math.round(s * 100) / 100.0;

        return s;
    }

    /**
     * 获取两点之间的距离
     *
     * @param longitude1
     * @param latitude1
     * @param longitude2
     * @param latitude2
     * @return
     */
    public static String getPoiDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        String distance;
        double meters = getDistance(longitude1, latitude1, longitude2, latitude2);
        if (meters >= 1000) {
            distance = (meters / 1000) + "";
            // Cuts the kilometer text to four characters instead of rounding it: 1234.56 m gives
            // 1.23456 and shows 1.23千米, while 12345.67 m shows 12.3千米.
            distance = distance.length() > 4 ? distance.substring(0, 4) : distance;
            distance = distance + "千米";
        } else {
            distance = meters + "米";
        }
        return distance;
    }

    private static double rad(double d) {
        return d * Math.PI / 180;
    }
}
