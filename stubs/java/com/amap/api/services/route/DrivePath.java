// Stand-in for AMap's SDK (written from the project's calls): a drive through its waypoints, each leg a straight line with its real length.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {

    private final List<DriveStep> steps;
    private float distance;

    DrivePath(List<DriveStep> steps) {
        this.steps = steps;
        for (DriveStep step : steps) {
            distance += step.getDistance();
        }
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
