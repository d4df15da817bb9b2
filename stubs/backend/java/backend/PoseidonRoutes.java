// Part of the transit backend replacement: the user-side paths of the Poseidon module (/poseidon0/api1_1, /poseidon0/cloud, /poseidon/v1).
package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PoseidonRoutes {
    static final String API = "/poseidon0/api1_1/";

    static void register(BackendServer server) {
        BackendState state = server.state;
        server.on(API + "get_client_start_page", r -> startPage(state, r));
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
}
