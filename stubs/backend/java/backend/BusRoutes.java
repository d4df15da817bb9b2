// Part of the transit backend replacement: the public-bus (ZXBus) paths: open cities, station and line data, real-time buses at a station, congestion, transfer plans, system notices, line corrections (/poseidon0/zxbus/...), and shops, red packs and start-page ads (/zues/redpack/...).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The seed's "bus" data: open cities, stations (by UUID) and lines of city 286. A line runs both
 * ways: direction 0 along its station list, 1 back. Its buses leave the first station every
 * headwaySeconds, take segmentSeconds from station to station and rest layoverSeconds at the
 * end; where they are follows from the clock, so every answer about buses is worked out from the
 * time of the request. Line corrections sent in are kept for the run (store "busCorrections").
 */
public class BusRoutes {
    static final String BUS = "/poseidon0/zxbus/bus/";
    static final String USER = "/poseidon0/zxbus/user/";
    static final String FILES = "/poseidon0/zxbus/files/";
    static final String RED_PACK = "/zues/redpack/";

    static void register(BackendServer server) {
        BackendState state = server.state;
        server.on(BUS + "need_open_cities", r -> needOpenCities(state, r));
        server.on(FILES + "open_cities.zip", r -> openCitiesFile(state, r));
        server.on(BUS + "need_city_stations", r -> needCityStations(state, r));
        server.on(FILES + "stations.zip", r -> stationsFile(state, r));
        server.on(BUS + "query_station_by_range", r -> stationsByRange(state, r));
        server.on(BUS + "query_roads_by_station", r -> roadsByStation(state, r));
        server.on(BUS + "query_roads", r -> roadsByName(state, r));
        server.on(BUS + "query_road_point", r -> roadPoint(state, r));
        server.on(BUS + "query_bus_pos", r -> busPos(state, r));
        server.on(BUS + "query_road_jams", r -> roadJams(state, r));
        server.on(BUS + "query_route_plan", r -> routePlan(state, r));
        server.on(USER + "query_sys_msg", r -> sysMsg(state, r));
        server.on(USER + "commit_line_correction", r -> lineCorrection(state, r));
        server.on(USER + "get_activity_properties", r -> activityProperties(state, r));
        server.on(RED_PACK + "get_index_shops", r -> indexShops(state, r));
        server.on(RED_PACK + "get_display_shops_citys", r -> Replies.ok("rl", bus(state).getAsJsonArray("shopCitys")));
        server.on(RED_PACK + "get_supplier_red_pack", r -> Replies.ok());
        server.on(RED_PACK + "query_start_page_ads", r -> startPageAds(state, r));
    }

    /* ------------------------------ data ------------------------------ */

    static final class Station {
        String stationId, stationName;
        double latitude, longitude;
        int cityId, groupId;
    }

    static final class Line {
        int roadId, cityId, version;
        String busLineName, beginTime, endTime;
        double price;
        List<String> stations = new ArrayList<>();

        /** Station ids in the given direction. */
        List<String> stations(int direction) {
            List<String> list = new ArrayList<>(stations);
            if (direction == 1) {
                Collections.reverse(list);
            }
            return list;
        }
    }

    static final class BusData {
        final Map<String, Station> stations = new LinkedHashMap<>();
        final List<Line> lines = new ArrayList<>();
        int headway, segment, layover;
    }

    static JsonObject bus(BackendState state) {
        return state.seed.getAsJsonObject("bus");
    }

    static BusData data(BackendState state) {
        return state.store("busData", () -> {
            Gson gson = new Gson();
            JsonObject bus = bus(state);
            BusData data = new BusData();
            for (JsonElement e : bus.getAsJsonArray("stations")) {
                Station s = gson.fromJson(e, Station.class);
                data.stations.put(s.stationId, s);
            }
            for (JsonElement e : bus.getAsJsonArray("lines")) {
                data.lines.add(gson.fromJson(e, Line.class));
            }
            data.headway = bus.get("headwaySeconds").getAsInt();
            data.segment = bus.get("segmentSeconds").getAsInt();
            data.layover = bus.get("layoverSeconds").getAsInt();
            return data;
        });
    }

