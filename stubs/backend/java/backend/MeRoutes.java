// Part of the transit backend replacement: the paths of the "我的" tab and what it opens (account flows, referral QR code and regions, complaints and feedback, paying a driver's pay code).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Seed key "me": the region tree (province, city, county, town, village), the complaint types
 * and the bus drivers whose pay codes can be scanned. The run keeps each account's flows (a paid
 * recharge is added by the balance routes), each user's referral address, the complaints and
 * feedback, and the orders made by scanning a driver's pay code (order type 9 of the bank; the
 * payer names the amount).
 */
public class MeRoutes {
    static final String PAYMENT = "/hrea0/payment/";
    static final String RECOMMEND = "/poseidon/v1/recommend/";

    static final int RC_BAD_PARAM = 1500001, RC_NOT_FOUND = 1500002, RC_PAID = 1500003;
    static final String QR_ORDER_TYPE = "9";

    static void register(BackendServer server) {
        BackendState state = server.state;
        server.on(PAYMENT + "pageUserConsume", r -> signedIn(state, r) ? pageFlows(state, r) : badToken());
        server.on(RECOMMEND + "findRecommendInfo", r -> signedIn(state, r) ? recommendInfo(state, r) : badToken());
        server.on(RECOMMEND + "updateRecommendInfo", r -> signedIn(state, r) ? updateRecommendInfo(state, r) : badToken());
        server.onPrefix(RECOMMEND + "qrcode", r -> qrImage(state, r, 240, 0));
        server.onPrefix(RECOMMEND + "share", r -> qrImage(state, r, 480, 40));
        server.on("/hrea0/area/findByParentIdAndRegionType", r -> regions(state, r));
        server.on("/hades/acomplaint/a_list_complaint_type", r -> signedIn(state, r) ? Replies.ok("rl", complaintTypes(state)) : badToken());
        server.on("/hades/acomplaint/a_commit_complaint", r -> signedIn(state, r) ? commitComplaint(state, r) : badToken());
        server.on("/hades/afeedback/a_commit_feedback", r -> signedIn(state, r) ? commitFeedback(state, r) : badToken());
        server.on("/hrea/v1/qrcode/regularBusQrcodePay", r -> signedIn(state, r) ? qrcodePay(state, r) : badToken());
        PayRoutes.accept(state, QR_ORDER_TYPE, new PayRoutes.Orders() {
            @Override
            public Map<String, Object> refuse(String userId, String orderId) {
                Map<String, Object> order = qrOrders(state).get(orderId);
                if (order == null || !order.get("userId").equals(userId)) {
                    return Replies.rc(RC_NOT_FOUND, "订单不存在");
                }
                return Boolean.TRUE.equals(order.get("paid")) ? Replies.rc(RC_PAID, "订单已支付") : null;
            }

            @Override
            public String amount(String orderId) {
                // paid to a driver's code: the payer names the amount
                return null;
            }

            @Override
            public void paid(String orderId) {
                Map<String, Object> order = qrOrders(state).get(orderId);
                order.put("paid", true);
                synchronized (PayRoutes.payments(state)) {
                    for (Map<String, Object> payment : PayRoutes.payments(state)) {
                        if (payment.get("orderId").equals(orderId) && Boolean.TRUE.equals(payment.get("confirmed"))) {
                            order.put("amount", payment.get("amount"));
                        }
                    }
                }
            }
        });
    }

    static boolean signedIn(BackendState state, BackendServer.Request r) {
        return MainRoutes.session(state, r) != null;
    }

    static Map<String, Object> badToken() {
        return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
    }

