// Part of the transit backend replacement: the taxi paths of Hera (/hrea0/tccapi/...: orders, cancel, details, list, evaluation, the driver's accept / pick up / arrive / pay method) and of Minos (nearby cars, car position, the passenger's position).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Taxi orders of the run (store "taxiOrders") and the seed's taxis (store "taxiDrivers").
 * Status: 20 waiting for a driver, 21 cancelled by the user, 23 accepted, 24 passenger picked up,
 * 41 waiting for online payment, 8 finished and paid to the driver, 9 paid online, 16 evaluated.
 * The driver's calls stand for the driver app (no login of their own); each makes the push the
 * passenger's app gets (see {@link Pushes}).
 */
public class TaxiRoutes {
    static final String H = "/hrea0/tccapi/";
    static final String GPS = "/gps/api/";

    static final int WAITING = 20, USER_CANCELLED = 21, DRIVER_CANCELLED = 22, ACCEPTED = 23, ABOARD = 24,
            AWAIT_PAY = 41, FINISHED = 8, PAID = 9, EVALUATED = 16;

    /** TccPushType of the passenger's pushes. */
    static final int PUSH_ACCEPT = 0x7B, PUSH_RECEIVE_USER = 0x7D, PUSH_END_ADDRESS = 0x7E, PUSH_ONLINE_PAYMENT = 0x83;

    static final String PAY_ONLINE = "1", PAY_OFFLINE = "2";

    private static final Gson GSON = new Gson();

    static void register(BackendServer server) {
        BackendState state = server.state;
        server.on(H + "create_taxi_order", r -> create(state, r));
        server.on(H + "cancle_taxi_order", r -> cancel(state, r));
        server.on(H + "query_free_ride_order_detail", r -> detail(state, r));
        server.on(H + "query_taxi_order_detail", r -> payDetail(state, r));
        server.on(H + "user_query_order", r -> list(state, r));
        server.on(H + "user_evaluate_driver", r -> evaluate(state, r));
        server.on(H + "query_evalute_msg_by_order_id", r -> evaluation(state, r));
        server.on(H + "driver_accept_taxi_order", r -> accept(state, r));
        server.on(H + "driver_receive_taxi_user", r -> receiveUser(state, r));
        server.on(H + "taxi_driver_arrive_destination", r -> arrive(state, r));
        server.on(H + "taxi_driver_select_pay_method", r -> selectPayMethod(state, r));
        server.onPrefix(GPS + "range_car_gps", r -> rangeCarGps(state, r));
        server.onPrefix(GPS + "query_car_gps", r -> queryCarGps(state, r));
        server.onPrefix(GPS + "update_user_gps", r -> updateUserGps(state, r));
        PayRoutes.accept(state, "2", new PayRoutes.Orders() {
            @Override
            public Map<String, Object> refuse(String userId, String orderId) {
                TaxiOrder order = orders(state).get(orderId);
                if (order == null || !order.userId.equals(userId)) {
                    return Replies.rc(1100120, "订单不存在");
                }
                if (order.status == PAID || order.status == FINISHED || order.status == EVALUATED) {
                    return Replies.rc(1100275, "订单已支付");
                }
                return order.status == AWAIT_PAY ? null : Replies.rc(1100277, "订单当前不能支付");
            }

            @Override
            public String amount(String orderId) {
                return orders(state).get(orderId).totalCost;
            }

            @Override
            public void paid(String orderId) {
                synchronized (orders(state)) {
                    orders(state).get(orderId).status = PAID;
                }
            }
        });
    }

    static final class Driver {
        String driverId, carId, carNo, driverName, driverPhone;
        double levels, lat, lon;
        int ratedCount, orderCount;
        long time = System.currentTimeMillis();
        /** The order the car is serving, or null when free. */
        String orderId;
    }

    static final class TaxiOrder {
        String orderId, userId, orderType, createUserPhone, adcode, startAdd, endAdd, rideCount, thankCost;
        double startAddLat, startAddLon, endAddLat, endAddLon;
        long useTime, createTime;
        int status = WAITING;
        Driver driver;
        String totalCost = "0";
        int level;
        String evaluteMsg;
    }

