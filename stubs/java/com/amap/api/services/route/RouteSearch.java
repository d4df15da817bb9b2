// Stand-in for AMap's SDK (written from the project's calls): walk, drive and bus route search giving straight paths with their real lengths (bus plans use the lines of stubdata/amap.json).
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RouteSearch {

    public static final int BusDefault = 0;

    /** Farthest walk to or from a station that a bus plan accepts, in metres. */
    private static final double MAX_WALK = 2000;
    /** Bus speed the ride durations are worked out with, in metres a second (20 km/h). */
    private static final double BUS_SPEED = 20 / 3.6;
    private static final int MAX_BUS_PATHS = 5;

    private final Context context;
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        /**
         * mode, passedByPoints' roads, avoidPolygons and avoidRoad: only the waypoints are used;
         * the drive runs straight through them whatever the mode or avoid areas say, while AMap's
         * service plans the drive by the chosen strategy and keeps out of the given areas and
         * road.
         */
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        /**
         * mode and nightFlag are only stored, and city only picks the lines of the stub data,
         * while AMap's service applies the bus strategy and the night-bus choice to its plans.
         */
        private final int mode;
        private final String city;
        private final int nightFlag;

        /**
         * @param city city name, adcode or city code
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public RouteSearch(Context context) {
        this.context = context;
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    private static boolean valid(FromAndTo fromAndTo) {
        return fromAndTo != null && fromAndTo.from != null && fromAndTo.to != null;
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        final OnRouteSearchListener l = listener;
        ServiceData.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (query == null || !valid(query.fromAndTo)) {
                    l.onWalkRouteSearched(null, ServiceData.INVALID_PARAMETER);
                    return;
                }
                List<WalkPath> paths = new ArrayList<WalkPath>();
                paths.add(new WalkPath(query.fromAndTo.from, query.fromAndTo.to));
                l.onWalkRouteSearched(new WalkRouteResult(query, paths), ServiceData.SUCCESS);
            }
        });
    }

    /** The drive goes from the start through the waypoints, in order, to the end. */
    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        final OnRouteSearchListener l = listener;
        ServiceData.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (query == null || !valid(query.fromAndTo)) {
                    l.onDriveRouteSearched(null, ServiceData.INVALID_PARAMETER);
                    return;
                }
                List<LatLonPoint> points = new ArrayList<LatLonPoint>();
                points.add(query.fromAndTo.from);
                if (query.passedByPoints != null) {
                    for (LatLonPoint point : query.passedByPoints) {
                        if (point != null) {
                            points.add(point);
                        }
                    }
                }
                points.add(query.fromAndTo.to);
                List<DriveStep> steps = new ArrayList<DriveStep>();
                for (int i = 1; i < points.size(); i++) {
                    steps.add(new DriveStep(points.get(i - 1), points.get(i)));
                }
                List<DrivePath> paths = new ArrayList<DrivePath>();
                paths.add(new DrivePath(steps));
                l.onDriveRouteSearched(new DriveRouteResult(paths), ServiceData.SUCCESS);
            }
        });
    }

    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        final OnRouteSearchListener l = listener;
        ServiceData.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (query == null || !valid(query.fromAndTo)) {
                    l.onBusRouteSearched(null, ServiceData.INVALID_PARAMETER);
                    return;
                }
                LatLonPoint from = query.fromAndTo.from;
                LatLonPoint to = query.fromAndTo.to;
                l.onBusRouteSearched(new BusRouteResult(from, to, busPaths(query.city, from, to)), ServiceData.SUCCESS);
            }
        });
    }

    /**
     * Plans with one ride: for each line direction, the boarding and alighting stations (in
     * that order) that give the shortest time with walks of at most MAX_WALK each. The fastest
     * plans come first. A city the data does not know is taken from the start point.
     */
    private static List<BusPath> busPaths(String cityName, LatLonPoint from, LatLonPoint to) {
        List<BusPath> paths = new ArrayList<BusPath>();
        ServiceData.City city = ServiceData.findCity(cityName);
        if (city == null) {
            city = ServiceData.describe(from.getLatitude(), from.getLongitude(), 0).city;
        }
        if (city == null) {
            return paths;
        }
        for (ServiceData.Line line : city.lines) {
            for (boolean reverse : new boolean[]{false, true}) {
                List<ServiceData.Station> stations = new ArrayList<ServiceData.Station>(line.stations);
                if (reverse) {
                    Collections.reverse(stations);
                }
                BusPath best = null;
                for (int i = 0; i < stations.size(); i++) {
                    for (int j = i + 1; j < stations.size(); j++) {
                        BusPath path = busPath(line, reverse, stations, i, j, from, to);
                        if (path != null && (best == null || path.getDuration() < best.getDuration())) {
                            best = path;
                        }
                    }
                }
                if (best != null) {
                    paths.add(best);
                }
            }
        }
        Collections.sort(paths, new Comparator<BusPath>() {
            @Override
            public int compare(BusPath a, BusPath b) {
                return Long.compare(a.getDuration(), b.getDuration());
            }
        });
        return paths.size() > MAX_BUS_PATHS ? new ArrayList<BusPath>(paths.subList(0, MAX_BUS_PATHS)) : paths;
    }

    private static BusPath busPath(ServiceData.Line line, boolean reverse, List<ServiceData.Station> stations,
                                   int board, int alight, LatLonPoint from, LatLonPoint to) {
        LatLonPoint boardPoint = new LatLonPoint(stations.get(board).lat, stations.get(board).lon);
        LatLonPoint alightPoint = new LatLonPoint(stations.get(alight).lat, stations.get(alight).lon);
        RouteBusWalkItem walkIn = new RouteBusWalkItem(from, boardPoint);
        RouteBusWalkItem walkOut = new RouteBusWalkItem(alightPoint, to);
        if (walkIn.getDistance() > MAX_WALK || walkOut.getDistance() > MAX_WALK) {
            return null;
        }
        double ride = 0;
        List<BusStationItem> passed = new ArrayList<BusStationItem>();
        for (int k = board + 1; k <= alight; k++) {
            ServiceData.Station a = stations.get(k - 1);
            ServiceData.Station b = stations.get(k);
            ride += ServiceData.distance(a.lat, a.lon, b.lat, b.lon);
            if (k < alight) {
                passed.add(BusStationItem.of(b, false));
            }
        }
        RouteBusLineItem busLine = new RouteBusLineItem(BusLineItem.of(line, reverse),
                BusStationItem.of(stations.get(board), false), BusStationItem.of(stations.get(alight), false), passed);
        List<BusStep> steps = new ArrayList<BusStep>();
        steps.add(new BusStep(walkIn, busLine));
        steps.add(new BusStep(walkOut, null));
        float walked = walkIn.getDistance() + walkOut.getDistance();
        long duration = walkIn.getDuration() + walkOut.getDuration() + Math.round(ride / BUS_SPEED);
        return new BusPath((float) (walked + ride), duration, walked, steps);
    }
}