    static JsonObject me(BackendState state) {
        return state.seed.getAsJsonObject("me");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // ---- account flows ----

    /** The flows of each account (a user's or a student's id), oldest first. */
    static Map<String, List<Map<String, Object>>> flows(BackendState state) {
        return state.store("accountFlows", ConcurrentHashMap::new);
    }

    /** Adds a flow to the account: flag 0 money in, 1 money out. */
    public static void addFlow(BackendState state, String accountId, int operateFlag, BigDecimal amount, String desc) {
        Map<String, Object> flow = new LinkedHashMap<>();
        flow.put("operateTime", now());
        flow.put("operateFlag", operateFlag);
        String money = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        flow.put("consumeBalance", operateFlag == 1 ? "-" + money : money);
        flow.put("operateDesc", desc);
        flows(state).computeIfAbsent(accountId, k -> Collections.synchronizedList(new ArrayList<>())).add(flow);
    }

    /** One page of the asking user's flows, newest first; nobody reads another's. */
    static Object pageFlows(BackendState state, BackendServer.Request r) {
        String userId = MainRoutes.session(state, r).get("userId");
        if (!userId.equals(r.get("queryUserId", userId))) {
            return Replies.rc(RC_BAD_PARAM, "无权查看该账户");
        }
        int pageNumber = r.getInt("pageNumber", 1);
        int pageSize = r.getInt("pageSize", 15);
        if (pageNumber < 1 || pageSize < 1) {
            return Replies.rc(RC_BAD_PARAM, "分页参数错误");
        }
        List<Map<String, Object>> list = new ArrayList<>(flows(state).getOrDefault(userId, new ArrayList<>()));
        Collections.reverse(list);
        return Replies.ok("page", Replies.page(list, pageNumber, pageSize));
    }

    // ---- referral QR code and regions ----

    /** The referral address of each user: {provinceId, provinceName, ..., villageId, villagesName}. */
    static Map<String, Map<String, String>> recommendAddresses(BackendState state) {
        return state.store("recommendAddresses", ConcurrentHashMap::new);
    }

    static final String[][] LEVELS = {{"provinceId", "provinceName"}, {"cityId", "cityName"}, {"countyId", "countyName"},
            {"townId", "townName"}, {"villageId", "villagesName"}};

    static Object recommendInfo(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        String userId = session.get("userId");
        Map<String, String> address = recommendAddresses(state).getOrDefault(userId, new LinkedHashMap<>());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("recommendUserPhone", session.get("userName"));
        for (String[] level : LEVELS) {
            data.put(level[1], address.getOrDefault(level[1], ""));
        }
        data.put("recommendQrUrl", r.baseUrl + RECOMMEND + "qrcode/" + userId + ".png");
        data.put("recommendShareUrl", r.baseUrl + RECOMMEND + "share/" + userId + ".png");
        return Replies.ok("data", data);
    }

    /** Keeps the address when each given level lies under the one above it. */
    static Object updateRecommendInfo(BackendState state, BackendServer.Request r) {
        String userId = MainRoutes.session(state, r).get("userId");
        Map<String, String> address = new LinkedHashMap<>();
        String parentId = "0";
        for (int i = 0; i < LEVELS.length; i++) {
            String id = r.get(LEVELS[i][0], "");
            if (id.isEmpty()) {
                break;
            }
            JsonObject region = child(state, parentId, i + 1, id);
            if (region == null) {
                return Replies.rc(RC_BAD_PARAM, "地址信息有误");
            }
            address.put(LEVELS[i][0], id);
            address.put(LEVELS[i][1], region.get("name").getAsString());
            parentId = id;
        }
        if (address.isEmpty()) {
            return Replies.rc(RC_BAD_PARAM, "请选择地址");
        }
        recommendAddresses(state).put(userId, address);
        return Replies.rc(0, "地址修改成功");
    }

    /** The regions of a level (regionType 1 province ... 5 village) under parentId ("0" above the provinces). */
    static List<JsonObject> regionsUnder(BackendState state, String parentId, int regionType) {
        List<JsonObject> found = new ArrayList<>();
        collect(me(state).getAsJsonArray("regions"), "0", 1, parentId, regionType, found);
        return found;
    }

    private static void collect(JsonArray level, String levelParent, int depth, String parentId, int regionType, List<JsonObject> found) {
        for (JsonElement e : level) {
            JsonObject region = e.getAsJsonObject();
            if (depth == regionType) {
                if (levelParent.equals(parentId)) {
                    found.add(region);
                }
            } else if (region.has("children")) {
                collect(region.getAsJsonArray("children"), region.get("id").getAsString(), depth + 1, parentId, regionType, found);
            }
        }
    }

    static JsonObject child(BackendState state, String parentId, int regionType, String id) {
        for (JsonObject region : regionsUnder(state, parentId, regionType)) {
            if (region.get("id").getAsString().equals(id)) {
                return region;
            }
        }
        return null;
    }

    static synchronized Object regions(BackendState state, BackendServer.Request r) {
        int regionType = r.getInt("regionType", 0);
        if (regionType < 1 || regionType > LEVELS.length) {
            return Replies.rc(RC_BAD_PARAM, "区域级别错误");
        }
        List<Map<String, String>> rl = new ArrayList<>();
        for (JsonObject region : regionsUnder(state, r.get("parentId", "0"), regionType)) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("id", region.get("id").getAsString());
            item.put("name", region.get("name").getAsString());
            rl.add(item);
        }
        return Replies.ok("rl", rl);
    }

