// Stand-in for AMap's SDK (written from the project's calls): the walk between two points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkRouteResult {

    private final RouteSearch.WalkRouteQuery walkQuery;
    private final List<WalkPath> paths;

    WalkRouteResult(RouteSearch.WalkRouteQuery walkQuery, List<WalkPath> paths) {
        this.walkQuery = walkQuery;
        this.paths = paths;
    }

    public RouteSearch.WalkRouteQuery getWalkQuery() {
        return walkQuery;
    }

    public LatLonPoint getStartPos() {
        return walkQuery.getFromAndTo().getFrom();
    }

    public LatLonPoint getTargetPos() {
        return walkQuery.getFromAndTo().getTo();
    }

    public List<WalkPath> getPaths() {
        return paths;
    }
}
