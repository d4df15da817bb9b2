// Part of the transit backend replacement: the small partner web pages the app's WebViews load (/pages/<name>, files in data/pages), the shop behind the e-commerce page (order type 3) and the parcels behind the parcel-checking page (order type 5).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * /pages/<name> answers data/pages/<name>.html. The shop sells the goods of seed "charter".shopGoods:
 * an order is made by the page, paid through the app (its payment names the order as the JSON text
 * {orderId, moneryStr, sign, reUrl}) and read back by the return page. The parcels of seed
 * "charter".parcels are looked up by number; freight still due is paid through the app by number.
 */
public class WebPageRoutes {
    private static final Gson GSON = new Gson();

    static void register(BackendServer server) {
        BackendState state = server.state;
        server.onPrefix("/pages/", r -> page(r));
        server.on("/shop/goods", r -> Replies.ok("rl", goods(state)));
        server.on("/shop/order", r -> "POST".equals(r.method) ? order(state, r) : readOrder(state, r));
        server.on("/logistics/parcel", r -> parcel(state, r));
        PayRoutes.accept(state, "3", new PayRoutes.Orders() {
            @Override
            public Map<String, Object> refuse(String userId, String orderId) {
                ShopOrder order = shopOrder(state, orderId);
                if (order == null) {
                    return Replies.rc(1100104, "没有该订单号信息");
                }
                if (order.paid) {
                    return Replies.rc(1100275, "订单已支付");
                }
                return order.sign.equals(field(orderId, "sign")) ? null : Replies.rc(1100278, "订单签名错误");
            }

            @Override
            public String amount(String orderId) {
                return shopOrder(state, orderId).amount;
            }

            @Override
            public void paid(String orderId) {
                synchronized (shopOrders(state)) {
                    shopOrder(state, orderId).paid = true;
                }
            }

            @Override
            public String orderId(String named) {
                return shopOrderId(named);
            }
        });
        PayRoutes.accept(state, "5", new PayRoutes.Orders() {
            @Override
            public Map<String, Object> refuse(String userId, String orderId) {
                Parcel parcel = parcels(state).get(orderId);
                if (parcel == null) {
                    return Replies.rc(1100104, "没有该运单信息");
                }
                return parcel.freightPaid ? Replies.rc(1100275, "运费已支付") : null;
            }

            @Override
            public String amount(String orderId) {
                return parcels(state).get(orderId).freight;
            }

            @Override
            public void paid(String orderId) {
                synchronized (parcels(state)) {
                    parcels(state).get(orderId).freightPaid = true;
                }
            }
        });
    }

    /** The page file of the name; only letters, digits, '-' and '_' name a page. */
    static Object page(BackendServer.Request r) throws IOException {
        String name = r.tail.isEmpty() ? "" : r.tail.get(0);
        byte[] html = name.matches("[A-Za-z0-9_-]+") ? read("pages/" + name + ".html") : null;
        if (html == null) {
            return Replies.rc(404, "no such page " + name);
        }
        return r.file(html, "text/html; charset=utf-8");
    }

