// Part of the transit backend replacement: the chartered-bus paths of Hera (/hrea/charterOrder/...: create, list, details, cancel, offline payment; /hrea0/tccapi/cancle_charter_order) and its online payment (order type 1).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Charter orders of the run (store "charterOrders"), priced from seed "charter" when made: one bus
 * per seatsPerCar riders, each bus max(minFarePerCar, straight distance in km x pricePerKm), twice
 * for a round trip. Status: 1 waiting for payment, 2 cancelled, 3 cancelled after choosing offline
 * payment, 10 offline payment chosen, 11 paid online.
 */
public class CharterRoutes {
    static final String CH = "/hrea/charterOrder/";
    static final String H = "/hrea0/tccapi/";

    static final int AWAIT_PAY = 1, CANCELLED = 2, OFFLINE_CANCELLED = 3, OFFLINE_PAY = 10, PAID = 11;

    static void register(BackendServer server) {
        BackendState state = server.state;
        server.on(CH + "createCharterOrder", r -> create(state, r));
        server.on(CH + "listUserCharterOrder", r -> list(state, r));
        server.on(CH + "queryUserOrderDetails", r -> details(state, r));
        server.on(CH + "cancelOrder", r -> cancel(state, r, false));
        server.on(H + "cancle_charter_order", r -> cancel(state, r, true));
        server.on(CH + "offlinePayment", r -> offlinePayment(state, r));
        PayRoutes.accept(state, "1", new PayRoutes.Orders() {
            @Override
            public Map<String, Object> refuse(String userId, String orderId) {
                CharterOrder order = orders(state).get(orderId);
                if (order == null || !order.userId.equals(userId)) {
                    return Replies.rc(1100104, "没有该订单号信息");
                }
                return order.status == AWAIT_PAY ? null : Replies.rc(1100251, "订单当前不能支付，请刷新订单");
            }

            @Override
            public String amount(String orderId) {
                return orders(state).get(orderId).totalCost;
            }

            @Override
            public void paid(String orderId) {
                synchronized (orders(state)) {
                    CharterOrder order = orders(state).get(orderId);
                    order.status = PAID;
                    order.payTime = System.currentTimeMillis();
                    synchronized (PayRoutes.payments(state)) {
                        for (Map<String, Object> payment : PayRoutes.payments(state)) {
                            if ("1".equals(payment.get("orderType")) && orderId.equals(payment.get("orderId"))
                                    && Boolean.TRUE.equals(payment.get("confirmed"))) {
                                order.transactionId = (String) payment.get("serial");
                            }
                        }
                    }
                }
            }
        });
    }

    static final class CharterOrder {
        String orderId, userId, createUserPhone, adcode, startAdd, endAdd, rideType, rideCount, totalCost, transactionId;
        double startAddLat, startAddLon, endAddLat, endAddLon;
        long useTime, returnTime, createTime, payTime;
        int cars, seatsPerCar;
        int status = AWAIT_PAY;
    }

    static Map<String, CharterOrder> orders(BackendState state) {
        return state.store("charterOrders", LinkedHashMap::new);
    }

    static JsonObject charter(BackendState state) {
        return state.seed.getAsJsonObject("charter");
    }

    static String statusStr(int status) {
        switch (status) {
            case AWAIT_PAY:
                return "待付款";
            case CANCELLED:
            case OFFLINE_CANCELLED:
                return "已取消";
            case OFFLINE_PAY:
                return "已付款";
            case PAID:
                return "已支付";
            default:
                return "";
        }
    }

    /** The user's own order, or null. */
    static CharterOrder own(BackendState state, Map<String, String> session, String orderId) {
        CharterOrder order = orderId == null ? null : orders(state).get(orderId);
        return order != null && order.userId.equals(session.get("userId")) ? order : null;
    }

    /** Charters leave and return between 06:00 and 21:59. */
    static boolean inServiceHours(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour <= 21;
    }

