// Part of the transit backend replacement: its in-memory state, seeded from seed.json beside it.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class BackendState {
    /** The seed data (read-only): city 286, its lines, stations, news, pages, start-page ad, versions. */
    public final JsonObject seed;
    private final Map<String, Object> stores = new ConcurrentHashMap<>();

    BackendState() throws IOException {
        InputStream in = BackendState.class.getClassLoader().getResourceAsStream("backend/seed.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs/backend/data/seed.json"));
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, JsonObject.class);
        }
    }

    /** The named store of this run, made by init the first time it is asked for. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T store(String name, Supplier<T> init) {
        Object value = stores.get(name);
        if (value == null) {
            value = init.get();
            stores.put(name, value);
        }
        return (T) value;
    }
}
