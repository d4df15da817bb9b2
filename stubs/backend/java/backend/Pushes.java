// Part of the transit backend replacement: the push messages the backend makes for users, kept in the run's state until a test delivers them.
package backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Store "pushes": one entry per message, {toUserId, type, messageId, payload}. payload is the text
 * the push service hands the app (the "getui_sent_data" extra): {"type", "messageId", "content"},
 * content being JSON text that names toUserId.
 */
public class Pushes {
    private static final Gson GSON = new Gson();

    public static List<Map<String, Object>> all(BackendState state) {
        return state.store("pushes", () -> Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
    }

    /** Makes a push of the given type for the user; content gets toUserId. */
    public static Map<String, Object> send(BackendState state, String toUserId, int type, Map<String, Object> content) {
        Map<String, Object> body = new LinkedHashMap<>(content);
        body.put("toUserId", toUserId);
        String messageId = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("type", type);
        payload.put("messageId", messageId);
        payload.put("content", GSON.toJson(body));
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("toUserId", toUserId);
        push.put("type", type);
        push.put("messageId", messageId);
        push.put("payload", GSON.toJson(payload));
        all(state).add(push);
        return push;
    }
}