    static JsonObject city(BackendState state, int cityId) {
        for (JsonElement e : bus(state).getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("cityId").getAsInt() == cityId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Line line(BackendState state, int roadId) {
        for (Line line : data(state).lines) {
            if (line.roadId == roadId) {
                return line;
            }
        }
        return null;
    }

    /** Metres between two points. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static double parseDouble(String value, double fallback) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A zip holding one text file of JSON objects, one a line. */
    static byte[] zipOfLines(String entryName, List<?> rows) throws IOException {
        Gson gson = new Gson();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entryName));
            StringBuilder text = new StringBuilder();
            for (Object row : rows) {
                text.append(gson.toJson(row)).append('\n');
            }
            zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /* ------------------------------ cities and stations ------------------------------ */

    /** rc 0 with the download address when the app's city list is older than the seed's. */
    static Object needOpenCities(BackendState state, BackendServer.Request r) {
        int latest = bus(state).get("openCitiesVersion").getAsInt();
        Map<String, Object> rm = new LinkedHashMap<>();
        rm.put("version", latest);
        if (r.getInt("version", 0) >= latest) {
            Map<String, Object> reply = Replies.rc(1, "城市已是最新");
            reply.put("rm", rm);
            return reply;
        }
        rm.put("dowUrl", r.baseUrl + FILES + "open_cities.zip");
        return Replies.ok("rm", rm);
    }

    /** The open cities, without the station versions the app keeps itself. */
    static Object openCitiesFile(BackendState state, BackendServer.Request r) throws IOException {
        List<JsonObject> cities = new ArrayList<>();
        for (JsonElement e : bus(state).getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject().deepCopy();
            city.remove("stationsVersion");
            cities.add(city);
        }
        return r.file(zipOfLines("citys.txt", cities), "application/zip");
    }

    /** rc 0 with the download address when the city has newer stations than the app's. */
    static Object needCityStations(BackendState state, BackendServer.Request r) {
        JsonObject city = city(state, r.getInt("cityId", 0));
        if (city == null || city.get("isOpen").getAsInt() != 1) {
            return Replies.rc(2, "城市未开通实时公交");
        }
        int latest = city.get("stationsVersion").getAsInt();
        Map<String, Object> rm = new LinkedHashMap<>();
        rm.put("version", latest);
        if (r.getInt("version", 0) >= latest) {
            Map<String, Object> reply = Replies.rc(1, "站点已是最新");
            reply.put("rm", rm);
            return reply;
        }
        rm.put("dowUrl", r.baseUrl + FILES + "stations.zip");
        return Replies.ok("rm", rm);
    }

    static Object stationsFile(BackendState state, BackendServer.Request r) throws IOException {
        int cityId = r.getInt("cityId", 0);
        List<Station> stations = new ArrayList<>();
        for (Station s : data(state).stations.values()) {
            if (s.cityId == cityId) {
                stations.add(s);
            }
        }
        return r.file(zipOfLines("stations" + cityId + ".txt", stations), "application/zip");
    }

    /** The city's stations within 1 km of the point, nearest first, at most 10. */
    static Object stationsByRange(BackendState state, BackendServer.Request r) {
        int cityId = r.getInt("cityId", 0);
        final double lat = parseDouble(r.get("latitude"), 0);
        final double lon = parseDouble(r.get("longitude"), 0);
        List<Station> near = new ArrayList<>();
        for (Station s : data(state).stations.values()) {
            if (s.cityId == cityId && distance(lat, lon, s.latitude, s.longitude) <= 1000) {
                near.add(s);
            }
        }
        near.sort((a, b) -> Double.compare(distance(lat, lon, a.latitude, a.longitude), distance(lat, lon, b.latitude, b.longitude)));
        return Replies.ok("rl", near.size() > 10 ? near.subList(0, 10) : near);
    }

    /* ------------------------------ lines ------------------------------ */

    /**
     * A line as the app lists it, heading the given way; its end stations are those of direction
     * 0 (the app shows the terminal for direction 0 and the original station for direction 1).
     */
    static Map<String, Object> road(BackendState state, Line line, int direction) {
        List<String> ids = line.stations;
        JsonObject city = city(state, line.cityId);
        Map<String, Object> road = new LinkedHashMap<>();
        road.put("roadId", line.roadId);
        road.put("roadName", line.busLineName);
        road.put("city", city == null ? "" : city.get("cityName").getAsString());
        road.put("cityId", line.cityId);
        road.put("curdirection", direction);
        road.put("originalStation", data(state).stations.get(ids.get(0)).stationName);
        road.put("terminalStation", data(state).stations.get(ids.get(ids.size() - 1)).stationName);
        road.put("beginTime", line.beginTime);
        road.put("endTime", line.endTime);
        road.put("realSCount", -1);
        return road;
    }

    /** The lines stopping at the station, each in the direction that still leaves from it. */
    static Object roadsByStation(BackendState state, BackendServer.Request r) {
        String stationId = r.get("stationId", "");
        List<Map<String, Object>> roads = new ArrayList<>();
        for (Line line : data(state).lines) {
            int index = line.stations.indexOf(stationId);
            if (index < 0) {
                continue;
            }
            roads.add(road(state, line, index == line.stations.size() - 1 ? 1 : 0));
        }
        return Replies.ok("rl", roads);
    }

    /** The city's lines whose name holds the keyword's number (or the keyword). */
    static Object roadsByName(BackendState state, BackendServer.Request r) {
        int cityId = r.getInt("cityId", 0);
        String keyword = r.get("keyword", "").trim();
        String number = keyword.replaceAll("[^0-9A-Za-z]", "");
        List<Map<String, Object>> roads = new ArrayList<>();
        for (Line line : data(state).lines) {
            String name = line.busLineName;
            if (line.cityId == cityId && !keyword.isEmpty()
                    && (name.contains(keyword) || (!number.isEmpty() && name.replaceAll("[^0-9A-Za-z]", "").equals(number)))) {
                roads.add(road(state, line, 0));
            }
        }
        return Replies.ok("rl", roads);
    }

    /** One direction: its name, end stations, stations and the path through them (stations marked). */
    static Map<String, Object> direction(BackendState state, Line line, int direction) {
        List<Station> stations = new ArrayList<>();
        for (String id : line.stations(direction)) {
            stations.add(data(state).stations.get(id));
        }
        List<Map<String, Object>> points = new ArrayList<>();
        for (int i = 0; i < stations.size(); i++) {
            Station s = stations.get(i);
            if (i > 0) {
                Station p = stations.get(i - 1);
                points.add(point((p.latitude + s.latitude) / 2, (p.longitude + s.longitude) / 2, ""));
            }
            points.add(point(s.latitude, s.longitude, s.stationId));
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("direction", "开往" + stations.get(stations.size() - 1).stationName);
        model.put("originatingStation", stations.get(0).stationName);
        model.put("terminalStation", stations.get(stations.size() - 1).stationName);
        model.put("stationModelList", stations);
        model.put("directionCoordinates", points);
        return model;
    }

    static Map<String, Object> point(double lat, double lon, String stationId) {
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("latitude", lat);
        point.put("longitude", lon);
        point.put("stationid", stationId);
        return point;
    }

    /** Both directions of a line; rc 1 when the app's stored version is the latest. */
    static Object roadPoint(BackendState state, BackendServer.Request r) {
        Line line = line(state, r.getInt("roadId", 0));
        if (line == null) {
            return Replies.rc(2, "线路不存在");
        }
        if (r.getInt("version", 0) >= line.version) {
            return Replies.rc(1, "线路已是最新");
        }
        JsonObject city = city(state, line.cityId);
        Map<String, Object> rm = new LinkedHashMap<>();
        rm.put("roadId", line.roadId);
        rm.put("cityId", line.cityId);
        rm.put("city", city == null ? "" : city.get("cityName").getAsString());
        rm.put("busLineName", line.busLineName);
        rm.put("beginTime", line.beginTime);
        rm.put("endTime", line.endTime);
        rm.put("price", line.price);
        rm.put("priceStr", String.format("%.1f元", line.price));
        rm.put("version", line.version);
        rm.put("lineModel", direction(state, line, 0));
        rm.put("revertLineModel", direction(state, line, 1));
        return Replies.ok("rm", rm);
    }

    /* ------------------------------ buses ------------------------------ */

    /** A bus on its way: the station it left last (index) and the seconds since it left it. */
    static final class Bus {
        int index, number;
        double secondsIntoSegment;
    }

    /**
     * The bus clock, in seconds: the wall clock moved on by the seconds in the store
     * "busClockOffset" (0 unless a test moves it to have a bus where it needs one).
     */
    static long now(BackendState state) {
        return System.currentTimeMillis() / 1000 + state.store("busClockOffset", AtomicLong::new).get();
    }

    /** The buses now running in one direction of the line, from the clock. */
    static List<Bus> buses(BusData data, Line line, int direction, long nowSeconds) {
        int segments = line.stations.size() - 1;
        int trip = segments * data.segment;
        int cycle = trip + data.layover;
        List<Bus> buses = new ArrayList<>();
        int count = (cycle + data.headway - 1) / data.headway;
        long offset = direction * (long) data.headway / 2;
        for (int k = 0; k < count; k++) {
            long progress = Math.floorMod(nowSeconds + offset + (long) k * data.headway, (long) cycle);
            if (progress >= trip) {
                continue;
            }
            Bus bus = new Bus();
            bus.index = (int) (progress / data.segment);
            bus.secondsIntoSegment = progress % data.segment;
            bus.number = k + 1;
            buses.add(bus);
        }
        return buses;
    }

    /**
     * For each line asked for: how far (stations, minutes and seconds) the nearest bus still
     * heading for the station is, and where all buses of that direction are.
     */
    static Object busPos(BackendState state, BackendServer.Request r) {
        BusData data = data(state);
        long now = now(state);
        JsonArray roads = new Gson().fromJson(r.get("roads", "[]"), JsonArray.class);
        List<Map<String, Object>> result = new ArrayList<>();
        for (JsonElement e : roads) {
            JsonObject road = e.getAsJsonObject();
            Line line = line(state, road.get("roadId").getAsInt());
            if (line == null) {
                continue;
            }
            int direction = road.has("direction") ? road.get("direction").getAsInt() : 0;
            String stationId = road.has("stationId") && !road.get("stationId").getAsString().isEmpty()
                    ? road.get("stationId").getAsString() : r.get("stationId", "");
            List<String> ids = line.stations(direction);
            int target = ids.indexOf(stationId);
            List<Bus> buses = buses(data, line, direction, now);
            int sCount = -1;
            int seconds = -1;
            List<Map<String, Object>> gps = new ArrayList<>();
            for (Bus bus : buses) {
                if (target > bus.index) {
                    int left = (int) ((target - bus.index) * data.segment - bus.secondsIntoSegment);
                    if (seconds < 0 || left < seconds) {
                        seconds = left;
                        sCount = target - bus.index;
                    }
                }
                gps.add(gps(data, line, direction, ids, bus));
            }
            Map<String, Object> pos = new LinkedHashMap<>();
            pos.put("roadId", line.roadId);
            pos.put("direction", direction);
            pos.put("sCount", sCount);
            pos.put("time", seconds < 0 ? -1 : (seconds + 59) / 60);
            pos.put("seconds", seconds);
            pos.put("busGPSModels", gps);
            result.add(pos);
        }
        return Replies.ok("rl", result);
    }

    static Map<String, Object> gps(BusData data, Line line, int direction, List<String> ids, Bus bus) {
        Station from = data.stations.get(ids.get(bus.index));
        Station to = data.stations.get(ids.get(bus.index + 1));
        double f = bus.secondsIntoSegment / data.segment;
        Map<String, Object> gps = new LinkedHashMap<>();
        gps.put("busId", line.roadId + "-" + direction + "-" + bus.number);
        gps.put("busNo", "贵A·" + line.roadId + String.format("%02d", bus.number));
        gps.put("roadId", line.roadId);
        gps.put("direction", direction);
        gps.put("logicDir", direction);
        gps.put("latitude", from.latitude + (to.latitude - from.latitude) * f);
        gps.put("longitude", from.longitude + (to.longitude - from.longitude) * f);
        gps.put("angle", (Math.toDegrees(Math.atan2(to.longitude - from.longitude, to.latitude - from.latitude)) + 360) % 360);
        gps.put("stationId", from.stationId);
        // the order number (from 1) of the station it left last
        gps.put("sOrderNo", bus.index + 1);
        gps.put("type", 0);
        return gps;
    }

    /** Congestion of each segment of the first line asked for: 4 free, lower where buses bunch. */
    static Object roadJams(BackendState state, BackendServer.Request r) {
        BusData data = data(state);
        JsonArray roads = new Gson().fromJson(r.get("roads", "[]"), JsonArray.class);
        List<Map<String, Object>> jams = new ArrayList<>();
        if (roads.size() > 0) {
            JsonObject road = roads.get(0).getAsJsonObject();
            Line line = line(state, road.get("roadId").getAsInt());
            if (line != null) {
                int direction = road.has("direction") ? road.get("direction").getAsInt() : 0;
                int[] onSegment = new int[line.stations.size() - 1];
                for (Bus bus : buses(data, line, direction, now(state))) {
                    onSegment[bus.index]++;
                }
                for (int i = 0; i < onSegment.length; i++) {
                    Map<String, Object> jam = new LinkedHashMap<>();
                    jam.put("index", i);
                    jam.put("rank", Math.max(0, 4 - 2 * Math.max(0, onSegment[i] - 1)));
                    jams.add(jam);
                }
            }
        }
        return Replies.ok("rl", jams);
    }

    /* ------------------------------ transfer plans ------------------------------ */

    /** Walking speed, metres a minute. */
    static final double WALK_SPEED = 80;
    /** Longest walk to or from a station, metres. */
    static final double MAX_WALK = 2000;

    /**
     * Rides on one line from the station nearest the start to the station nearest the end,
     * in the direction that gets there; quickest first.
     */
    static Object routePlan(BackendState state, BackendServer.Request r) {
        BusData data = data(state);
        int cityId = r.getInt("cityId", 0);
        double sLat = parseDouble(r.get("startLatitude"), 0), sLon = parseDouble(r.get("startLongitude"), 0);
        double eLat = parseDouble(r.get("endLatitude"), 0), eLon = parseDouble(r.get("endLongitude"), 0);
        List<Map<String, Object>> plans = new ArrayList<>();
        for (Line line : data.lines) {
            if (line.cityId != cityId) {
                continue;
            }
            for (int direction = 0; direction < 2; direction++) {
                List<String> ids = line.stations(direction);
                int board = nearest(data, ids, sLat, sLon);
                int alight = nearest(data, ids, eLat, eLon);
                if (board >= alight) {
                    continue;
                }
                Station on = data.stations.get(ids.get(board));
                Station off = data.stations.get(ids.get(alight));
                double walk = distance(sLat, sLon, on.latitude, on.longitude) + distance(off.latitude, off.longitude, eLat, eLon);
                if (distance(sLat, sLon, on.latitude, on.longitude) > MAX_WALK || distance(off.latitude, off.longitude, eLat, eLon) > MAX_WALK) {
                    continue;
                }
                plans.add(plan(data, line, direction, ids, board, alight, walk));
            }
        }
        plans.sort((a, b) -> Integer.compare((Integer) a.get("totalTime"), (Integer) b.get("totalTime")));
        return Replies.ok("rl", plans);
    }

    static int nearest(BusData data, List<String> ids, double lat, double lon) {
        int best = 0;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < ids.size(); i++) {
            Station s = data.stations.get(ids.get(i));
            double d = distance(lat, lon, s.latitude, s.longitude);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    static Map<String, Object> plan(BusData data, Line line, int direction, List<String> ids, int board, int alight, double walk) {
        List<Station> pass = new ArrayList<>();
        List<Map<String, Object>> points = new ArrayList<>();
        double busDistance = 0;
        for (int i = board; i <= alight; i++) {
            Station s = data.stations.get(ids.get(i));
            if (!pass.isEmpty()) {
                Station p = pass.get(pass.size() - 1);
                busDistance += distance(p.latitude, p.longitude, s.latitude, s.longitude);
            }
            pass.add(s);
            points.add(point(s.latitude, s.longitude, s.stationId));
        }
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("roadId", line.roadId);
        step.put("type", 0);
        step.put("roadName", line.busLineName);
        step.put("tStationName", data.stations.get(ids.get(ids.size() - 1)).stationName);
        step.put("direction", direction);
        step.put("stations", pass.size());
        step.put("passStationModels", pass);
        step.put("pointInfoModels", points);
        int rideMinutes = (alight - board) * data.segment / 60;
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("descriptor", line.busLineName);
        plan.put("totalTime", (int) Math.ceil(walk / WALK_SPEED) + rideMinutes);
        plan.put("busDistance", Math.round(busDistance));
        plan.put("walkDistannce", Math.round(walk));
        plan.put("cost", (int) Math.ceil(line.price));
        plan.put("cityId", line.cityId);
        plan.put("routePlanStepModels", Collections.singletonList(step));
        plan.put("startStationModel", pass.get(0));
        plan.put("endStationModel", pass.get(pass.size() - 1));
        plan.put("stations", pass.size());
        // Filled by the app with the walking legs it searches.
        plan.put("walkPaths", Collections.emptyList());
        return plan;
    }

    /* ------------------------------ notices, corrections, activities ------------------------------ */

    static Object sysMsg(BackendState state, BackendServer.Request r) {
        String adCode = r.get("adCode", "");
        List<JsonElement> notices = new ArrayList<>();
        for (JsonElement e : bus(state).getAsJsonArray("notices")) {
            if (e.getAsJsonObject().get("adCode").getAsString().equals(adCode)) {
                notices.add(e);
            }
        }
        return Replies.ok("rl", notices);
    }

    /** Kept for the run; the line must exist and the content must not be empty. */
    static Object lineCorrection(BackendState state, BackendServer.Request r) {
        if (line(state, r.getInt("roadId", 0)) == null) {
            return Replies.rc(2, "线路不存在");
        }
        if (r.get("content", "").trim().isEmpty()) {
            return Replies.rc(1, "纠错内容不能为空");
        }
        List<Map<String, String>> corrections = state.store("busCorrections", ArrayList::new);
        synchronized (corrections) {
            corrections.add(new LinkedHashMap<>(r.params));
        }
        return Replies.ok();
    }

    static Object activityProperties(BackendState state, BackendServer.Request r) {
        JsonObject activity = bus(state).getAsJsonObject("activity").getAsJsonObject(String.valueOf(r.getInt("cityId", 0)));
        if (activity == null) {
            return Replies.rc(2, "该城市暂无活动");
        }
        return Replies.ok("rm", activity);
    }

    /* ------------------------------ shops and ads ------------------------------ */

    static Object indexShops(BackendState state, BackendServer.Request r) {
        int cityId = r.getInt("cityId", 0);
        double minLat = parseDouble(r.get("minLatitude"), 0), maxLat = parseDouble(r.get("maxLatitude"), 0);
        double minLon = parseDouble(r.get("minLongitude"), 0), maxLon = parseDouble(r.get("maxLongitude"), 0);
        List<JsonElement> shops = new ArrayList<>();
        for (JsonElement e : bus(state).getAsJsonArray("shops")) {
            JsonObject shop = e.getAsJsonObject();
            double lat = shop.get("latitude").getAsDouble(), lon = shop.get("longitude").getAsDouble();
            if (shop.get("cityId").getAsInt() == cityId && lat >= minLat && lat <= maxLat && lon >= minLon && lon <= maxLon) {
                shops.add(shop);
            }
        }
        return Replies.ok("rl", shops);
    }

    static Object startPageAds(BackendState state, BackendServer.Request r) {
        int cityId = r.getInt("cityId", 0);
        List<JsonObject> ads = new ArrayList<>();
        for (JsonElement e : bus(state).getAsJsonArray("startPageAds")) {
            JsonObject ad = e.getAsJsonObject().deepCopy();
            if (ad.get("cityId").getAsInt() == cityId) {
                ad.addProperty("imageUrl", r.baseUrl + ad.get("imageUrl").getAsString());
                ads.add(ad);
            }
        }
        return Replies.ok("rl", ads);
    }
}
