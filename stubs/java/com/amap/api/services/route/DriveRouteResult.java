// Stand-in for AMap's SDK (written from the project's calls): the drive between two points.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {

    private final List<DrivePath> paths;

    DriveRouteResult(List<DrivePath> paths) {
        this.paths = paths;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