    private static byte[] read(String name) throws IOException {
        InputStream in = WebPageRoutes.class.getClassLoader().getResourceAsStream("backend/" + name);
        if (in == null) {
            Path path = Paths.get("stubs/backend/data", name);
            return Files.exists(path) ? Files.readAllBytes(path) : null;
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static JsonObject charter(BackendState state) {
        return state.seed.getAsJsonObject("charter");
    }

    static final class ShopOrder {
        String orderId, goodsId, name, amount, sign;
        boolean paid;
    }

    static Map<String, ShopOrder> shopOrders(BackendState state) {
        return state.store("shopOrders", LinkedHashMap::new);
    }

    static List<Map<String, Object>> goods(BackendState state) {
        List<Map<String, Object>> goods = new ArrayList<>();
        for (JsonElement element : charter(state).getAsJsonArray("shopGoods")) {
            goods.add(GSON.fromJson(element, Map.class));
        }
        return goods;
    }

    /**
     * Makes an order of one of the goods; answers the five items the page hands the app's
     * weChatPayGoods: order_id, monery, sign, reUrl, toUrl.
     */
    static Object order(BackendState state, BackendServer.Request r) throws Exception {
        JsonObject goods = null;
        for (JsonElement element : charter(state).getAsJsonArray("shopGoods")) {
            if (element.getAsJsonObject().get("goodsId").getAsString().equals(r.get("goodsId", ""))) {
                goods = element.getAsJsonObject();
            }
        }
        if (goods == null) {
            return Replies.rc(1100104, "没有该商品");
        }
        ShopOrder order = new ShopOrder();
        order.goodsId = goods.get("goodsId").getAsString();
        order.name = goods.get("name").getAsString();
        order.amount = goods.get("price").getAsString();
        synchronized (shopOrders(state)) {
            order.orderId = String.format(Locale.ROOT, "EC%06d", shopOrders(state).size() + 1);
            order.sign = sign(order.orderId, order.amount);
            shopOrders(state).put(order.orderId, order);
        }
        List<Map<String, String>> items = new ArrayList<>();
        items.add(item("order_id", order.orderId));
        items.add(item("monery", order.amount));
        items.add(item("sign", order.sign));
        items.add(item("reUrl", r.baseUrl + "/shop/order"));
        items.add(item("toUrl", r.baseUrl + "/pages/ecommerce-paid?order_id=" + order.orderId));
        return Replies.ok("rl", items);
    }

    static Object readOrder(BackendState state, BackendServer.Request r) {
        ShopOrder order = shopOrders(state).get(r.get("order_id", ""));
        if (order == null) {
            return Replies.rc(1100104, "没有该订单号信息");
        }
        Map<String, Object> rm = new LinkedHashMap<>();
        rm.put("orderId", order.orderId);
        rm.put("name", order.name);
        rm.put("amount", order.amount);
        rm.put("paid", order.paid);
        return Replies.ok("rm", rm);
    }

    /**
     * The shop order a payment names: the payment's JSON text {orderId, moneryStr, sign, reUrl},
     * or the plain order id the confirmation sends.
     */
    static ShopOrder shopOrder(BackendState state, String orderId) {
        String id = shopOrderId(orderId);
        return id == null ? null : shopOrders(state).get(id);
    }

    /** The shop order id of a payment's JSON text {orderId, moneryStr, sign, reUrl}, or the plain id. */
    static String shopOrderId(String orderId) {
        return orderId.trim().startsWith("{") ? field(orderId, "orderId") : orderId;
    }

    private static String field(String json, String name) {
        try {
            JsonObject object = GSON.fromJson(json, JsonObject.class);
            return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> item(String key, String value) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put(key, value);
        return item;
    }

    static String sign(String orderId, String amount) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((orderId + "|" + new BigDecimal(amount).toPlainString()).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format(Locale.ROOT, "%02x", b));
        }
        return hex.toString();
    }

    static final class Parcel {
        String no, from, to, status, freight;
        boolean freightPaid;
        List<Map<String, String>> traces = new ArrayList<>();
    }

    static Map<String, Parcel> parcels(BackendState state) {
        return state.store("parcels", () -> {
            Map<String, Parcel> parcels = new LinkedHashMap<>();
            for (JsonElement element : charter(state).getAsJsonArray("parcels")) {
                JsonObject p = element.getAsJsonObject();
                Parcel parcel = new Parcel();
                parcel.no = p.get("no").getAsString();
                parcel.from = p.get("from").getAsString();
                parcel.to = p.get("to").getAsString();
                parcel.status = p.get("status").getAsString();
                parcel.freight = p.get("freight").getAsString();
                parcel.freightPaid = p.get("freightPaid").getAsBoolean();
                for (JsonElement trace : p.getAsJsonArray("traces")) {
                    Map<String, String> t = new LinkedHashMap<>();
                    t.put("time", trace.getAsJsonObject().get("time").getAsString());
                    t.put("text", trace.getAsJsonObject().get("text").getAsString());
                    parcel.traces.add(t);
                }
                parcels.put(parcel.no, parcel);
            }
            return parcels;
        });
    }

    static Object parcel(BackendState state, BackendServer.Request r) {
        synchronized (parcels(state)) {
            Parcel parcel = parcels(state).get(r.get("no", "").trim());
            if (parcel == null) {
                return Replies.rc(1100104, "没有该运单信息");
            }
            Map<String, Object> rm = new LinkedHashMap<>();
            rm.put("no", parcel.no);
            rm.put("from", parcel.from);
            rm.put("to", parcel.to);
            rm.put("status", parcel.status);
            rm.put("freight", parcel.freight);
            rm.put("freightPaid", parcel.freightPaid);
            rm.put("traces", parcel.traces);
            return Replies.ok("rm", rm);
        }
    }
}
