// Stand-in for AMap's SDK (written from the project's calls): one straight stretch of a drive.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DriveStep {

    /** Driving speed the durations are worked out with, in metres a second (30 km/h). */
    static final double SPEED = 30 / 3.6;

    private final float distance;
    private final float duration;
    private final List<LatLonPoint> polyline;
    private final List<TMC> tmcs;

    DriveStep(LatLonPoint from, LatLonPoint to) {
        distance = (float) ServiceData.distance(from, to);
        duration = (float) Math.round(distance / SPEED);
        polyline = new ArrayList<LatLonPoint>(Arrays.asList(from.copy(), to.copy()));
        tmcs = new ArrayList<TMC>();
        tmcs.add(new TMC());
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public float getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public List<TMC> getTMCs() {
        return tmcs;
    }
}
