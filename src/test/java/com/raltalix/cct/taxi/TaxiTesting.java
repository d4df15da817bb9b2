package com.raltalix.cct.taxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.GTIntentService;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.taxi.push.PushJsonParse;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;
import com.raltalix.energyfly.core.eros.ZIntentService;
import com.raltalix.testing.TestBackend;
import com.raltalix.testing.TestUsers;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import backend.BackendServer;
import backend.Pushes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the taxi tests share: a user logged in through the app's own calls, the located device,
 * the backend's taxi calls as a client sends them (the driver app, or setup in the passenger's
 * name), and pushes delivered to ZIntentService as the push SDK does.
 */
final class TaxiTesting {
    static final String H = "/hrea0/tccapi/";
    static final String PASSWORD = "taxi2024";
    private static int users;

    final BackendServer server;
    String phone;
    private final Set<String> delivered = new HashSet<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    TaxiTesting() throws IOException {
        server = TestBackend.start();
        TccApplication.getInstance().getEros().changeBaseUrl(server.url());
    }

    /** Registers and logs in a new user once the app has located the device. */
    TaxiTesting logIn() throws Exception {
        TestBackend.await(() -> CommonLocationManger.getIntance().getUserLocation().getLatitude() > 0);
        return logIn(String.format("137%08d", (System.currentTimeMillis() / 10 + ++users) % 100000000L));
    }

    /** Logs the phone's user in on this device through the app's own calls (registered first if new). */
    TaxiTesting logIn(String phone) throws Exception {
        this.phone = phone;
        TestUsers.logIn(server, phone, PASSWORD);
        return this;
    }

    /** Starts a screen as startActivity would (created, started, resumed, visible). */
    <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(TccApplication.getInstance(), screen));
    }

    /** Closes the screens the test opened and ends the user's open trips, so the taxis are free again. */
    void close() throws IOException {
        for (ActivityController<?> controller : screens) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        for (JsonElement row : orders()) {
            String orderId = row.getAsJsonObject().get("orderId").getAsString();
            int status = row.getAsJsonObject().get("status").getAsInt();
            if (status == 20 || status == 23) {
                passenger("cancle_taxi_order", "orderId", orderId, "type", "2");
            } else if (status == 24) {
                hera("taxi_driver_arrive_destination", "orderId", orderId);
            }
        }
    }

    /** A call of the taxi backend (Hera's path), as a client sends it; the reply as JSON. */
    JsonObject hera(String call, String... keyValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + H + call).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return reply(connection);
    }

    /** A GET of the backend replacement, as another client sends it; the reply as JSON. */
    JsonObject get(String pathAndQuery) throws IOException {
        return reply((HttpURLConnection) new URL(server.url() + pathAndQuery).openConnection());
    }

    private static JsonObject reply(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** A call in the logged-in user's name. */
    JsonObject passenger(String call, String... keyValues) throws IOException {
        String[] withToken = new String[keyValues.length + 2];
        System.arraycopy(keyValues, 0, withToken, 0, keyValues.length);
        withToken[keyValues.length] = "token";
        withToken[keyValues.length + 1] = TccApplication.getInstance().getToken();
        return hera(call, withToken);
    }

    /** Orders a taxi from 大十字 to 甲秀楼 in the user's name; its id. */
    String newOrder(String... startLatLon) throws IOException {
        String lat = startLatLon.length > 0 ? startLatLon[0] : "26.5798";
        String lon = startLatLon.length > 0 ? startLatLon[1] : "106.7125";
        JsonObject reply = passenger("create_taxi_order", "orderType", "3", "adcode", "520102",
                "createUserPhone", phone, "startAdd", "大十字", "startAddLat", lat, "startAddLon", lon,
                "endAdd", "甲秀楼", "endAddLat", "26.5765", "endAddLon", "106.7155", "rideCount", "1",
                "thankCost", "5", "useTime", String.valueOf(System.currentTimeMillis()));
        assertEquals(reply.toString(), 0, reply.get("rc").getAsInt());
        return reply.get("orderId").getAsString();
    }

    /** A free taxi takes the order, as the driver app accepts it. */
    void driverAccepts(String orderId) throws IOException {
        for (JsonElement driver : server.state.seed.getAsJsonObject("taxi").getAsJsonArray("drivers")) {
            JsonObject reply = hera("driver_accept_taxi_order", "orderId", orderId,
                    "carId", driver.getAsJsonObject().get("carId").getAsString());
            if (reply.get("rc").getAsInt() == 0) {
                return;
            }
        }
        throw new AssertionError("no free taxi took " + orderId);
    }

    /** The user's orders, newest first. */
    List<JsonElement> orders() throws IOException {
        List<JsonElement> rows = new ArrayList<>();
        if (TccApplication.getInstance().getToken().isEmpty()) {
            return rows;
        }
        JsonObject reply = passenger("user_query_order", "pageNumber", "1", "pageSize", "100", "orderType", "3");
        reply.getAsJsonObject("page").getAsJsonArray("list").forEach(rows::add);
        return rows;
    }

    /** The order's status in the backend. */
    int status(String orderId) throws IOException {
        return passenger("query_free_ride_order_detail", "orderId", orderId).getAsJsonObject("rm").get("status").getAsInt();
    }

    /** Delivers the user's pushes not yet delivered, as the push SDK starts ZIntentService; the last one's content. */
    String deliverPushes() throws Exception {
        String content = null;
        for (Map<String, Object> push : new ArrayList<>(Pushes.all(server.state))) {
            if (push.get("toUserId").equals(TccApplication.getInstance().getUserId_2())
                    && delivered.add((String) push.get("messageId"))) {
                Intent intent = new Intent(TccApplication.getInstance(), ZIntentService.class);
                intent.putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_PAYLOAD);
                intent.putExtra(GTIntentService.EXTRA_DATA, (String) push.get("payload"));
                Robolectric.buildService(ZIntentService.class, intent).create().startCommand(0, 1);
                content = JsonParser.parseString((String) push.get("payload")).getAsJsonObject().get("content").getAsString();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return content;
    }

    /** The order as the driver's accept push brings it to the app. */
    PushOrderReceivingModel acceptedOrder(String orderId) throws Exception {
        driverAccepts(orderId);
        return PushJsonParse.jsonOrderReceiving(deliverPushes());
    }

    /** The titles of the markers on a map. */
    @SuppressWarnings("unchecked")
    static List<String> markerTitles(AMap map) throws ReflectiveOperationException {
        Field field = AMap.class.getDeclaredField("markers");
        field.setAccessible(true);
        List<String> titles = new ArrayList<>();
        for (Marker marker : new ArrayList<>((List<Marker>) field.get(map))) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /** The next screen the given one starts, once it has started one. */
    static Intent started(Activity screen) throws Exception {
        Intent[] next = new Intent[1];
        TestBackend.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
