/*
 * Finds the point on a polyline nearest a given point by projecting it onto each segment in turn.
 * It works in a flat approximation with longitude scaled by the cosine of the latitude.
 */
package com.raltalix.cct.regularBus.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * 线路上的点计算
 */
public class PointsUtil {

    /**
     * 线路上离point最近的位置
     *
     * @return first：最近的一段的下标(points.get(i)到points.get(i + 1))，只有一个点时为0，没有点时为-1；
     * second：point在线路上的垂足
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty()) {
            return new Pair<>(-1, point);
        }
        if (points.size() == 1) {
            return new Pair<>(0, points.get(0));
        }
        // 在小范围内按平面计算，经度按纬度的余弦缩放
        double scale = Math.cos(Math.toRadians(point.latitude));
        int index = 0;
        LatLng nearest = points.get(0);
        double min = Double.MAX_VALUE;
        // A polyline of n points has n - 1 segments, so i runs up to size - 2.
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double ax = a.longitude * scale, ay = a.latitude;
            double bx = b.longitude * scale, by = b.latitude;
            double px = point.longitude * scale, py = point.latitude;
            double dx = bx - ax, dy = by - ay;
            double t = 0;
            double len = dx * dx + dy * dy;
            // A segment of zero length, such as a repeated point, keeps t = 0 so its foot is a
            // itself, with no division by zero.
            if (len > 0) {
                t = ((px - ax) * dx + (py - ay) * dy) / len;
                // t is clamped to [0, 1] so the foot stays on the segment. For example, with a =
                // (0,0), b = (2,0) and p = (1,1), dx = 2, dy = 0, len = 4 and t = 2 / 4 = 0.5,
                // giving the foot (1,0) and d = 1; a point past b gives t > 1, which is clamped to
                // b.
                t = Math.max(0, Math.min(1, t));
            }
            double fx = ax + t * dx, fy = ay + t * dy;
            // The squared distance is enough to compare segments, so no square root is taken.
            double d = (px - fx) * (px - fx) + (py - fy) * (py - fy);
            // The strict < keeps the earliest segment when two are equally near.
            if (d < min) {
                min = d;
                index = i;
                // Dividing by scale turns x back into a real longitude; LatLng takes latitude
                // first.
                nearest = new LatLng(fy, fx / scale);
            }
        }
        return new Pair<>(index, nearest);
    }
}
