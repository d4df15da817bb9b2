// Part of the transit backend replacement: the public-bus account (/poseidon0/zxbus/user/...): SMS codes, register, log in, reset the password and the profile's birthday and gender.
package backend;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bus accounts of this run, made by the app's register screen: store "busUsers", by phone,
 * {userId, pwd (md5 hex), tokenId, nickName, birthday, gender (-1 not set), photoVersion}.
 * Each answer's rc is the code the bus screens read (e.g. 4 = logged in, 3 = no such user).
 */
public class BusAccountRoutes {
    static final String USER = BusRoutes.USER;
    static final int ENTER_REGISTER = 2;
    static final int ENTER_RESET = 3;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer server) {
        BackendState state = server.state;
        server.on(USER + "get_register_code", r -> registerCode(state, r));
        server.on(USER + "phone_register", r -> phoneRegister(state, r));
        server.on(USER + "user_login", r -> login(state, r));
        server.on(USER + "reset_password", r -> resetPassword(state, r));
        server.on(USER + "update_user_birthday", r -> updateBirthday(state, r));
        server.on(USER + "query_suggest_order_no", r -> suggestOrderNo(state, r));
    }

    static Map<String, Map<String, String>> users(BackendState state) {
        return state.store("busUsers", ConcurrentHashMap::new);
    }

    /** The SMS codes sent in this run and not used yet, by phone + "#" + enterType. */
    static Map<String, String> codes(BackendState state) {
        return state.store("busSmsCodes", ConcurrentHashMap::new);
    }

    static Map<String, String> userById(BackendState state, String userId) {
        for (Map<String, String> user : users(state).values()) {
            if (user.get("userId").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** 4 sent (printed); 1 no phone; 2 the phone is taken (register) or unknown (reset). */
    static Object registerCode(BackendState state, BackendServer.Request r) {
        String phone = r.get("phone", "").trim();
        int enterType = r.getInt("enterType", 0);
        if (phone.isEmpty()) {
            return Replies.rc(1, "手机号不能为空");
        }
        boolean known = users(state).containsKey(phone);
        if (enterType == ENTER_REGISTER ? known : !known) {
            return Replies.rc(2, known ? "手机号已注册" : "手机号未注册");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        codes(state).put(phone + "#" + enterType, code);
        System.out.println("[backend] bus SMS code " + code + " to " + phone + " (enterType " + enterType + ")");
        return Replies.rc(4, "验证码已发送");
    }

    /** True when the code is the one sent to the phone for the enter type; it is used up then. */
    static boolean useCode(BackendState state, String phone, int enterType, String code) {
        String sent = codes(state).get(phone + "#" + enterType);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        codes(state).remove(phone + "#" + enterType);
        return true;
    }

    /** 5 registered; 4 the phone is taken; 2 a wrong code. */
    static Object phoneRegister(BackendState state, BackendServer.Request r) {
        String phone = r.get("phone", "").trim();
        Map<String, Map<String, String>> users = users(state);
        synchronized (users) {
            if (users.containsKey(phone)) {
                return Replies.rc(4, "手机号已注册");
            }
            if (!useCode(state, phone, ENTER_REGISTER, r.get("code", ""))) {
                return Replies.rc(2, "验证码错误");
            }
            Map<String, String> user = new ConcurrentHashMap<>();
            user.put("userId", String.valueOf(900000 + users.size() + 1));
            user.put("pwd", r.get("password", ""));
            user.put("tokenId", "");
            user.put("nickName", "");
            user.put("birthday", "");
            user.put("gender", "-1");
            user.put("photoVersion", "0");
            users.put(phone, user);
        }
        return Replies.rc(5, "注册成功");
    }

    /** 4 with the account and a new token; 3 no such user; 5 a wrong password. */
    static Object login(BackendState state, BackendServer.Request r) {
        Map<String, String> user = users(state).get(r.get("phone", "").trim());
        if (user == null) {
            return Replies.rc(3, "用户不存在");
        }
        if (!user.get("pwd").equalsIgnoreCase(r.get("password", ""))) {
            return Replies.rc(5, "密码错误");
        }
        user.put("tokenId", UUID.randomUUID().toString());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", user.get("userId"));
        info.put("nickName", user.get("nickName"));
        info.put("birthday", user.get("birthday"));
        info.put("gender", Integer.parseInt(user.get("gender")));
        Map<String, Object> rm = new LinkedHashMap<>();
        rm.put("userId", user.get("userId"));
        rm.put("tokenId", user.get("tokenId"));
        rm.put("photoVersion", Integer.parseInt(user.get("photoVersion")));
        rm.put("masterInfo", info);
        Map<String, Object> reply = Replies.rc(4, "登录成功");
        reply.put("rm", rm);
        return reply;
    }

    /** 4 the new md5 password is set; 3 no such user; 6 a wrong code. */
    static Object resetPassword(BackendState state, BackendServer.Request r) {
        String phone = r.get("phone", "").trim();
        Map<String, String> user = users(state).get(phone);
        if (user == null) {
            return Replies.rc(3, "用户不存在");
        }
        if (!useCode(state, phone, ENTER_RESET, r.get("code", ""))) {
            return Replies.rc(6, "验证码错误");
        }
        user.put("pwd", r.get("password", ""));
        return Replies.rc(4, "重置成功");
    }

    /** 0 the birthday and gender are kept; 1 when the user and token don't match a login. */
    static Object updateBirthday(BackendState state, BackendServer.Request r) {
        Map<String, String> user = userById(state, r.get("userId", ""));
        if (user == null || user.get("tokenId").isEmpty() || !user.get("tokenId").equals(r.get("tokenId", ""))) {
            return Replies.rc(1, "请重新登录");
        }
        user.put("birthday", r.get("birthday", ""));
        user.put("gender", String.valueOf(r.getInt("gender", -1)));
        return Replies.ok();
    }

    /** The logged-in user's suggested order number: none is kept, so rc 0 with an empty one. */
    static Object suggestOrderNo(BackendState state, BackendServer.Request r) {
        if (userById(state, r.get("userId", "")) == null) {
            return Replies.rc(3, "用户不存在");
        }
        Map<String, Object> rm = new LinkedHashMap<>();
        rm.put("orderNo", "");
        return Replies.ok("rm", rm);
    }
}
