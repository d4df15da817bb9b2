// Part of the transit backend replacement: the regular-bus (定制公交) paths of Hera (/hrea/v1/gps/..., /hrea0/regularBus/..., the timetable, station and ride-boarding paths under /hrea0/tccapi/, /hrea/road/findByIdRoadInfo) and of the Apollo module (/apollo/api/...).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Roads, buses and runs come from the seed's "regularBus"; a road's line joins its stations, in
 * their order for direction 0 and reversed for direction 1; a bus stands on its road's line the
 * seed's meters from the start of its direction. Orders of the run are in store
 * "regularBusOrders". Status (RegularBusOrderStatus): 1 called, 2 call timed out, 3 call
 * cancelled, 4 cancelled by the user, 7 refused by the driver, 8 accepted and waiting for payment,
 * 12 paid, 10 on board (finished), 11 evaluated. The driver's calls stand for the driver app and
 * make the pushes the passenger's app gets.
 */
public class RegularBusRoutes {
    static final String RB = "/hrea0/regularBus/";
    static final String V1 = "/hrea/v1/gps/";
    static final String T = "/hrea0/tccapi/";
    static final String APOLLO = "/apollo/api/";

    static final int CALLED = 1, CALL_TIMEOUT = 2, CALL_CANCELLED = 3, USER_CANCELLED = 4, DRIVER_REFUSED = 7,
            AWAIT_PAY = 8, PAID = 12, ON_BOARD = 10, EVALUATED = 11;
    static final int PAY_UNPAID = 1, PAY_PAID = 2;

    /** TccPushType of the passenger's pushes. */
    static final int PUSH_ACCEPT = 0xCB, PUSH_REFUSE = 0xCC, PUSH_ABOARD = 0xCF;

    static final int RC_PARAM = 1100100, RC_NO_ORDER = 1100120, RC_NOT_SERVED = 1100141, RC_NO_DRIVER = 1100204,
            RC_ORDERING = 1100205, RC_CANCEL_FAILED = 1100206, RC_CANNOT_CANCEL = 1100207, RC_CALL_CANCEL_FAILED = 1100219,
            RC_ACCEPTED = 1100230, RC_CALL_OVER = 1100231, RC_NOT_PAYABLE = 1100277;

    static void register(BackendServer server) {
        BackendState state = server.state;
        server.on(V1 + "queryRegularBusRoad", r -> roads(state, r));
        server.on(V1 + "queryRegularBusRoadInfo", r -> roadInfo(state, r));
        server.on(V1 + "queryRegularBusPosition", r -> position(state, r));
        server.on(RB + "queryRegularBusPredict", r -> predict(state, r));
        server.on(RB + "queryDriver", r -> driver(state, r));
        server.on(RB + "queryDriverPhone", r -> driver(state, r));
        server.on(RB + "createOrderRegularBus", r -> create(state, r));
        server.on(RB + "cancelCallOrderRegularBus", r -> cancelCall(state, r));
        server.on(RB + "timeoutOrderRegularBus", r -> timeout(state, r));
        server.on(RB + "isProgressOrderRegularBus", r -> inProgress(state, r));
        server.on(RB + "getOrderRegularBusById", r -> detail(state, r));
        server.on(RB + "cancelOrderRegularBus", r -> cancel(state, r));
        server.on(RB + "userConfirmComplete", r -> confirmComplete(state, r));
        server.on(RB + "getOrderRegularBusAndEvaluateById", r -> evaluation(state, r));
        server.on(RB + "evaluateOrderRegularBus", r -> evaluate(state, r));
        server.on(RB + "queryPageOrderRegularBus", r -> page(state, r));
        server.on(RB + "driverAgreeOrderRegularBus", r -> driverAnswer(state, r, true));
        server.on(RB + "driverRefuseOrderRegularBus", r -> driverAnswer(state, r, false));
        server.on(RB + "driverGotOnBusOrderRegularBus", r -> driverGotOn(state, r));
        server.on(T + "user_submit_on_car", r -> submitOnCar(state, r));
        server.on(T + "query_shuttle_schedule", r -> schedule(state, r));
        server.on(T + "query_nearby_station", r -> nearbyStation(state, r));
        server.on("/hrea/road/findByIdRoadInfo", r -> duty(state, r));
        server.onPrefix(APOLLO + "query_road_point_by_id", r -> roadPoints(state, r));
        server.onPrefix(APOLLO + "query_bus_by_bus_no", r -> busByBusNo(state, r));
        PayRoutes.accept(state, "6", new PayRoutes.Orders() {
            @Override
            public Map<String, Object> refuse(String userId, String orderId) {
                RbOrder order = orders(state).get(orderId);
                if (order == null || !order.userId.equals(userId)) {
                    return Replies.rc(RC_NO_ORDER, "订单不存在");
                }
                return order.status == AWAIT_PAY ? null : Replies.rc(RC_NOT_PAYABLE, "订单当前不能支付");
            }

            @Override
            public String amount(String orderId) {
                return String.valueOf(orders(state).get(orderId).totalCost);
            }

            @Override
            public void paid(String orderId) {
                synchronized (orders(state)) {
                    RbOrder order = orders(state).get(orderId);
                    order.status = PAID;
                    order.payStatus = PAY_PAID;
                }
            }
        });
    }

