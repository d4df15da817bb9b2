// Part of the transit backend replacement: the paths the start and the four main tabs call (login check, device reports, version, holiday icons, files such as the start-page ad image, web pages, news, official-car rights and tasks).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainRoutes {
    static final String API = "/poseidon0/api1_1/";
    static final String CLOUD = "/poseidon0/cloud/";

    /** rc of is_login while the token is the user's session on this device (MainPresenter goes on only with it). */
    static final int RC_LOGGED_IN = 1010023;
    /** rc of is_login when the token is unknown, belongs to another user or was issued to another device. */
    static final int RC_LOGGED_OUT = 1010024;
    static final int RC_BAD_TOKEN = 1010001;

    private static final Gson GSON = new Gson();

    static void register(BackendServer server) {
        BackendState state = server.state;
        server.on(API + "is_login", r -> isLogin(state, r));
        server.on(API + "reported_user_sys_type", r -> reportedUserSysType(state, r));
        server.on(CLOUD + "reported_app_user_use", r -> reportedAppUserUse(state, r));
        server.on(API + "get_client_upgrade", r -> clientUpgrade(state, r));
        server.on("/poseidon/v1/recommend/addRecommendUser", r -> addRecommendUser(state, r));
        server.onPrefix("/gps/api/register_user_token", r -> registerUserToken(state, r));
        server.on("/hrea/v1/schoolBus/getSchoolAppUserType", r -> schoolAppUserType(state, r));
        server.on("/hrea0/appWeb/findAppWebPage", r -> findAppWebPage(state, r));
        server.on("/hades/anews/a_page_news", r -> pageNews(state, r));
        server.on("/official/v1/dongXun/validateDxUser", r -> validateDxUser(state, r));
        server.on("/api/App/AppUser/GetUserTasks", r -> userTasks(state, r));
        server.on("/poseidon/v1/appIndexIcon/findAppIndexIconCon", r -> indexIcon(state, r));
        server.onPrefix("/files/", r -> file(r));
    }

    /** A file of data/files (the start-page ad image, ...), asked for by GET or POST. */
    static Object file(BackendServer.Request r) throws IOException {
        String name = r.tail.isEmpty() ? "" : r.tail.get(0);
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9_.-]*")) {
            return Replies.rc(404, "no such file " + name);
        }
        InputStream in = MainRoutes.class.getClassLoader().getResourceAsStream("backend/files/" + name);
        Path path = Paths.get("stubs/backend/data/files", name);
        if (in == null && Files.exists(path)) {
            in = Files.newInputStream(path);
        }
        if (in == null) {
            return Replies.rc(404, "no such file " + name);
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return r.file(out.toByteArray(), name.endsWith(".png") ? "image/png" : "application/octet-stream");
        }
    }

    /** The holiday icon set of the seed's "indexIcon" (none: no data, the app shows its own icons). */
    static Object indexIcon(BackendState state, BackendServer.Request r) {
        JsonObject icon = main(state).getAsJsonObject("indexIcon");
        if (icon == null) {
            return Replies.ok();
        }
        Map<String, Object> data = GSON.fromJson(icon, Map.class);
        data.put("indexIconUrl", r.baseUrl + icon.get("indexIconUrl").getAsString());
        return Replies.ok("data", data);
    }

    /**
     * The login sessions of this run, token -> {userId, userName, equipmentId}; the login and
     * register routes put a session here for each token they issue.
     */
    static Map<String, Map<String, String>> sessions(BackendState state) {
        return state.store("sessions", ConcurrentHashMap::new);
    }

    /** The session the request's token opens, or null. */
    static Map<String, String> session(BackendState state, BackendServer.Request r) {
        String token = r.get("token");
        return token == null ? null : sessions(state).get(token);
    }

    static JsonObject main(BackendState state) {
        return state.seed.getAsJsonObject("main");
    }

    static Object isLogin(BackendState state, BackendServer.Request r) {
        Map<String, String> session = session(state, r);
        if (session == null || !session.get("userId").equals(r.get("userId"))) {
            return Replies.rc(RC_LOGGED_OUT, "登录已失效，请重新登录");
        }
        String device = session.get("equipmentId");
        if (device != null && !device.isEmpty() && !device.equals(r.get("equipmentId", ""))) {
            return Replies.rc(RC_LOGGED_OUT, "您的账号已经在其他设备登录");
        }
        return Replies.rc(RC_LOGGED_IN, "已登录");
    }

    /** Keeps the latest device and client report of each user. */
    static Object reportedUserSysType(BackendState state, BackendServer.Request r) {
        Map<String, String> session = session(state, r);
        if (session == null) {
            return Replies.rc(RC_BAD_TOKEN, "token无效");
        }
        Map<String, Map<String, String>> devices = state.store("userDevices", ConcurrentHashMap::new);
        devices.put(session.get("userId"), new LinkedHashMap<>(r.params));
        return Replies.ok();
    }

    /** Adds one usage record (where and with what client) to the user's list. */
    static Object reportedAppUserUse(BackendState state, BackendServer.Request r) {
        Map<String, String> session = session(state, r);
        if (session == null) {
            return Replies.rc(RC_BAD_TOKEN, "token无效");
        }
        Map<String, List<Map<String, String>>> uses = state.store("appUserUses", ConcurrentHashMap::new);
        Map<String, String> use = new LinkedHashMap<>();
        for (String key : new String[]{"adcode", "latitude", "longitude", "clientInfo", "clientSoftInfo", "equipmentId"}) {
            use.put(key, r.get(key, ""));
        }
        use.put("time", String.valueOf(System.currentTimeMillis()));
        uses.computeIfAbsent(session.get("userId"), k -> new ArrayList<>()).add(use);
        return Replies.ok();
    }

    /** The newest client of the seed; its download address is on this server. */
    static Object clientUpgrade(BackendState state, BackendServer.Request r) {
        JsonObject version = main(state).getAsJsonObject("clientVersion");
        Map<String, Object> rm = new LinkedHashMap<>();
        for (String key : version.keySet()) {
            rm.put(key, version.get(key).getAsString());
        }
        rm.put("dowloadUrl", r.baseUrl + version.get("dowloadUrl").getAsString());
        return Replies.ok("rm", rm);
    }

    /** A user names the one who recommended them once; nobody recommends themselves. */
    static Object addRecommendUser(BackendState state, BackendServer.Request r) {
        Map<String, String> session = session(state, r);
        if (session == null) {
            return Replies.rc(RC_BAD_TOKEN, "token无效");
        }
        String recommendId = r.get("recommendId", "");
        String userId = session.get("userId");
        if (recommendId.isEmpty() || recommendId.equals(userId)) {
            return Replies.rc(1, "推荐人无效");
        }
        Map<String, String> recommenders = state.store("recommenders", ConcurrentHashMap::new);
        if (recommenders.putIfAbsent(userId, recommendId) != null) {
            return Replies.rc(2, "已提交过推荐人");
        }
        return Replies.ok();
    }

    /** Registers the token for GPS pushes of the user (the path ends in the city id). */
    static Object registerUserToken(BackendState state, BackendServer.Request r) {
        Map<String, String> session = session(state, r);
        if (session == null) {
            return Replies.rc(RC_BAD_TOKEN, "token无效");
        }
        Map<String, String> gpsTokens = state.store("gpsTokens", ConcurrentHashMap::new);
        gpsTokens.put(session.get("userId"), r.get("token"));
        return Replies.ok();
    }

    /** The user's school app types: [2] when the school knows the user's phone (SchoolRoutes), else none. */
    static Object schoolAppUserType(BackendState state, BackendServer.Request r) {
        Map<String, String> session = session(state, r);
        if (session == null) {
            return Replies.rc(RC_BAD_TOKEN, "token无效");
        }
        List<Map<String, String>> data = new ArrayList<>();
        for (Integer type : SchoolRoutes.appUserTypes(state, session.get("userName"))) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("userType", String.valueOf(type));
            data.add(item);
        }
        return Replies.ok("data", data);
    }

    /** The web page of an app type from the seed; its address is on this server. */
    static Object findAppWebPage(BackendState state, BackendServer.Request r) {
        int appType = r.getInt("appType", -1);
        for (JsonElement element : main(state).getAsJsonArray("appWebPages")) {
            JsonObject page = element.getAsJsonObject();
            if (page.get("appType").getAsInt() == appType) {
                Map<String, Object> rm = new LinkedHashMap<>();
                rm.put("appType", appType);
                rm.put("usableState", page.get("usableState").getAsInt());
                rm.put("reason", page.has("reason") ? page.get("reason").getAsString() : "");
                rm.put("appUrl", r.baseUrl + page.get("appUrl").getAsString());
                return Replies.ok("rm", rm);
            }
        }
        return Replies.rc(1, "没有该类型的页面");
    }

    /**
     * One page of the news for the asked area, newest first: items of the same city (first four
     * adcode digits) and items for every area (empty adcode).
     */
    static Object pageNews(BackendState state, BackendServer.Request r) {
        String adcode = r.get("adcode", "");
        String city = adcode.length() >= 4 ? adcode.substring(0, 4) : "";
        List<Map<String, Object>> news = new ArrayList<>();
        for (JsonElement element : main(state).getAsJsonArray("news")) {
            JsonObject item = element.getAsJsonObject();
            String itemCode = item.get("adcode").getAsString();
            if (itemCode.isEmpty() || city.isEmpty() || itemCode.startsWith(city)) {
                news.add(GSON.fromJson(item, Map.class));
            }
        }
        news.sort((a, b) -> String.valueOf(b.get("publishTime")).compareTo(String.valueOf(a.get("publishTime"))));
        return Replies.ok("page", Replies.page(news, r.getInt("pageNum", 1), r.getInt("pageSize", 10)));
    }

    /** The official-car account of the phone, with a fresh access token for the task service; rc 10008 for other users. */
    static Object validateDxUser(BackendState state, BackendServer.Request r) {
        JsonObject user = officialUser(state, r.get("userName", ""));
        if (user == null) {
            return Replies.rc(10008, "非公务用车用户");
        }
        Map<String, String> accessTokens = state.store("officialAccessTokens", ConcurrentHashMap::new);
        String accessToken = java.util.UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(accessToken, user.get("account").getAsString());
        Map<String, Object> data = GSON.fromJson(user, Map.class);
        data.remove("tasks");
        data.put("accessToken", accessToken);
        return Replies.ok("data", data);
    }

    /**
     * The task counts of the account the bearer token was given to, as the task service nests
     * them: "unReadTasks"[0].value holds task.total and handle.{ycsh,jcsh}.auditWaiting and
     * handle.ddpc.sending, [1].value the list of {name, num}; each value is JSON text. The task
     * service answers that object itself (the app reads the whole body), without rc.
     */
    static Object userTasks(BackendState state, BackendServer.Request r) {
        String authorization = r.headers.getOrDefault("authorization", "");
        String accessToken = authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
        Map<String, String> accessTokens = state.store("officialAccessTokens", ConcurrentHashMap::new);
        String account = accessTokens.get(accessToken);
        JsonObject user = account == null ? null : officialUser(state, account);
        if (user == null) {
            return Replies.rc(401, "未授权");
        }
        JsonObject tasks = user.getAsJsonObject("tasks");
        JsonObject counts = new JsonObject();
        counts.addProperty("task", GSON.toJson(count("total", tasks, "我的任务")));
        JsonObject handle = new JsonObject();
        handle.addProperty("ycsh", GSON.toJson(count("auditWaiting", tasks, "用车审核")));
        handle.addProperty("jcsh", GSON.toJson(count("auditWaiting", tasks, "交车审核")));
        handle.addProperty("ddpc", GSON.toJson(count("sending", tasks, "调度派车")));
        counts.addProperty("handle", GSON.toJson(handle));
        JsonArray others = new JsonArray();
        for (String name : tasks.keySet()) {
            if (!name.equals("我的任务") && !name.equals("用车审核") && !name.equals("交车审核") && !name.equals("调度派车")) {
                JsonObject other = new JsonObject();
                other.addProperty("name", name);
                other.addProperty("num", tasks.get(name).getAsInt());
                others.add(other);
            }
        }
        JsonArray unRead = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("value", GSON.toJson(counts));
        unRead.add(first);
        JsonObject second = new JsonObject();
        second.addProperty("value", GSON.toJson(others));
        unRead.add(second);
        Map<String, Object> userTasks = new LinkedHashMap<>();
        userTasks.put("unReadTasks", GSON.toJson(unRead));
        return userTasks;
    }

    private static JsonObject count(String key, JsonObject tasks, String name) {
        JsonObject count = new JsonObject();
        count.addProperty(key, tasks.has(name) ? tasks.get(name).getAsInt() : 0);
        return count;
    }

    private static JsonObject officialUser(BackendState state, String account) {
        for (JsonElement element : main(state).getAsJsonArray("officialUsers")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("account").getAsString().equals(account)) {
                return user;
            }
        }
        return null;
    }
}