    static Map<String, TaxiOrder> orders(BackendState state) {
        return state.store("taxiOrders", LinkedHashMap::new);
    }

    static Map<String, Driver> drivers(BackendState state) {
        return state.store("taxiDrivers", () -> {
            Map<String, Driver> drivers = new LinkedHashMap<>();
            for (JsonElement element : taxi(state).getAsJsonArray("drivers")) {
                JsonObject d = element.getAsJsonObject();
                Driver driver = new Driver();
                driver.driverId = d.get("driverId").getAsString();
                driver.carId = d.get("carId").getAsString();
                driver.carNo = d.get("carNo").getAsString();
                driver.driverName = d.get("driverName").getAsString();
                driver.driverPhone = d.get("driverPhone").getAsString();
                driver.levels = d.get("levels").getAsDouble();
                driver.ratedCount = d.get("ratedCount").getAsInt();
                driver.orderCount = d.get("orderCount").getAsInt();
                driver.lat = d.get("lat").getAsDouble();
                driver.lon = d.get("lon").getAsDouble();
                drivers.put(driver.carId, driver);
            }
            return drivers;
        });
    }

    static JsonObject taxi(BackendState state) {
        return state.seed.getAsJsonObject("taxi");
    }

    /** The order as the app's beans and the accept push read it. */
    static Map<String, Object> view(TaxiOrder order) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("orderId", order.orderId);
        v.put("orderType", order.orderType);
        v.put("status", order.status);
        v.put("useTime", time(order.useTime));
        v.put("createTime", time(order.createTime));
        v.put("startAdd", order.startAdd);
        v.put("startAddLat", order.startAddLat);
        v.put("startAddLon", order.startAddLon);
        v.put("endAdd", order.endAdd);
        v.put("endAddLat", order.endAddLat);
        v.put("endAddLon", order.endAddLon);
        v.put("rideCount", order.rideCount);
        v.put("thankCost", order.thankCost);
        v.put("totalCost", order.totalCost);
        v.put("level", order.level);
        if (order.driver != null) {
            v.put("driverId", order.driver.driverId);
            v.put("driverName", order.driver.driverName);
            v.put("driverPhone", order.driver.driverPhone);
            v.put("carNo", order.driver.carNo);
            v.put("levels", order.driver.levels);
            v.put("allOrderCount", String.valueOf(order.driver.orderCount));
        }
        return v;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** The user's own order, or null. */
    static TaxiOrder own(BackendState state, Map<String, String> session, String orderId) {
        TaxiOrder order = orderId == null ? null : orders(state).get(orderId);
        return order != null && order.userId.equals(session.get("userId")) ? order : null;
    }

    static Object create(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        boolean served = false;
        for (JsonElement code : taxi(state).getAsJsonArray("serviceAdcodes")) {
            served |= code.getAsString().equals(r.get("adcode", ""));
        }
        if (!served) {
            return Replies.rc(1100141, "该地区暂未提供该服务");
        }
        TaxiOrder order = new TaxiOrder();
        try {
            order.startAddLat = Double.parseDouble(r.get("startAddLat"));
            order.startAddLon = Double.parseDouble(r.get("startAddLon"));
            order.endAddLat = Double.parseDouble(r.get("endAddLat"));
            order.endAddLon = Double.parseDouble(r.get("endAddLon"));
            order.useTime = Long.parseLong(r.get("useTime"));
            Double.parseDouble(r.get("thankCost", "0"));
            Integer.parseInt(r.get("rideCount"));
        } catch (RuntimeException e) {
            return Replies.rc(1100100, "参数错误");
        }
        if (r.get("startAdd", "").isEmpty() || r.get("endAdd", "").isEmpty()) {
            return Replies.rc(1100100, "参数错误");
        }
        double rangeMeters = taxi(state).get("noticeRangeKm").getAsDouble() * 1000;
        synchronized (orders(state)) {
            int count = 0;
            for (Driver driver : drivers(state).values()) {
                if (driver.orderId == null && distance(driver.lat, driver.lon, order.startAddLat, order.startAddLon) <= rangeMeters) {
                    count++;
                }
            }
            if (count == 0) {
                return Replies.rc(1100133, "附近暂无车辆");
            }
            order.orderId = String.format(Locale.ROOT, "TX%06d", orders(state).size() + 1);
            order.userId = session.get("userId");
            order.orderType = r.get("orderType", "3");
            order.createUserPhone = r.get("createUserPhone", "");
            order.adcode = r.get("adcode");
            order.startAdd = r.get("startAdd");
            order.endAdd = r.get("endAdd");
            order.rideCount = r.get("rideCount");
            order.thankCost = r.get("thankCost", "0");
            order.createTime = System.currentTimeMillis();
            orders(state).put(order.orderId, order);
            Map<String, Object> reply = Replies.ok("orderId", order.orderId);
            reply.put("count", count);
            return reply;
        }
    }