    // ---- seed: roads, stations, buses ----

    static final class Station {
        String name;
        double lat, lon;
        /** Meters from the start of the direction's line. */
        double meters;
    }

    static JsonObject seed(BackendState state) {
        return state.seed.getAsJsonObject("regularBus");
    }

    static JsonObject road(BackendState state, String roadId) {
        for (JsonElement e : seed(state).getAsJsonArray("roads")) {
            if (e.getAsJsonObject().get("roadId").getAsString().equals(roadId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The road's stations in the order of the direction, with their distance along the line. */
    static List<Station> stations(JsonObject road, int direction) {
        List<Station> stations = new ArrayList<>();
        for (JsonElement e : road.getAsJsonArray("stations")) {
            JsonObject s = e.getAsJsonObject();
            Station station = new Station();
            station.name = s.get("name").getAsString();
            station.lat = s.get("lat").getAsDouble();
            station.lon = s.get("lon").getAsDouble();
            stations.add(station);
        }
        if (direction == 1) {
            Collections.reverse(stations);
        }
        for (int i = 1; i < stations.size(); i++) {
            Station a = stations.get(i - 1);
            Station b = stations.get(i);
            b.meters = a.meters + TaxiRoutes.distance(a.lat, a.lon, b.lat, b.lon);
        }
        return stations;
    }

    static List<JsonObject> buses(BackendState state, String roadId, int direction) {
        List<JsonObject> buses = new ArrayList<>();
        for (JsonElement e : seed(state).getAsJsonArray("buses")) {
            JsonObject bus = e.getAsJsonObject();
            if (bus.get("roadId").getAsString().equals(roadId) && bus.get("direction").getAsInt() == direction) {
                buses.add(bus);
            }
        }
        return buses;
    }

    static JsonObject bus(BackendState state, String busNo) {
        for (JsonElement e : seed(state).getAsJsonArray("buses")) {
            if (e.getAsJsonObject().get("busNo").getAsString().equals(busNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The point of the line the given meters from its start. */
    static double[] pointAt(List<Station> stations, double meters) {
        for (int i = 1; i < stations.size(); i++) {
            Station a = stations.get(i - 1);
            Station b = stations.get(i);
            if (meters <= b.meters || i == stations.size() - 1) {
                double part = b.meters == a.meters ? 0 : Math.min(1, Math.max(0, (meters - a.meters) / (b.meters - a.meters)));
                return new double[]{a.lat + (b.lat - a.lat) * part, a.lon + (b.lon - a.lon) * part};
            }
        }
        return new double[]{stations.get(0).lat, stations.get(0).lon};
    }

    /** The station of the order number (1 = the first of the direction), or null. */
    static Station station(List<Station> stations, String onOrderNo) {
        try {
            int no = Integer.parseInt(onOrderNo);
            return no >= 1 && no <= stations.size() ? stations.get(no - 1) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Meters the bus still has to go to the station, or -1 once it has passed it. */
    static int onDistance(JsonObject bus, Station station) {
        double left = station.meters - bus.get("meters").getAsDouble();
        return left < 0 ? -1 : (int) Math.round(left);
    }

    static int onTime(BackendState state, int onDistance) {
        return onDistance < 0 ? 0 : (int) Math.round(onDistance / seed(state).get("speedMetersPerSecond").getAsDouble());
    }

    static boolean served(BackendState state, String adcode) {
        for (JsonElement code : seed(state).getAsJsonArray("serviceAdcodes")) {
            if (code.getAsString().equals(adcode)) {
                return true;
            }
        }
        return false;
    }

    static int direction(BackendServer.Request r) {
        return r.getInt("direction", 0);
    }

    // ---- lines and buses ----

    /**
     * The roads that serve the trip: a station within reach of the start comes before one within
     * reach of the end in the road's direction. busNo names the nearest bus still coming to the
     * boarding station.
     */
    static Object roads(BackendState state, BackendServer.Request r) {
        double startLat, startLon, endLat, endLon;
        try {
            startLat = Double.parseDouble(r.get("startAddLat"));
            startLon = Double.parseDouble(r.get("startAddLon"));
            endLat = Double.parseDouble(r.get("endAddLat"));
            endLon = Double.parseDouble(r.get("endAddLon"));
        } catch (RuntimeException e) {
            return Replies.rc(RC_PARAM, "参数错误");
        }
        if (!served(state, r.get("adcode", ""))) {
            return Replies.rc(RC_NOT_SERVED, "该地区暂未提供该服务");
        }
        double range = seed(state).get("nearRangeMeters").getAsDouble();
        List<Map<String, Object>> rl = new ArrayList<>();
        for (JsonElement e : seed(state).getAsJsonArray("roads")) {
            JsonObject road = e.getAsJsonObject();
            for (int direction = 0; direction <= 1; direction++) {
                List<Station> stations = stations(road, direction);
                int on = nearest(stations, startLat, startLon, range);
                int off = nearest(stations, endLat, endLon, range);
                if (on < 0 || off < 0 || on >= off) {
                    continue;
                }
                Station onStation = stations.get(on);
                Station offStation = stations.get(off);
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("roadId", road.get("roadId").getAsString());
                v.put("roadName", road.get("roadName").getAsString());
                v.put("direction", direction);
                v.put("isCheckMapLine", "1");
                v.put("onOrderNo", String.valueOf(on + 1));
                v.put("onAdd", onStation.name);
                v.put("onAddLat", String.valueOf(onStation.lat));
                v.put("onAddLon", String.valueOf(onStation.lon));
                v.put("offAdd", offStation.name);
                v.put("offAddLat", String.valueOf(offStation.lat));
                v.put("offAddLon", String.valueOf(offStation.lon));
                JsonObject coming = comingBus(state, road.get("roadId").getAsString(), direction, onStation);
                v.put("busNo", coming == null ? "" : coming.get("busNo").getAsString());
                rl.add(v);
            }
        }
        return Replies.ok("rl", rl);
    }

    /** The index of the station nearest to the point within the range, or -1. */
    static int nearest(List<Station> stations, double lat, double lon, double range) {
        int best = -1;
        double bestDistance = range;
        for (int i = 0; i < stations.size(); i++) {
            double d = TaxiRoutes.distance(lat, lon, stations.get(i).lat, stations.get(i).lon);
            if (d <= bestDistance) {
                best = i;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The bus of the road and direction nearest to the station that has not passed it, or null. */
    static JsonObject comingBus(BackendState state, String roadId, int direction, Station station) {
        JsonObject best = null;
        for (JsonObject bus : buses(state, roadId, direction)) {
            int d = onDistance(bus, station);
            if (d >= 0 && (best == null || d < onDistance(best, station))) {
                best = bus;
            }
        }
        return best;
    }

    static Object roadInfo(BackendState state, BackendServer.Request r) {
        JsonObject road = road(state, r.get("roadId", ""));
        if (road == null) {
            return Replies.rc(RC_PARAM, "线路不存在");
        }
        List<Map<String, Object>> rl = new ArrayList<>();
        for (Station station : stations(road, direction(r))) {
            rl.add(latLon(station.lat, station.lon));
        }
        Map<String, Object> reply = Replies.ok("rl", rl);
        reply.put("roadName", road.get("roadName").getAsString());
        return reply;
    }

    static Map<String, Object> latLon(double lat, double lon) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("latitude", lat);
        v.put("longitude", lon);
        return v;
    }

    /** Every bus of the road and direction, with its distance and time to the boarding station (-1 once passed). */
    static Object predict(BackendState state, BackendServer.Request r) {
        JsonObject road = road(state, r.get("roadId", ""));
        if (road == null) {
            return Replies.rc(RC_PARAM, "线路不存在");
        }
        int direction = direction(r);
        Station station = station(stations(road, direction), r.get("onOrderNo"));
        if (station == null) {
            return Replies.rc(RC_PARAM, "上车点不存在");
        }
        List<Map<String, Object>> rl = new ArrayList<>();
        for (JsonObject bus : buses(state, road.get("roadId").getAsString(), direction)) {
            Map<String, Object> v = new LinkedHashMap<>();
            int d = onDistance(bus, station);
            v.put("busNo", bus.get("busNo").getAsString());
            v.put("onDistance", d);
            v.put("onTime", onTime(state, d));
            rl.add(v);
        }
        return Replies.ok("rl", rl);
    }

    /**
     * rm: the named bus (else the nearest coming one) against the boarding station, with a seat
     * free while the riders of its open orders are fewer than its seats; none when the road has no
     * such bus. rl: where the buses are, all of the road and direction for needAll 1, else that bus.
     */
    static Object position(BackendState state, BackendServer.Request r) {
        JsonObject road = road(state, r.get("roadId", ""));
        if (road == null) {
            return Replies.rc(RC_PARAM, "线路不存在");
        }
        int direction = direction(r);
        String roadId = road.get("roadId").getAsString();
        List<Station> stations = stations(road, direction);
        Station station = station(stations, r.get("onOrderNo"));
        if (station == null) {
            return Replies.rc(RC_PARAM, "上车点不存在");
        }
        JsonObject bus = bus(state, r.get("busNo", ""));
        if (bus == null || !bus.get("roadId").getAsString().equals(roadId) || bus.get("direction").getAsInt() != direction) {
            bus = comingBus(state, roadId, direction, station);
        }
        Map<String, Object> reply = Replies.ok();
        List<Map<String, Object>> rl = new ArrayList<>();
        if (bus != null) {
            int d = onDistance(bus, station);
            Map<String, Object> rm = new LinkedHashMap<>();
            rm.put("busNo", bus.get("busNo").getAsString());
            rm.put("onDistance", d);
            rm.put("onTime", onTime(state, d));
            rm.put("isStop", 0);
            rm.put("hasBus", d < 0 ? 1 : 0);
            rm.put("hasSeat", riders(state, bus.get("busNo").getAsString()) < bus.get("seats").getAsInt() ? 0 : 1);
            reply.put("rm", rm);
        }
        List<JsonObject> shown = new ArrayList<>();
        if ("1".equals(r.get("needAll"))) {
            shown.addAll(buses(state, roadId, direction));
        } else if (bus != null) {
            shown.add(bus);
        }
        for (JsonObject b : shown) {
            double[] p = pointAt(stations, b.get("meters").getAsDouble());
            rl.add(latLon(p[0], p[1]));
        }
        reply.put("rl", rl);
        return reply;
    }

    /** The riders of the bus's open orders. */
    static int riders(BackendState state, String busNo) {
        int riders = 0;
        synchronized (orders(state)) {
            for (RbOrder order : orders(state).values()) {
                if (order.busNo.equals(busNo) && open(order)) {
                    riders += order.rideCount;
                }
            }
        }
        return riders;
    }

    /** queryDriver and queryDriverPhone: the driver of the bus. */
    static Object driver(BackendState state, BackendServer.Request r) {
        JsonObject bus = bus(state, r.get("busNo", ""));
        if (bus == null) {
            return Replies.rc(RC_NO_DRIVER, "未获得司机信息");
        }
        Map<String, Object> rm = new LinkedHashMap<>();
        rm.put("driverName", bus.get("driverName").getAsString());
        rm.put("driverPhone", bus.get("driverPhone").getAsString());
        return Replies.ok("rm", rm);
    }

    // ---- orders ----

    static final class RbOrder {
        String id, userId, busNo, roadId, onOrderNo, createUserPhone, adcode, startAdd, endAdd, onAdd, offAdd;
        int direction, rideCount, status = CALLED, payStatus = PAY_UNPAID, level;
        double startAddLat, startAddLon, endAddLat, endAddLon, onAddLat, onAddLon, offAddLat, offAddLon, totalCost;
        long useTime, createTime;
        String evaluteMsg;
    }

    static Map<String, RbOrder> orders(BackendState state) {
        return state.store("regularBusOrders", LinkedHashMap::new);
    }

    /** Called, accepted or paid, and not yet on board. */
    static boolean open(RbOrder order) {
        return order.status == CALLED || order.status == AWAIT_PAY || order.status == PAID;
    }

    static RbOrder own(BackendState state, Map<String, String> session, String orderId) {
        RbOrder order = orderId == null ? null : orders(state).get(orderId);
        return order != null && order.userId.equals(session.get("userId")) ? order : null;
    }

    static RbOrder openOrder(BackendState state, String userId) {
        for (RbOrder order : orders(state).values()) {
            if (order.userId.equals(userId) && open(order)) {
                return order;
            }
        }
        return null;
    }

    static Map<String, Object> idAndBus(RbOrder order) {
        Map<String, Object> rm = new LinkedHashMap<>();
        rm.put("id", order.id);
        rm.put("busNo", order.busNo);
        return rm;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * A call of a bus of the road to the boarding station: rc 1100205 (with that order) while the
     * user has an open order, 1100141 outside the served area, 1100204 for a bus not on the road.
     * The fare is the road's price for each rider.
     */
    static Object create(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        if (!served(state, r.get("adcode", ""))) {
            return Replies.rc(RC_NOT_SERVED, "该城市未开通此功能");
        }
        JsonObject road = road(state, r.get("roadId", ""));
        RbOrder order = new RbOrder();
        try {
            order.direction = Integer.parseInt(r.get("direction"));
            order.rideCount = Integer.parseInt(r.get("rideCount"));
            order.useTime = Long.parseLong(r.get("useTime"));
            order.startAddLat = Double.parseDouble(r.get("startAddLat"));
            order.startAddLon = Double.parseDouble(r.get("startAddLon"));
            order.endAddLat = Double.parseDouble(r.get("endAddLat"));
            order.endAddLon = Double.parseDouble(r.get("endAddLon"));
            order.onAddLat = Double.parseDouble(r.get("onAddLat"));
            order.onAddLon = Double.parseDouble(r.get("onAddLon"));
            order.offAddLat = Double.parseDouble(r.get("offAddLat"));
            order.offAddLon = Double.parseDouble(r.get("offAddLon"));
        } catch (RuntimeException e) {
            return Replies.rc(RC_PARAM, "参数错误");
        }
        if (road == null || order.rideCount < 1) {
            return Replies.rc(RC_PARAM, "参数错误");
        }
        Station onStation = station(stations(road, order.direction), r.get("onOrderNo"));
        JsonObject bus = bus(state, r.get("busNo", ""));
        if (bus == null || !bus.get("roadId").getAsString().equals(road.get("roadId").getAsString())
                || bus.get("direction").getAsInt() != order.direction) {
            return Replies.rc(RC_NO_DRIVER, "呼叫司机失败");
        }
        synchronized (orders(state)) {
            RbOrder open = openOrder(state, session.get("userId"));
            if (open != null) {
                Map<String, Object> reply = Replies.rc(RC_ORDERING, "您有正在进行的订单");
                reply.put("rm", idAndBus(open));
                return reply;
            }
            order.id = String.format(Locale.ROOT, "RB%06d", orders(state).size() + 1);
            order.userId = session.get("userId");
            order.busNo = bus.get("busNo").getAsString();
            order.roadId = road.get("roadId").getAsString();
            order.onOrderNo = r.get("onOrderNo", "");
            order.onAdd = onStation != null ? onStation.name : r.get("onAdd", "");
            List<Station> stations = stations(road, order.direction);
            int off = nearest(stations, order.offAddLat, order.offAddLon, 1);
            order.offAdd = off >= 0 ? stations.get(off).name : r.get("offAdd", "");
            order.createUserPhone = r.get("createUserPhone", "");
            order.adcode = r.get("adcode");
            order.startAdd = r.get("startAdd", "");
            order.endAdd = r.get("endAdd", "");
            order.totalCost = road.get("price").getAsDouble() * order.rideCount;
            order.createTime = System.currentTimeMillis();
            orders(state).put(order.id, order);
            return Replies.ok("rm", idAndBus(order));
        }
    }

    /** The driver app accepts (the order waits for payment) or refuses the call; the passenger gets the push. */
    static Object driverAnswer(BackendState state, BackendServer.Request r, boolean agree) {
        RbOrder order;
        synchronized (orders(state)) {
            order = orders(state).get(r.get("orderId", ""));
            if (order == null) {
                return Replies.rc(RC_NO_ORDER, "订单不存在");
            }
            if (order.status != CALLED) {
                return Replies.rc(RC_CALL_OVER, "呼叫已结束");
            }
            order.status = agree ? AWAIT_PAY : DRIVER_REFUSED;
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("orderId", order.id);
        Pushes.send(state, order.userId, agree ? PUSH_ACCEPT : PUSH_REFUSE, content);
        return Replies.ok();
    }

    /** The driver app takes the passenger of a paid order on board; the passenger gets the push. */
    static Object driverGotOn(BackendState state, BackendServer.Request r) {
        RbOrder order;
        synchronized (orders(state)) {
            order = orders(state).get(r.get("orderId", ""));
            if (order == null) {
                return Replies.rc(RC_NO_ORDER, "订单不存在");
            }
            if (order.status != PAID) {
                return Replies.rc(RC_NOT_PAYABLE, order.status == AWAIT_PAY ? "乘客未支付车费" : "订单当前不能上车");
            }
            order.status = ON_BOARD;
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("orderId", order.id);
        Pushes.send(state, order.userId, PUSH_ABOARD, content);
        return Replies.ok();
    }

    /** The user withdraws the call: only while no driver answered; 1100230 once accepted. */
    static Object cancelCall(BackendState state, BackendServer.Request r) {
        return endCall(state, r, CALL_CANCELLED, RC_CALL_CANCEL_FAILED, "呼叫取消失败");
    }

    /** The call ran out of time without an answer; 1100230 once accepted, 1100231 when already over. */
    static Object timeout(BackendState state, BackendServer.Request r) {
        return endCall(state, r, CALL_TIMEOUT, RC_CALL_OVER, "呼叫已结束");
    }

    private static Object endCall(BackendState state, BackendServer.Request r, int newStatus, int overRc, String overMsg) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        synchronized (orders(state)) {
            RbOrder order = own(state, session, r.get("orderId"));
            if (order == null) {
                return Replies.rc(RC_NO_ORDER, "订单不存在");
            }
            if (order.status == AWAIT_PAY || order.status == PAID) {
                return Replies.rc(RC_ACCEPTED, "司机已接单");
            }
            if (order.status != CALLED) {
                return Replies.rc(overRc, overMsg);
            }
            order.status = newStatus;
            return Replies.ok();
        }
    }

    static Object inProgress(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        synchronized (orders(state)) {
            RbOrder open = openOrder(state, session.get("userId"));
            if (open == null) {
                return Replies.ok();
            }
            Map<String, Object> reply = Replies.rc(RC_ORDERING, "您有正在进行的订单");
            reply.put("rm", idAndBus(open));
            return reply;
        }
    }

    static Object detail(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        synchronized (orders(state)) {
            RbOrder order = own(state, session, r.get("orderId"));
            if (order == null) {
                return Replies.rc(RC_NO_ORDER, "订单不存在");
            }
            JsonObject bus = bus(state, order.busNo);
            Map<String, Object> rm = new LinkedHashMap<>();
            rm.put("id", order.id);
            rm.put("status", order.status);
            rm.put("payStatus", order.payStatus);
            rm.put("totalCost", order.totalCost);
            rm.put("busNo", order.busNo);
            rm.put("driverName", bus.get("driverName").getAsString());
            rm.put("driverPhone", bus.get("driverPhone").getAsString());
            rm.put("startAdd", order.startAdd);
            rm.put("endAdd", order.endAdd);
            rm.put("useTime", time(order.useTime));
            rm.put("roadId", order.roadId);
            rm.put("direction", order.direction);
            rm.put("onOrderNo", order.onOrderNo);
            rm.put("onAddLat", order.onAddLat);
            rm.put("onAddLon", order.onAddLon);
            rm.put("offAddLat", order.offAddLat);
            rm.put("offAddLon", order.offAddLon);
            return Replies.ok("rm", rm);
        }
    }

    /** Cancels an accepted or paid order (rm.payStatus 2 tells the app a refund follows); 1100207 once on board. */
    static Object cancel(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        synchronized (orders(state)) {
            RbOrder order = own(state, session, r.get("orderId"));
            if (order == null) {
                return Replies.rc(RC_CANCEL_FAILED, "订单取消失败");
            }
            if (order.status != AWAIT_PAY && order.status != PAID) {
                return Replies.rc(RC_CANNOT_CANCEL, "不能取消该订单");
            }
            order.status = USER_CANCELLED;
            Map<String, Object> rm = new LinkedHashMap<>();
            rm.put("payStatus", order.payStatus);
            return Replies.ok("rm", rm);
        }
    }

    /** The passenger confirms being on board; the order must be paid. */
    static Object confirmComplete(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        synchronized (orders(state)) {
            RbOrder order = own(state, session, r.get("orderId"));
            if (order == null) {
                return Replies.rc(RC_NO_ORDER, "订单不存在");
            }
            if (order.status == AWAIT_PAY) {
                return Replies.rc(RC_NOT_PAYABLE, "请先支付车费");
            }
            if (order.status != PAID) {
                return Replies.rc(RC_NOT_PAYABLE, "订单当前不能确认上车");
            }
            order.status = ON_BOARD;
            return Replies.ok();
        }
    }

    /** The order with its driver, and the evaluation once made. */
    static Object evaluation(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        synchronized (orders(state)) {
            RbOrder order = own(state, session, r.get("orderId"));
            if (order == null) {
                return Replies.rc(RC_NO_ORDER, "订单不存在");
            }
            JsonObject bus = bus(state, order.busNo);
            Map<String, Object> rm = new LinkedHashMap<>();
            rm.put("driverId", bus.get("driverId").getAsString());
            rm.put("driverName", bus.get("driverName").getAsString());
            rm.put("driverLevel", bus.get("level").getAsString());
            rm.put("driverOrderCount", bus.get("orderCount").getAsInt());
            rm.put("busNo", order.busNo);
            rm.put("startAdd", order.startAdd);
            rm.put("endAdd", order.endAdd);
            rm.put("rideCount", order.rideCount);
            rm.put("payTypeStr", order.payStatus == PAY_PAID ? "线上支付" : "未支付");
            rm.put("totalCost", order.totalCost);
            if (order.status == EVALUATED) {
                rm.put("evaluteLevel", String.valueOf(order.level));
                rm.put("evaluteMsg", order.evaluteMsg);
            }
            return Replies.ok("rm", rm);
        }
    }

    /** Stars 1 to 5 and the message, once, for an order the passenger rode. */
    static Object evaluate(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        int level = r.getInt("level", 0);
        if (level < 1 || level > 5) {
            return Replies.rc(RC_PARAM, "请选择评价星级");
        }
        synchronized (orders(state)) {
            RbOrder order = own(state, session, r.get("orderId"));
            if (order == null) {
                return Replies.rc(RC_NO_ORDER, "订单不存在");
            }
            if (order.status == EVALUATED) {
                return Replies.rc(RC_NOT_PAYABLE, "订单已评价");
            }
            if (order.status != ON_BOARD) {
                return Replies.rc(RC_NOT_PAYABLE, "订单当前不能评价");
            }
            order.level = level;
            order.evaluteMsg = r.get("evaluteMsg", "");
            order.status = EVALUATED;
            return Replies.ok();
        }
    }

    /** The user's orders, newest first, one page. */
    static Object page(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (orders(state)) {
            for (RbOrder order : orders(state).values()) {
                if (order.userId.equals(session.get("userId"))) {
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("id", order.id);
                    v.put("status", order.status);
                    v.put("useTime", time(order.useTime));
                    v.put("startAdd", order.startAdd);
                    v.put("endAdd", order.endAdd);
                    all.add(0, v);
                }
            }
        }
        return Replies.ok("page", Replies.page(all, Math.max(1, r.getInt("pageNumber", 1)), Math.max(1, r.getInt("pageSize", 10))));
    }

    /**
     * The passenger of a free ride (an order of the taxi paths) confirms being on the car: only
     * once a driver took it; rc 1 otherwise, as the ride map reads it.
     */
    static Object submitOnCar(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        synchronized (TaxiRoutes.orders(state)) {
            TaxiRoutes.TaxiOrder order = TaxiRoutes.own(state, session, r.get("orderId"));
            if (order == null || order.status != TaxiRoutes.ACCEPTED) {
                return Replies.rc(1, "订单错误");
            }
            order.status = TaxiRoutes.ABOARD;
            return Replies.ok();
        }
    }

    // ---- timetable, stations, duty roster ----

    /**
     * The day's runs that pass a station named like startAdd and later one named like endAdd,
     * by start time; one page of them.
     */
    static Object schedule(BackendState state, BackendServer.Request r) {
        String from = r.get("startAdd", "");
        String to = r.get("endAdd", "");
        if (from.isEmpty() || to.isEmpty()) {
            return Replies.rc(RC_PARAM, "请输入起点和终点");
        }
        List<Map<String, Object>> runs = new ArrayList<>();
        for (JsonElement e : seed(state).getAsJsonArray("schedules")) {
            JsonObject run = e.getAsJsonObject();
            JsonObject road = road(state, run.get("roadId").getAsString());
            List<Station> stations = stations(road, run.get("direction").getAsInt());
            int on = named(stations, from, 0);
            int off = on < 0 ? -1 : named(stations, to, on + 1);
            if (off < 0) {
                continue;
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("roadName", road.get("roadName").getAsString());
            v.put("startAdd", stations.get(on).name);
            v.put("endAdd", stations.get(off).name);
            v.put("startTime", run.get("startTime").getAsString());
            v.put("busNo", run.get("busNo").getAsString());
            runs.add(v);
        }
        runs.sort((a, b) -> ((String) a.get("startTime")).compareTo((String) b.get("startTime")));
        int size = Math.max(1, r.getInt("pageSize", 10));
        int fromIndex = Math.min(runs.size(), (Math.max(1, r.getInt("pageNumber", 1)) - 1) * size);
        return Replies.ok("rl", new ArrayList<>(runs.subList(fromIndex, Math.min(runs.size(), fromIndex + size))));
    }

    /** The first station from the index on whose name holds the text (or is held by it), or -1. */
    static int named(List<Station> stations, String text, int from) {
        for (int i = from; i < stations.size(); i++) {
            if (stations.get(i).name.contains(text) || text.contains(stations.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    /** The regular-bus station nearest to the point, and its distance in meters. */
    static Object nearbyStation(BackendState state, BackendServer.Request r) {
        double lat, lon;
        try {
            lat = Double.parseDouble(r.get("lat"));
            lon = Double.parseDouble(r.get("lon"));
        } catch (RuntimeException e) {
            return Replies.rc(RC_PARAM, "参数错误");
        }
        Station best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : seed(state).getAsJsonArray("roads")) {
            for (Station station : stations(e.getAsJsonObject(), 0)) {
                double d = TaxiRoutes.distance(lat, lon, station.lat, station.lon);
                if (d < bestDistance) {
                    best = station;
                    bestDistance = d;
                }
            }
        }
        if (best == null) {
            return Replies.rc(RC_PARAM, "附近没有站点");
        }
        Map<String, Object> rm = new LinkedHashMap<>();
        rm.put("stationName", best.name);
        rm.put("distance", (int) Math.round(bestDistance));
        return Replies.ok("rm", rm);
    }

    /** The road's runs of the day (parameter id) with bus and driver, by start time. */
    static Object duty(BackendState state, BackendServer.Request r) {
        String roadId = r.get("id", "");
        List<Map<String, Object>> rm = new ArrayList<>();
        for (JsonElement e : seed(state).getAsJsonArray("schedules")) {
            JsonObject run = e.getAsJsonObject();
            if (!run.get("roadId").getAsString().equals(roadId)) {
                continue;
            }
            JsonObject bus = bus(state, run.get("busNo").getAsString());
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("startTime", run.get("startTime").getAsString());
            v.put("busNo", bus.get("busNo").getAsString());
            v.put("driverName", bus.get("driverName").getAsString());
            v.put("driverPhone", bus.get("driverPhone").getAsString());
            rm.add(v);
        }
        rm.sort((a, b) -> ((String) a.get("startTime")).compareTo((String) b.get("startTime")));
        return Replies.ok("rm", rm);
    }

    // ---- Apollo ----

    /** data.RModel: the road's name and line (direction 0). */
    static Object roadPoints(BackendState state, BackendServer.Request r) {
        JsonObject road = road(state, r.get("roadId", ""));
        if (road == null) {
            return Replies.rc(RC_PARAM, "线路不存在");
        }
        List<Map<String, Object>> points = new ArrayList<>();
        for (Station station : stations(road, 0)) {
            points.add(latLon(station.lat, station.lon));
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("roadName", road.get("roadName").getAsString());
        model.put("points", points);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("RModel", model);
        return Replies.ok("data", data);
    }

    /**
     * Where the bus is and how far (meters along the line) and long (seconds) it still has to go
     * to the station nearest to the given point; a negative distance once it has passed it.
     * returnCode 1 for a bus not on the road and direction.
     */
    static Object busByBusNo(BackendState state, BackendServer.Request r) {
        JsonObject road = road(state, r.get("roadId", ""));
        JsonObject bus = bus(state, r.get("busNo", ""));
        Map<String, Object> data = new LinkedHashMap<>();
        int direction = direction(r);
        double lat, lon;
        try {
            lat = Double.parseDouble(r.get("latitude"));
            lon = Double.parseDouble(r.get("longitude"));
        } catch (RuntimeException e) {
            return Replies.rc(RC_PARAM, "参数错误");
        }
        if (road == null || bus == null || !bus.get("roadId").getAsString().equals(road.get("roadId").getAsString())
                || bus.get("direction").getAsInt() != direction) {
            data.put("returnCode", 1);
            return Replies.ok("data", data);
        }
        List<Station> stations = stations(road, direction);
        Station station = stations.get(nearest(stations, lat, lon, Double.MAX_VALUE));
        double left = station.meters - bus.get("meters").getAsDouble();
        double[] p = pointAt(stations, bus.get("meters").getAsDouble());
        Map<String, Object> attrs = new LinkedHashMap<>();
        attrs.put("busno", bus.get("busNo").getAsString());
        attrs.put("busId", bus.get("busId").getAsString());
        attrs.put("direction", direction);
        attrs.put("latitude", p[0]);
        attrs.put("longitude", p[1]);
        attrs.put("angle", 0);
        attrs.put("TYPE", 0);
        Map<String, Object> busPos = new LinkedHashMap<>();
        busPos.put("attrs", attrs);
        data.put("returnCode", 0);
        data.put("latitude", p[0]);
        data.put("longtitude", p[1]);
        data.put("distance", (int) Math.round(left));
        data.put("time", onTime(state, (int) Math.round(left)));
        data.put("busPos", busPos);
        return Replies.ok("data", data);
    }
}
