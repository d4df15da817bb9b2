// Replacement for the transit backend, which can't be had: one HTTP server on 127.0.0.1 with in-memory state seeded from data/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves the paths the app's modules build (the module's environment prefix included) from the
 * state in {@link BackendState}. Replies are JSON; a route returns the object to send.
 * Start alone: {@code java backend.BackendServer [port]}.
 */
public class BackendServer {
    /** Answers one request from the state. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final Map<String, Route> exact = new LinkedHashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    public final BackendState state;
    private final List<Request> received = java.util.Collections.synchronizedList(new ArrayList<>());

    private BackendServer(int port) throws IOException {
        state = new BackendState();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        Routes.registerAll(this);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend replacement on " + backend.url() + " (set -Dtcc.server=" + backend.url() + ")");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received so far, oldest first. */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** A route for one path. */
    public void on(String path, Route route) {
        exact.put(path, route);
    }

    /** A route for every path under prefix; the rest of the path comes as Request.tail. */
    public void onPrefix(String prefix, Route route) {
        prefixes.put(prefix.endsWith("/") ? prefix : prefix + "/", route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange, path);
        received.add(request);
        Route route = exact.get(path);
        if (route == null) {
            for (Map.Entry<String, Route> entry : prefixes.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    route = entry.getValue();
                    for (String part : path.substring(entry.getKey().length()).split("/")) {
                        if (!part.isEmpty()) {
                            request.tail.add(part);
                        }
                    }
                    break;
                }
            }
        }
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Object reply = route == null ? null : route.handle(request);
            if (route == null) {
                status = 404;
                body = GSON.toJson(Replies.rc(404, "no such path " + path)).getBytes(StandardCharsets.UTF_8);
            } else if (reply instanceof byte[]) {
                body = (byte[]) reply;
                type = request.replyType;
            } else {
                body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = GSON.toJson(Replies.rc(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its path, its query and form parameters, and the path's tail under a prefix. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final List<String> tail = new ArrayList<>();
        public final byte[] body;
        public final String baseUrl;
        String replyType = "application/octet-stream";

        Request(HttpExchange exchange, String path) throws IOException {
            this.method = exchange.getRequestMethod();
            this.path = path;
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parse(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            String contentType = headers.getOrDefault("content-type", "");
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
            baseUrl = "http://" + headers.getOrDefault("host", "127.0.0.1");
        }

        private void parse(String encoded) throws IOException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        }

        public String get(String key) {
            return params.get(key);
        }

        public String get(String key, String fallback) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** Replies with raw bytes of the given content type (a file). */
        public byte[] file(byte[] data, String contentType) {
            replyType = contentType;
            return data;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