    /**
     * type 1 (user) and 4 (call timed out) cancel a waiting order; once a driver has accepted they
     * get 1100130 with the accepted order instead. type 2 (from the trip screen) also cancels an
     * accepted order.
     */
    static Object cancel(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        synchronized (orders(state)) {
            TaxiOrder order = own(state, session, r.get("orderId"));
            if (order == null) {
                return Replies.rc(1100120, "订单不存在");
            }
            String type = r.get("type", "");
            if (order.status == USER_CANCELLED || order.status == DRIVER_CANCELLED) {
                return Replies.rc(1100122, "订单已取消");
            }
            if (order.status == ACCEPTED && !type.equals("2")) {
                return accepted(order);
            }
            if (order.status != WAITING && order.status != ACCEPTED) {
                return Replies.rc(1100131, "行程已开始，不能取消订单");
            }
            order.status = USER_CANCELLED;
            release(order);
            return Replies.ok();
        }
    }

    /** rc 1100130 with the accepted order in rm, as JSON text (the app reads rm as a string). */
    private static Map<String, Object> accepted(TaxiOrder order) {
        Map<String, Object> reply = Replies.rc(1100130, "司机已接单");
        reply.put("rm", GSON.toJson(view(order)));
        return reply;
    }

    static Object detail(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        synchronized (orders(state)) {
            TaxiOrder order = own(state, session, r.get("orderId"));
            return order == null ? Replies.rc(1100120, "订单不存在") : Replies.ok("rm", view(order));
        }
    }

    /** The driver and fare of an order, as the payment screen shows them. */
    static Object payDetail(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        synchronized (orders(state)) {
            TaxiOrder order = own(state, session, r.get("orderId"));
            if (order == null || order.driver == null) {
                return Replies.rc(1100120, "订单不存在");
            }
            Map<String, Object> rm = new LinkedHashMap<>();
            rm.put("orderId", order.orderId);
            rm.put("driverOrderSum", String.valueOf(order.driver.orderCount));
            rm.put("carNo", order.driver.carNo);
            rm.put("driverId", order.driver.driverId);
            rm.put("driverName", order.driver.driverName);
            rm.put("driverPhone", order.driver.driverPhone);
            rm.put("driverLevel", order.driver.levels);
            rm.put("level", order.level);
            rm.put("totalCost", order.totalCost);
            return Replies.ok("rm", rm);
        }
    }

    /** The user's orders of the asked type, newest first, one page. */
    static Object list(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (orders(state)) {
            for (TaxiOrder order : orders(state).values()) {
                if (order.userId.equals(session.get("userId")) && order.orderType.equals(r.get("orderType", "3"))) {
                    rows.add(0, view(order));
                }
            }
        }
        return Replies.ok("page", Replies.page(rows, r.getInt("pageNumber", 1), r.getInt("pageSize", 10)));
    }

