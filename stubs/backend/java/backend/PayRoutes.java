// Part of the transit backend replacement: the TF bank payment paths of Hera (/hrea/v1/tfBank/onlinePayment, payConfirming), each order type answered by the area that registered it, and the payment risk check of the user's device (/hrea/v1/pay/user/risk/manage/...).
package backend;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * onlinePayment opens a payment of the order's amount and answers its pay info (data); the bank
 * stand-in in the app pays nothing, so a payment stays unpaid until test code calls
 * {@link #bankPaid}. payConfirming then closes the order: rc 0 once, 1100428 when already confirmed,
 * 1100429 while the bank has not been paid.
 */
public class PayRoutes {
    static final String BANK = "/hrea/v1/tfBank/";
    static final String RISK = "/hrea/v1/pay/user/risk/manage/";
    /** rc of checkEquipment when the device must first be confirmed with a security code. */
    static final int RC_NEW_DEVICE = 2001101;
    private static final Gson GSON = new Gson();

    /** What an area tells the bank about its orders of one orderType (charter 1, taxi 2, ...). */
    public interface Orders {
        /** Null when the user may pay the order now, else the reply that refuses it. */
        Map<String, Object> refuse(String userId, String orderId);

        /** The amount due, in yuan; null when the payer names it. */
        String amount(String orderId);

        /** Called once when the payment of the order is confirmed. */
        void paid(String orderId);

        /** The order a payment's orderId names, as payments are kept and confirmed; the id itself unless an area names its orders otherwise. */
        default String orderId(String named) {
            return named;
        }
    }

    static void register(BackendServer server) {
        BackendState state = server.state;
        server.on(BANK + "onlinePayment", r -> onlinePayment(state, r));
        server.on(BANK + "payConfirming", r -> payConfirming(state, r));
        server.on(RISK + "checkEquipment", r -> checkEquipment(state, r));
        server.on(RISK + "checkCode", r -> checkCode(state, r));
    }

    /** The devices each user may pay from (userId -> equipment ids): the first one used, and those confirmed by code. */
    static Map<String, Set<String>> payDevices(BackendState state) {
        return state.store("payDevices", ConcurrentHashMap::new);
    }

    /** rc 0 on a device the user may pay from (the first device asked about becomes one); else 2001101. */
    static Object checkEquipment(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        Set<String> devices = payDevices(state).computeIfAbsent(session.get("userId"), k -> ConcurrentHashMap.newKeySet());
        synchronized (devices) {
            if (devices.isEmpty()) {
                devices.add(session.get("equipmentId"));
            }
            if (!devices.contains(session.get("equipmentId"))) {
                return Replies.rc(RC_NEW_DEVICE, "您正在新设备上支付，请进行安全验证");
            }
        }
        return Replies.ok();
    }

    /** The security code sent to the user's phone confirms the session's device for payments. */
    static Object checkCode(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        int rc = PoseidonRoutes.useCode(state, session.get("userName"), PoseidonRoutes.CODE_SECURITY, r.get("validateCode", ""));
        if (rc != 0) {
            return PoseidonRoutes.codeError(rc);
        }
        payDevices(state).computeIfAbsent(session.get("userId"), k -> ConcurrentHashMap.newKeySet()).add(session.get("equipmentId"));
        return Replies.ok();
    }

    /** An area's orders of one type join the bank. */
    public static void accept(BackendState state, String orderType, Orders orders) {
        types(state).put(orderType, orders);
    }

    static Map<String, Orders> types(BackendState state) {
        return state.store("payOrderTypes", ConcurrentHashMap::new);
    }

    static List<Map<String, Object>> payments(BackendState state) {
        return state.store("tfBankPayments", () -> Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
    }

    /** For test code only: the bank received the money of the order's open payments. */
    public static void bankPaid(BackendState state, String orderId) {
        synchronized (payments(state)) {
            for (Map<String, Object> payment : payments(state)) {
                if (payment.get("orderId").equals(orderId)) {
                    payment.put("bankPaid", true);
                }
            }
        }
    }

    static Object onlinePayment(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        Orders orders = types(state).get(r.get("orderType", ""));
        if (orders == null) {
            return Replies.rc(1100270, "不支持的订单类型");
        }
        String orderId = r.get("orderId", "");
        Map<String, Object> refused = orders.refuse(session.get("userId"), orderId);
        if (refused != null) {
            return refused;
        }
        String amount = orders.amount(orderId);
        if (amount == null) {
            // an order without a price (a driver's pay code): the payer names a positive amount
            amount = r.get("totalFee", "");
        }
        if (!sameAmount(amount, r.get("totalFee", "")) || new BigDecimal(amount).signum() <= 0) {
            return Replies.rc(1100276, "支付金额与订单金额不符");
        }
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("serial", UUID.randomUUID().toString().replace("-", ""));
        payment.put("orderType", r.get("orderType"));
        payment.put("orderId", orders.orderId(orderId));
        payment.put("userId", session.get("userId"));
        payment.put("channelTypeId", r.get("channelTypeId", ""));
        payment.put("amount", amount);
        payment.put("bankPaid", false);
        payment.put("confirmed", false);
        payments(state).add(payment);
        Map<String, Object> payInfo = new LinkedHashMap<>();
        payInfo.put("serial", payment.get("serial"));
        payInfo.put("orderId", payment.get("orderId"));
        payInfo.put("amount", amount);
        return Replies.ok("data", GSON.toJson(payInfo));
    }

    static Object payConfirming(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        String orderType = r.get("orderType", "");
        Orders orders = types(state).get(orderType);
        if (orders == null) {
            return Replies.rc(1100270, "不支持的订单类型");
        }
        String orderId = orders.orderId(r.get("orderId", ""));
        Map<String, Object> found = null;
        synchronized (payments(state)) {
            for (Map<String, Object> payment : payments(state)) {
                if (payment.get("orderType").equals(orderType) && payment.get("orderId").equals(orderId)
                        && payment.get("userId").equals(session.get("userId"))) {
                    if (Boolean.TRUE.equals(payment.get("confirmed"))) {
                        return Replies.rc(1100428, "订单已支付");
                    }
                    if (Boolean.TRUE.equals(payment.get("bankPaid"))) {
                        found = payment;
                    }
                }
            }
            if (found == null) {
                return Replies.rc(1100429, "支付未完成");
            }
            found.put("confirmed", true);
        }
        orders.paid(orderId);
        return Replies.ok();
    }

    private static boolean sameAmount(String a, String b) {
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