    static Object create(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        boolean served = false;
        for (JsonElement code : charter(state).getAsJsonArray("serviceAdcodes")) {
            served |= code.getAsString().equals(r.get("adcode", ""));
        }
        if (!served) {
            return Replies.rc(1100141, "该地区暂未提供该服务");
        }
        CharterOrder order = new CharterOrder();
        int riders;
        try {
            order.startAddLat = Double.parseDouble(r.get("startAddLat"));
            order.startAddLon = Double.parseDouble(r.get("startAddLon"));
            order.endAddLat = Double.parseDouble(r.get("endAddLat"));
            order.endAddLon = Double.parseDouble(r.get("endAddLon"));
            order.useTime = Long.parseLong(r.get("useTime"));
            order.returnTime = Long.parseLong(r.get("returnTime", "0"));
            riders = Integer.parseInt(r.get("rideCount"));
        } catch (RuntimeException e) {
            return Replies.rc(1100100, "参数错误");
        }
        String rideType = r.get("rideType", "");
        if (r.get("startAdd", "").isEmpty() || r.get("endAdd", "").isEmpty() || riders < 1 || riders > 9999
                || !(rideType.equals("0") || rideType.equals("1"))) {
            return Replies.rc(1100100, "参数错误");
        }
        if (order.useTime <= System.currentTimeMillis()) {
            return Replies.rc(1100100, "出发时间应大于当前时间");
        }
        if (!inServiceHours(order.useTime)) {
            return Replies.rc(1100120, "包车订单的出发时间不能是晚上10点到凌晨6点");
        }
        if (rideType.equals("1")) {
            if (order.returnTime <= order.useTime) {
                return Replies.rc(1100100, "返回时间应大于出发时间");
            }
            if (!inServiceHours(order.returnTime)) {
                return Replies.rc(1100121, "包车订单的返回时间不能是晚上10点到凌晨6点");
            }
        } else {
            order.returnTime = 0;
        }
        JsonObject charter = charter(state);
        order.seatsPerCar = charter.get("seatsPerCar").getAsInt();
        order.cars = (riders + order.seatsPerCar - 1) / order.seatsPerCar;
        BigDecimal km = BigDecimal.valueOf(TaxiRoutes.distance(order.startAddLat, order.startAddLon,
                order.endAddLat, order.endAddLon) / 1000);
        BigDecimal perCar = km.multiply(charter.get("pricePerKm").getAsBigDecimal())
                .max(charter.get("minFarePerCar").getAsBigDecimal());
        if (rideType.equals("1")) {
            perCar = perCar.multiply(BigDecimal.valueOf(2));
        }
        order.totalCost = perCar.multiply(BigDecimal.valueOf(order.cars)).setScale(2, RoundingMode.HALF_UP).toPlainString();
        order.rideType = rideType;
        order.rideCount = String.valueOf(riders);
        order.createUserPhone = r.get("createUserPhone", "");
        order.adcode = r.get("adcode");
        order.startAdd = r.get("startAdd");
        order.endAdd = r.get("endAdd");
        order.userId = session.get("userId");
        order.createTime = System.currentTimeMillis();
        synchronized (orders(state)) {
            order.orderId = String.format(Locale.ROOT, "CB%06d", orders(state).size() + 1);
            orders(state).put(order.orderId, order);
        }
        Map<String, Object> rm = new LinkedHashMap<>();
        rm.put("orderId", order.orderId);
        rm.put("totalCost", order.totalCost);
        return Replies.ok("rm", rm);
    }

    /** The user's orders, newest first, one page of them. */
    static Object list(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (orders(state)) {
            for (CharterOrder order : orders(state).values()) {
                if (order.userId.equals(session.get("userId"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("orderId", order.orderId);
                    row.put("status", order.status);
                    row.put("statusStr", statusStr(order.status));
                    row.put("startAdd", order.startAdd);
                    row.put("endAdd", order.endAdd);
                    row.put("useTime", TaxiRoutes.time(order.useTime));
                    row.put("totalCost", order.totalCost);
                    rows.add(row);
                }
            }
        }
        Collections.reverse(rows);
        return Replies.ok("page", Replies.page(rows, Math.max(1, r.getInt("pageNumber", 1)), r.getInt("pageSize", 10)));
    }

    static Object details(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        synchronized (orders(state)) {
            CharterOrder order = own(state, session, r.get("orderId"));
            if (order == null) {
                return Replies.rc(1100104, "没有该订单号信息");
            }
            Map<String, Object> rm = new LinkedHashMap<>();
            rm.put("orderId", order.orderId);
            rm.put("status", order.status);
            rm.put("statusStr", statusStr(order.status));
            rm.put("startAdd", order.startAdd);
            rm.put("endAdd", order.endAdd);
            rm.put("useTime", TaxiRoutes.time(order.useTime));
            rm.put("returnTime", order.returnTime == 0 ? "" : TaxiRoutes.time(order.returnTime));
            rm.put("rideType", order.rideType);
            rm.put("rideCount", order.rideCount);
            rm.put("site", String.valueOf(order.cars * order.seatsPerCar));
            rm.put("totalCost", order.totalCost);
            List<Map<String, Object>> cars = new ArrayList<>();
            for (int i = 0; i < order.cars; i++) {
                Map<String, Object> car = new LinkedHashMap<>();
                car.put("seats", order.seatsPerCar);
                cars.add(car);
            }
            rm.put("carList", cars);
            Map<String, Object> payment = new LinkedHashMap<>();
            payment.put("transactionId", order.transactionId == null ? "" : order.transactionId);
            payment.put("payTime", order.payTime == 0 ? "" : TaxiRoutes.time(order.payTime));
            payment.put("payStatus", order.status == PAID ? "支付成功" : "未支付");
            payment.put("payType", order.status == PAID ? "在线支付" : order.status == OFFLINE_PAY ? "线下付款" : "");
            rm.put("payment", payment);
            return Replies.ok("rm", rm);
        }
    }

    /**
     * Cancels a waiting order (status 2) or one set to offline payment (status 3). The list's call
     * (cancle_charter_order) and the order screens' call (cancelOrder) answer in their own codes.
     */
    static Object cancel(BackendState state, BackendServer.Request r, boolean fromList) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        synchronized (orders(state)) {
            CharterOrder order = own(state, session, r.get("orderId"));
            if (order == null) {
                return Replies.rc(1100104, "没有该订单号信息");
            }
            if (order.status == CANCELLED || order.status == OFFLINE_CANCELLED) {
                return fromList ? Replies.rc(1100132, "订单已取消") : Replies.rc(1100272, "订单已取消");
            }
            if (order.status == PAID) {
                return Replies.rc(1100297, "订单已支付，不能取消，请申请退款");
            }
            order.status = order.status == OFFLINE_PAY ? OFFLINE_CANCELLED : CANCELLED;
            return Replies.ok();
        }
    }

    static Object offlinePayment(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        synchronized (orders(state)) {
            CharterOrder order = own(state, session, r.get("orderId"));
            if (order == null) {
                return Replies.rc(1100104, "没有该订单号信息");
            }
            if (order.status != AWAIT_PAY) {
                return Replies.rc(1100251, "订单当前不能选择线下付款，请刷新订单");
            }
            order.status = OFFLINE_PAY;
            return Replies.ok();
        }
    }
}