    /**
     * The QR code (PNG) of a user's referral link: the app's download page naming the user as
     * recommender; the share image has a green frame of the given width around it.
     */
    static Object qrImage(BackendState state, BackendServer.Request r, int size, int frame) throws Exception {
        String name = r.tail.isEmpty() ? "" : r.tail.get(0);
        String userId = name.endsWith(".png") ? name.substring(0, name.length() - 4) : "";
        if (PoseidonRoutes.userById(state, userId) == null) {
            return Replies.rc(RC_NOT_FOUND, "用户不存在");
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        String link = r.baseUrl + "/file/get_download_page?recommendId=" + userId;
        BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, size, size, hints);
        int full = size + 2 * frame;
        BufferedImage image = new BufferedImage(full, full, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < full; y++) {
            for (int x = 0; x < full; x++) {
                boolean inside = x >= frame && y >= frame && x < frame + size && y < frame + size;
                int rgb = !inside ? 0x21D38C : matrix.get(x - frame, y - frame) ? 0x000000 : 0xFFFFFF;
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return r.file(out.toByteArray(), "image/png");
    }

    // ---- complaints and feedback ----

    static List<Map<String, Object>> complaintTypes(BackendState state) {
        List<Map<String, Object>> types = new ArrayList<>();
        for (JsonElement e : me(state).getAsJsonArray("complaintTypes")) {
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("code", e.getAsJsonObject().get("code").getAsInt());
            type.put("name", e.getAsJsonObject().get("name").getAsString());
            types.add(type);
        }
        return types;
    }

    static List<Map<String, String>> complaints(BackendState state) {
        return state.store("complaints", () -> Collections.synchronizedList(new ArrayList<>()));
    }

    static List<Map<String, String>> feedbacks(BackendState state) {
        return state.store("feedbacks", () -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** A complaint about a vehicle: a known type, plate number and colour, 5 to 140 characters, a time not in the future. */
    static Object commitComplaint(BackendState state, BackendServer.Request r) {
        int type = r.getInt("complaintType", 0);
        boolean known = false;
        for (JsonElement e : me(state).getAsJsonArray("complaintTypes")) {
            known |= e.getAsJsonObject().get("code").getAsInt() == type;
        }
        String content = r.get("complaintContent", "").trim();
        long time;
        try {
            time = Long.parseLong(r.get("occurrenceTime", ""));
        } catch (NumberFormatException e) {
            time = -1;
        }
        String refused = r.get("adcode", "").isEmpty() ? "未获取到定位信息"
                : !known ? "请选择投诉类型"
                : r.get("complaintTarget", "").trim().isEmpty() ? "车牌号码不能为空"
                : r.get("targetProperty1", "").trim().isEmpty() ? "车牌颜色不能为空"
                : content.length() < 5 || content.length() > 140 ? "投诉事由为5至140个字"
                : time < 0 || time > System.currentTimeMillis() / 1000 ? "发生时间有误" : null;
        if (refused != null) {
            return Replies.rc(RC_BAD_PARAM, refused);
        }
        Map<String, String> complaint = new LinkedHashMap<>();
        complaint.put("userId", MainRoutes.session(state, r).get("userId"));
        for (String key : new String[]{"adcode", "complaintType", "complaintTarget", "targetProperty1", "targetProperty2",
                "targetProperty3", "contactInfo", "occurrenceTime"}) {
            complaint.put(key, r.get(key, ""));
        }
        complaint.put("complaintContent", content);
        complaint.put("commitTime", now());
        complaints(state).add(complaint);
        return Replies.rc(0, "投诉提交成功");
    }

    /** Feedback of 5 to 300 characters from a located user. */
    static Object commitFeedback(BackendState state, BackendServer.Request r) {
        String content = r.get("content", "").trim();
        if (r.get("adcode", "").isEmpty()) {
            return Replies.rc(RC_BAD_PARAM, "未获取到定位信息");
        }
        if (content.length() < 5 || content.length() > 300) {
            return Replies.rc(RC_BAD_PARAM, "反馈内容为5至300个字");
        }
        Map<String, String> feedback = new LinkedHashMap<>();
        feedback.put("userId", MainRoutes.session(state, r).get("userId"));
        feedback.put("adcode", r.get("adcode"));
        feedback.put("content", content);
        feedback.put("commitTime", now());
        feedbacks(state).add(feedback);
        return Replies.rc(0, "意见反馈提交成功");
    }

    // ---- paying a driver's pay code ----

    /** The orders made by scanning a driver's pay code: {orderId, userId, driverId, paid, amount}. */
    static Map<String, Map<String, Object>> qrOrders(BackendState state) {
        return state.store("qrPayOrders", ConcurrentHashMap::new);
    }

    private static final AtomicInteger QR_IDS = new AtomicInteger(5000);

    /** A new unpaid order to the scanned driver of the code's project, made where the payer is. */
    static Object qrcodePay(BackendState state, BackendServer.Request r) {
        JsonObject driver = null;
        for (JsonElement e : me(state).getAsJsonArray("payDrivers")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("driverId").getAsString().equals(r.get("driverId", ""))
                    && d.get("projectId").getAsString().equals(r.get("driverProjectId", ""))) {
                driver = d;
            }
        }
        if (driver == null) {
            return Replies.rc(RC_NOT_FOUND, "无效的收款码");
        }
        if (!r.get("adcode", "").startsWith(driver.get("city").getAsString())) {
            return Replies.rc(RC_BAD_PARAM, "该车辆不在您所在的城市运营");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderId", "QR" + QR_IDS.incrementAndGet());
        order.put("userId", MainRoutes.session(state, r).get("userId"));
        order.put("driverId", driver.get("driverId").getAsString());
        order.put("paid", false);
        qrOrders(state).put((String) order.get("orderId"), order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", order.get("orderId"));
        data.put("driverName", driver.get("driverName").getAsString());
        return Replies.ok("data", data);
    }
}