    /** A finished order is rated once, 1 to 5 stars; the driver's average takes the new rating in. */
    static Object evaluate(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        synchronized (orders(state)) {
            TaxiOrder order = own(state, session, r.get("orderId"));
            if (order == null || order.driver == null) {
                return Replies.rc(1100120, "订单不存在");
            }
            if (order.status == EVALUATED) {
                return Replies.rc(1100140, "订单已评价");
            }
            if (order.status != FINISHED && order.status != PAID) {
                return Replies.rc(1100139, "订单未完成，不能评价");
            }
            int level = r.getInt("level", 0);
            if (level < 1 || level > 5 || !order.driver.driverId.equals(r.get("driverId", order.driver.driverId))) {
                return Replies.rc(1100100, "参数错误");
            }
            order.level = level;
            order.evaluteMsg = r.get("evaluateMsg", "");
            order.status = EVALUATED;
            Driver driver = order.driver;
            driver.levels = (driver.levels * driver.ratedCount + level) / (driver.ratedCount + 1);
            driver.ratedCount++;
            return Replies.ok();
        }
    }

    static Object evaluation(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        synchronized (orders(state)) {
            TaxiOrder order = own(state, session, r.get("orderId"));
            if (order == null) {
                return Replies.rc(1100120, "订单不存在");
            }
            if (order.status != EVALUATED) {
                return Replies.rc(1100142, "订单未评价");
            }
            Map<String, Object> rm = new LinkedHashMap<>();
            rm.put("evaluteMsg", order.evaluteMsg);
            rm.put("level", order.level);
            return Replies.ok("rm", rm);
        }
    }

    /** The driver of carId takes a waiting order; the passenger gets the accept push. */
    static Object accept(BackendState state, BackendServer.Request r) {
        synchronized (orders(state)) {
            TaxiOrder order = orders(state).get(r.get("orderId", ""));
            if (order == null) {
                return Replies.rc(1100120, "订单不存在");
            }
            if (order.status != WAITING) {
                return order.status == USER_CANCELLED ? Replies.rc(1100122, "订单已取消") : Replies.rc(1100130, "订单已被接单");
            }
            Driver driver = drivers(state).get(r.get("carId", ""));
            if (driver == null) {
                return Replies.rc(1100150, "车辆不存在");
            }
            if (driver.orderId != null) {
                return Replies.rc(1100151, "车辆正在服务其他订单");
            }
            driver.orderId = order.orderId;
            driver.orderCount++;
            order.driver = driver;
            order.status = ACCEPTED;
            Pushes.send(state, order.userId, PUSH_ACCEPT, view(order));
            return Replies.ok("rm", view(order));
        }
    }

    /** The driver has picked the passenger up. */
    static Object receiveUser(BackendState state, BackendServer.Request r) {
        synchronized (orders(state)) {
            TaxiOrder order = orders(state).get(r.get("orderId", ""));
            if (order == null) {
                return Replies.rc(1100120, "订单不存在");
            }
            if (order.status != ACCEPTED) {
                return Replies.rc(1100152, "订单状态不允许该操作");
            }
            order.status = ABOARD;
            Pushes.send(state, order.userId, PUSH_RECEIVE_USER, orderIdOnly(order));
            return Replies.ok();
        }
    }

    /** At the destination, the passenger pays the driver directly: the trip is finished. */
    static Object arrive(BackendState state, BackendServer.Request r) {
        synchronized (orders(state)) {
            TaxiOrder order = orders(state).get(r.get("orderId", ""));
            if (order == null) {
                return Replies.rc(1100120, "订单不存在");
            }
            if (order.status != ABOARD) {
                return Replies.rc(1100152, "订单状态不允许该操作");
            }
            order.status = FINISHED;
            release(order);
            Pushes.send(state, order.userId, PUSH_END_ADDRESS, orderIdOnly(order));
            return Replies.ok();
        }
    }

