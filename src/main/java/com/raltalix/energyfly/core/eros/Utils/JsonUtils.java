package com.raltalix.energyfly.core.eros.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** JSON to and from the beans, by field name. An empty reply is an error, not a bean. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.trim().isEmpty()) {
            throw new JsonParseException("empty reply");
        }
        T t = GSON.fromJson(json, type);
        if (t == null) {
            throw new JsonParseException("empty reply");
        }
        return t;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
