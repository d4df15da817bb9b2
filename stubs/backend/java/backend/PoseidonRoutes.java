// Part of the transit backend replacement: the account paths of the Poseidon module (/poseidon0/api1_1, /poseidon0/cloud, /poseidon/v1) and Minos' cancel_user_token.
package backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PoseidonRoutes {
    static final String API = "/poseidon0/api1_1/";
    static final String CLOUD = "/poseidon0/cloud/";

    /** SMS code types of GetValidateCodeInput.CodeType. */
    static final int CODE_LOGIN = 1;
    static final int CODE_REGISTER = 2;
    static final int CODE_PASSWORD = 3;
    static final int CODE_SECURITY = 4;

    static final int RC_NO_CODE = 1010001;
    static final int RC_WRONG_CODE = 1010002;
    /** The code is not sent (or the request not signed by a known app); the app shows the message. */
    static final int RC_SMS_REFUSED = 1010004;
    static final int RC_NO_USER = 1010005;
    static final int RC_WRONG_PWD = 1010006;
    static final int RC_NOT_REGISTERED = 1010007;
    static final int RC_USER_EXISTS = 1010010;
    static final int RC_NO_PWD = 1010025;
    static final int RC_REGISTERED_BY_CODE = 1010039;

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer server) {
        BackendState state = server.state;
        server.on(API + "get_client_start_page", r -> startPage(state, r));
        server.onPrefix(API + "get_validate_code", r -> validateCode(state, r));
        server.on(CLOUD + "check_register_phone", r -> checkRegisterPhone(state, r));
        server.on(CLOUD + "user_is_active", r -> userIsActive(state, r));
        server.on(CLOUD + "register_phone", r -> registerPhone(state, r));
        server.on(CLOUD + "login_phone", r -> loginPhone(state, r));
        server.on(API + "login_by_code", r -> loginByCode(state, r));
        server.onPrefix(API + "reset_pwd", r -> resetPwd(state, r));
        server.onPrefix(API + "update_pwd", r -> updatePwd(state, r));
        server.onPrefix(API + "logout", r -> logout(state, r));
        server.on("/poseidon/v1/cloud/logout", r -> logoutUser(state, r));
        server.on("/gps/api/cancel_user_token/286", r -> cancelUserToken(state, r));
    }

    /** The start-page ad the seed holds for the asking app; rc 1010019 when there is none. */
    static Object startPage(BackendState state, BackendServer.Request r) {
        JsonObject ad = state.seed.getAsJsonObject("startPage");
        if (ad == null) {
            return Replies.rc(1010019, "无启动页");
        }
        Map<String, Object> rm = new LinkedHashMap<>();
        for (String key : ad.keySet()) {
            rm.put(key, ad.get(key).getAsString());
        }
        rm.put("dowloadUrl", r.baseUrl + ad.get("dowloadUrl").getAsString());
        rm.put("projectId", r.get("projectId", ad.get("projectId").getAsString()));
        return Replies.ok("rm", rm);
    }

    /**
     * The accounts of this run by phone: {userId, userName, pwd (md5 hex, "" for an account made
     * by logging in with an SMS code)}; users register through the app.
     */
    static Map<String, Map<String, String>> users(BackendState state) {
        return state.store("users", ConcurrentHashMap::new);
    }

    /** The SMS codes sent in this run and not used yet, by phone + "#" + type. */
    static Map<String, String> smsCodes(BackendState state) {
        return state.store("smsCodes", ConcurrentHashMap::new);
    }

    static Map<String, String> userById(BackendState state, String userId) {
        for (Map<String, String> user : users(state).values()) {
            if (user.get("userId").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** md5 of appId + the signed values + the app's key, as the app signs. */
    static boolean signed(BackendState state, BackendServer.Request r, String... values) {
        JsonObject user = state.seed.getAsJsonObject("user");
        String appId = r.get("appId", "");
        if (user == null || !user.getAsJsonObject("appKeys").has(appId)) {
            return false;
        }
        String sig = md5(appId + String.join("", values) + user.getAsJsonObject("appKeys").get(appId).getAsString());
        return sig.equalsIgnoreCase(r.get("sig", ""));
    }

    /** Sends (prints) a fresh 4-digit code for the phone and the code type. */
    static Object validateCode(BackendState state, BackendServer.Request r) {
        String phone = r.get("userName", "");
        int type = r.getInt("type", 0);
        if (!signed(state, r, phone)) {
            return Replies.rc(RC_SMS_REFUSED, "签名校验失败");
        }
        if (!phone.matches("1\\d{10}") || type < CODE_LOGIN || type > CODE_SECURITY) {
            return Replies.rc(RC_SMS_REFUSED, "手机号或验证码类型不正确");
        }
        Map<String, String> user = users(state).get(phone);
        if (type == CODE_REGISTER && user != null && !user.get("pwd").isEmpty()) {
            return Replies.rc(RC_USER_EXISTS, "用户已存在，请直接登录或找回密码");
        }
        if ((type == CODE_PASSWORD || type == CODE_SECURITY) && user == null) {
            return Replies.rc(RC_NO_USER, "该用户未注册");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        smsCodes(state).put(phone + "#" + type, code);
        System.out.println("[backend] SMS code " + code + " to " + phone + " (type " + type + ")");
        return Replies.ok();
    }

    /** Uses up the code sent to the phone for the type; rc 0, or the rc of a missing or wrong code. */
    static int useCode(BackendState state, String phone, int type, String code) {
        Map<String, String> codes = smsCodes(state);
        String sent = codes.get(phone + "#" + type);
        if (sent == null) {
            return RC_NO_CODE;
        }
        if (!sent.equals(code)) {
            return RC_WRONG_CODE;
        }
        codes.remove(phone + "#" + type);
        return 0;
    }

    static Map<String, Object> codeError(int rc) {
        return Replies.rc(rc, rc == RC_NO_CODE ? "无效验证码" : "验证码错误");
    }

    /** rc 1010007 for a free phone, 1010010 for an account with a password, 1010039 (with its userId) for one made by SMS code. */
    static Object checkRegisterPhone(BackendState state, BackendServer.Request r) {
        Map<String, String> user = users(state).get(r.get("userName", ""));
        if (user == null) {
            return Replies.rc(RC_NOT_REGISTERED, "手机号未注册");
        }
        if (!user.get("pwd").isEmpty()) {
            return Replies.rc(RC_USER_EXISTS, "用户已存在，请直接登录或找回密码");
        }
        Map<String, Object> reply = Replies.rc(RC_REGISTERED_BY_CODE, "该手机号已注册过，请设置密码");
        reply.put("userId", user.get("userId"));
        return reply;
    }

    static Object userIsActive(BackendState state, BackendServer.Request r) {
        return users(state).containsKey(r.get("userName", "")) ? Replies.ok() : Replies.rc(RC_NO_USER, "该用户未注册");
    }

    /** A new account with the md5 password, checked against its register code; the user is logged in. */
    static Object registerPhone(BackendState state, BackendServer.Request r) {
        String phone = r.get("userName", "");
        String pwd = r.get("pwd", "");
        if (pwd.isEmpty() || !pwd.equals(r.get("pwdSure"))) {
            return Replies.rc(RC_WRONG_PWD, "两次输入的密码不一致");
        }
        Map<String, Map<String, String>> users = users(state);
        synchronized (users) {
            if (users.containsKey(phone)) {
                return Replies.rc(RC_USER_EXISTS, "用户已存在，请直接登录或找回密码");
            }
            int rc = useCode(state, phone, CODE_REGISTER, r.get("code", ""));
            if (rc != 0) {
                return codeError(rc);
            }
            Map<String, String> user = newUser(state, phone, pwd);
            Map<String, Object> reply = Replies.rc(0, "注册成功");
            reply.put("userId", user.get("userId"));
            reply.put("token", login(state, user, r.get("equipmentId", "")));
            return reply;
        }
    }

    static Map<String, String> newUser(BackendState state, String phone, String pwd) {
        AtomicInteger lastId = state.store("lastUserId", () -> new AtomicInteger(20000));
        Map<String, String> user = new ConcurrentHashMap<>();
        user.put("userId", String.valueOf(lastId.incrementAndGet()));
        user.put("userName", phone);
        user.put("pwd", pwd);
        users(state).put(phone, user);
        return user;
    }

    /**
     * A new session token for the user on the device; the user's earlier sessions end, and each
     * other device they were on gets the forced-offline push (TccPushType 8) naming that device.
     */
    static String login(BackendState state, Map<String, String> user, String equipmentId) {
        Map<String, Map<String, String>> sessions = MainRoutes.sessions(state);
        for (Map<String, String> s : sessions.values()) {
            String device = s.get("equipmentId");
            if (s.get("userId").equals(user.get("userId")) && !device.isEmpty() && !device.equals(equipmentId)) {
                Pushes.send(state, user.get("userId"), 8, Collections.<String, Object>singletonMap("equipmentId", device));
            }
        }
        sessions.values().removeIf(s -> s.get("userId").equals(user.get("userId")));
        String token = new BigInteger(130, RANDOM).toString(32);
        Map<String, String> session = new ConcurrentHashMap<>();
        session.put("userId", user.get("userId"));
        session.put("userName", user.get("userName"));
        session.put("equipmentId", equipmentId == null ? "" : equipmentId);
        sessions.put(token, session);
        return token;
    }

    static Map<String, Object> loggedIn(Map<String, String> user, String token) {
        Map<String, Object> reply = Replies.rc(0, "登录成功");
        reply.put("token", token);
        reply.put("userId", user.get("userId"));
        return reply;
    }

    static Object loginPhone(BackendState state, BackendServer.Request r) {
        Map<String, String> user = users(state).get(r.get("userName", ""));
        if (user == null) {
            return Replies.rc(RC_NO_USER, "该用户未注册");
        }
        if (user.get("pwd").isEmpty()) {
            return Replies.rc(RC_NO_PWD, "该账号未设置密码，请使用验证码登录");
        }
        if (!user.get("pwd").equalsIgnoreCase(r.get("pwd", ""))) {
            return Replies.rc(RC_WRONG_PWD, "密码错误");
        }
        return loggedIn(user, login(state, user, r.get("equipmentId", "")));
    }

    /** Logs in with the login code; a phone without an account gets one without a password. */
    static Object loginByCode(BackendState state, BackendServer.Request r) {
        String phone = r.get("userName", "");
        Map<String, Object> reply;
        Map<String, Map<String, String>> users = users(state);
        synchronized (users) {
            int rc = useCode(state, phone, CODE_LOGIN, r.get("code", ""));
            if (rc != 0) {
                reply = codeError(rc);
            } else {
                Map<String, String> user = users.get(phone);
                if (user == null) {
                    user = newUser(state, phone, "");
                }
                reply = loggedIn(user, login(state, user, r.get("equipmentId", "")));
            }
        }
        // no base info is kept for anybody
        reply.put("userBaseInfo", "-1");
        return reply;
    }

    /** Sets the new md5 password of the phone's account, checked against its password code. */
    static Object resetPwd(BackendState state, BackendServer.Request r) {
        String phone = r.get("phoneNum", "");
        Map<String, String> user = users(state).get(phone);
        if (user == null) {
            return Replies.rc(RC_NO_USER, "该用户未注册");
        }
        String newPwd = r.get("newPwd", "");
        if (newPwd.isEmpty()) {
            return Replies.rc(RC_WRONG_PWD, "新密码不能为空");
        }
        int rc = useCode(state, phone, CODE_PASSWORD, r.get("code", ""));
        if (rc != 0) {
            return codeError(rc);
        }
        user.put("pwd", newPwd);
        return Replies.rc(0, "密码修改成功");
    }

    /**
     * Changes the password of the account userId names: the old md5 password must match; an
     * account made by SMS code has none, and takes the md5 of "" as the old one.
     */
    static Object updatePwd(BackendState state, BackendServer.Request r) {
        Map<String, String> user = userById(state, r.get("userId", ""));
        if (user == null) {
            return Replies.rc(RC_NO_USER, "用户不存在");
        }
        String old = user.get("pwd").isEmpty() ? md5("") : user.get("pwd");
        if (!old.equalsIgnoreCase(r.get("pwd", "")) || r.get("newPwd", "").isEmpty()) {
            return Replies.rc(RC_WRONG_PWD, "原密码错误");
        }
        user.put("pwd", r.get("newPwd"));
        return Replies.rc(0, "密码设置成功");
    }

    /** Ends the sessions of the user on the asking device. */
    static Object logout(BackendState state, BackendServer.Request r) {
        String userId = r.get("userId", "");
        String equipmentId = r.get("equipmentId", "");
        MainRoutes.sessions(state).values().removeIf(s -> s.get("userId").equals(userId)
                && (equipmentId.isEmpty() || s.get("equipmentId").isEmpty() || s.get("equipmentId").equals(equipmentId)));
        return Replies.rc(0, "退出成功");
    }

    /**
     * Minos: ends the GPS pushes of the user that registerUserToken started for this token (the
     * logout beside it may already have ended the session).
     */
    static Object cancelUserToken(BackendState state, BackendServer.Request r) {
        Map<String, String> gpsTokens = state.store("gpsTokens", ConcurrentHashMap::new);
        String token = r.get("token", "");
        if (!gpsTokens.remove(r.get("userId", ""), token)) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "token无效");
        }
        return Replies.ok();
    }

    /** Cancels the account of the token's user, checked against its security code; its sessions end. */
    static Object logoutUser(BackendState state, BackendServer.Request r) {
        Map<String, String> session = MainRoutes.session(state, r);
        if (session == null || !session.get("userId").equals(r.get("userId"))) {
            return Replies.rc(MainRoutes.RC_BAD_TOKEN, "登录已失效，请重新登录");
        }
        String code = r.get("code", "");
        if (!signed(state, r, session.get("userId"), code)) {
            return Replies.rc(RC_SMS_REFUSED, "签名校验失败");
        }
        Map<String, Map<String, String>> users = users(state);
        synchronized (users) {
            int rc = useCode(state, session.get("userName"), CODE_SECURITY, code);
            if (rc != 0) {
                return codeError(rc);
            }
            users.remove(session.get("userName"));
            state.store("gpsTokens", ConcurrentHashMap::new).remove(session.get("userId"));
            MainRoutes.sessions(state).values().removeIf(s -> s.get("userId").equals(session.get("userId")));
        }
        return Replies.rc(0, "注销成功");
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