    /** At the destination the driver names the fare: payType 1 asks for online payment, 2 takes it directly. */
    static Object selectPayMethod(BackendState state, BackendServer.Request r) {
        synchronized (orders(state)) {
            TaxiOrder order = orders(state).get(r.get("orderId", ""));
            if (order == null) {
                return Replies.rc(1100120, "订单不存在");
            }
            if (order.status != ABOARD) {
                return Replies.rc(1100152, "订单状态不允许该操作");
            }
            String payType = r.get("payType", "");
            double cost;
            try {
                cost = Double.parseDouble(r.get("cost"));
            } catch (RuntimeException e) {
                cost = 0;
            }
            if (cost <= 0 || (!payType.equals(PAY_ONLINE) && !payType.equals(PAY_OFFLINE))) {
                return Replies.rc(1100100, "参数错误");
            }
            order.totalCost = r.get("cost");
            release(order);
            if (payType.equals(PAY_ONLINE)) {
                order.status = AWAIT_PAY;
                Map<String, Object> content = orderIdOnly(order);
                content.put("totalCost", order.totalCost);
                Pushes.send(state, order.userId, PUSH_ONLINE_PAYMENT, content);
            } else {
                order.status = FINISHED;
                Pushes.send(state, order.userId, PUSH_END_ADDRESS, orderIdOnly(order));
            }
            return Replies.ok();
        }
    }

    private static Map<String, Object> orderIdOnly(TaxiOrder order) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("orderId", order.orderId);
        return content;
    }

    /** The order's car is free again. */
    private static void release(TaxiOrder order) {
        if (order.driver != null && order.orderId.equals(order.driver.orderId)) {
            order.driver.orderId = null;
        }
    }

    /** Free cars within range (unit km or m) of the point; the city id at the end of the path is not needed to find them. */
    static Object rangeCarGps(BackendState state, BackendServer.Request r) {
        if (MainRoutes.session(state, r) == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        double lat, lon, range;
        try {
            lat = Double.parseDouble(r.get("latitude"));
            lon = Double.parseDouble(r.get("longitude"));
            range = Double.parseDouble(r.get("range")) * ("m".equals(r.get("unit")) ? 1 : 1000);
        } catch (RuntimeException e) {
            return Replies.rc(1100100, "参数错误");
        }
        List<Map<String, Object>> rl = new ArrayList<>();
        synchronized (orders(state)) {
            for (Driver driver : drivers(state).values()) {
                if (driver.orderId == null && distance(driver.lat, driver.lon, lat, lon) <= range) {
                    Map<String, Object> car = new LinkedHashMap<>();
                    car.put("busNo", driver.carNo);
                    car.put("latitude", driver.lat);
                    car.put("longitude", driver.lon);
                    rl.add(car);
                }
            }
        }
        return Replies.ok("rl", rl);
    }

    /** The last position of the car with the plate queryBusNo. */
    static Object queryCarGps(BackendState state, BackendServer.Request r) {
        if (MainRoutes.session(state, r) == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        synchronized (orders(state)) {
            for (Driver driver : drivers(state).values()) {
                if (driver.carNo.equals(r.get("queryBusNo"))) {
                    Map<String, Object> rm = new LinkedHashMap<>();
                    rm.put("time", driver.time);
                    rm.put("latitude", driver.lat);
                    rm.put("longitude", driver.lon);
                    return Replies.ok("rm", rm);
                }
            }
        }
        return Replies.rc(1100153, "没有该车辆的位置");
    }

    /** The passengers' latest positions (store "userPositions", userId -> {latitude, longitude, time}), for the driver on the way. */
    static Object updateUserGps(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        Map<String, Object> position = new LinkedHashMap<>();
        try {
            position.put("latitude", Double.parseDouble(r.get("latitude")));
            position.put("longitude", Double.parseDouble(r.get("longitude")));
            position.put("time", Long.parseLong(r.get("time")));
        } catch (RuntimeException e) {
            return Replies.rc(1100100, "参数错误");
        }
        Map<String, Map<String, Object>> positions = state.store("userPositions", ConcurrentHashMap::new);
        positions.merge(session.get("userId"), position,
                (old, now) -> (Long) now.get("time") >= (Long) old.get("time") ? now : old);
        return Replies.ok();
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
