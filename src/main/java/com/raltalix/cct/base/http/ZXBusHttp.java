package com.raltalix.cct.base.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.energyfly.core.eros.ZCallback;

import java.io.IOException;
import java.util.Map;

import retrofit2.Response;

/**
 * Sends the bus API's form POSTs through the app's one HTTP client (Eros) without blocking the
 * caller, and hands back the reply's JSON envelope {"rc", "rmsg", "rm" | "rl"} (null when the
 * request failed or the body is not a JSON object).
 */
class ZXBusHttp {

    interface Reply {
        void onReply(JsonObject body);
    }

    static void post(String url, Map<String, Object> params, final Reply reply) {
        TccApplication.getInstance().getEros().executeEnqueuePost(url, params, new ZCallback<String>() {
            @Override
            public void success(Response<String> response) {
                reply.onReply(parse(response.body()));
            }

            @Override
            public void unauthenticated(Response<?> response) {
                reply.onReply(null);
            }

            @Override
            public void clientError(Response<?> response) {
                reply.onReply(null);
            }

            @Override
            public void serverError(Response<?> response) {
                reply.onReply(null);
            }

            @Override
            public void networkError(IOException e) {
                reply.onReply(null);
            }

            @Override
            public void unexpectedError(Throwable throwable) {
                reply.onReply(null);
            }
        });
    }

    static JsonObject parse(String body) {
        if (body == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 0 when the backend answered, -1 when it did not.
     */
    static int status(JsonObject body) {
        return body == null ? -1 : 0;
    }

    /**
     * The reply's rc, -1 when there is no reply.
     */
    static int rc(JsonObject body) {
        return body != null && body.has("rc") ? body.get("rc").getAsInt() : -1;
    }

    static JsonObject rm(JsonObject body) {
        return body != null && body.has("rm") && body.get("rm").isJsonObject() ? body.getAsJsonObject("rm") : null;
    }

    static JsonElement rl(JsonObject body) {
        return body != null && body.has("rl") && body.get("rl").isJsonArray() ? body.get("rl") : null;
    }
}
