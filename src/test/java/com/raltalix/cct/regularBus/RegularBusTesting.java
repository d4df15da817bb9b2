package com.raltalix.cct.regularBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.GTIntentService;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.regularBus.activity.InputTipsActivity;
import com.raltalix.cct.regularBus.activity.RegularBusActivity;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.regularBus.utils.QueryRegualrBusRoadCar;
import com.raltalix.cct.regularBus.utils.RegularBusYouRemind;
import com.raltalix.energyfly.core.eros.ZIntentService;
import com.raltalix.testing.TestBackend;
import com.raltalix.testing.TestUsers;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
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
import backend.PayRoutes;
import backend.Pushes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the regular-bus tests share: a located user logged in through the app's own calls, the
 * backend's calls as a client sends them (the driver app, or setup in the passenger's name), and
 * pushes delivered to ZIntentService as the push SDK does.
 */
final class RegularBusTesting {
    static final String RB = "/hrea0/regularBus/";
    static final String T = "/hrea0/tccapi/";
    private static int users;

    final BackendServer server;
    private final Set<String> delivered = new HashSet<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    RegularBusTesting() throws IOException {
        server = TestBackend.start();
        TccApplication.getInstance().getEros().changeBaseUrl(server.url());
    }

    /** Registers and logs in a new user once the app has located the device. */
    RegularBusTesting logIn() throws Exception {
        TestBackend.await(() -> CommonLocationManger.getIntance().getUserLocation().getLatitude() > 0);
        String phone = String.format("136%08d", (System.currentTimeMillis() / 10 + ++users) % 100000000L);
        TestUsers.logIn(server, phone, "secret1");
        return this;
    }

    /** Starts a screen as startActivity would (created, started, resumed, visible). */
    <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Closes the screens the test opened and stops the pollers they left. */
    void close() {
        for (ActivityController<?> controller : screens) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        QueryRegualrBusRoadCar.getInstance().onStopQueryCarTimer();
        RegularBusYouRemind.getInstance().stopTimerYouRemind();
        TFPayFactory.setTestRetCode(null);
    }

    static Tip tip(String name, double lat, double lon, String adcode) {
        Tip tip = new Tip();
        tip.setName(name);
        tip.setPostion(new LatLonPoint(lat, lon));
        tip.setAdcode(adcode);
        return tip;
    }

    /** Drives the search screen from 大十字 (my location) to 贵阳北站 and taps the line found; the car list's intent. */
    Intent searchAndPickTheLine() throws Exception {
        RegularBusActivity screen = start(RegularBusActivity.class,
                new Intent(TccApplication.getInstance(), RegularBusActivity.class).putExtra("status", 1));
        click(screen, R.id.regularbus_sear_tv_end);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(InputTipsActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(request.intent, 101,
                new Intent().putExtra("ExtraTip", tip("贵阳北站", 26.622, 106.674, "520115")));
        assertEquals("贵阳北站", text(screen, R.id.regularbus_sear_tv_end));

        click(screen, R.id.regularbus_sear_btn_search);
        ListView roads = screen.findViewById(R.id.regularbus_sear_list_road);
        TestBackend.await(() -> roads.getAdapter() != null && roads.getAdapter().getCount() > 0);
        assertEquals(1, roads.getAdapter().getCount());
        assertEquals("贵阳站-贵阳北站定制专线\n上车：大十字\n下车：贵阳北站", roads.getAdapter().getItem(0));
        roads.performItemClick(null, 0, 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A call of the backend, as a client sends it; the reply as JSON. */
    JsonObject call(String path, String... keyValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** A call in the logged-in user's name. */
    JsonObject passenger(String path, String... keyValues) throws IOException {
        String[] withToken = new String[keyValues.length + 2];
        System.arraycopy(keyValues, 0, withToken, 0, keyValues.length);
        withToken[keyValues.length] = "token";
        withToken[keyValues.length + 1] = TccApplication.getInstance().getToken();
        return call(path, withToken);
    }

    /** Calls bus 贵A·R2002 of road RB01 to 大十字 (station 3) for a ride to 贵阳北站; the order's id. */
    String newOrder() throws IOException {
        JsonObject reply = passenger(RB + "createOrderRegularBus", "busNo", "贵A·R2002", "adcode", "520102",
                "createUserPhone", "13600000000", "startAdd", "大十字", "endAdd", "贵阳北站",
                "startAddLat", "26.5798", "startAddLon", "106.7125", "endAddLat", "26.622", "endAddLon", "106.674",
                "useTime", String.valueOf(System.currentTimeMillis()), "roadId", "RB01", "direction", "0", "rideCount", "2",
                "onOrderNo", "3", "onAddLat", "26.5798", "onAddLon", "106.7125", "offAddLat", "26.622", "offAddLon", "106.674");
        assertEquals(reply.toString(), 0, reply.get("rc").getAsInt());
        return reply.getAsJsonObject("rm").get("id").getAsString();
    }

    /** The driver app accepts the call. */
    void driverAgrees(String orderId) throws IOException {
        assertEquals(0, call(RB + "driverAgreeOrderRegularBus", "orderId", orderId).get("rc").getAsInt());
    }

    /** The bank receives the money of the order's payment the app has opened. */
    void bankPays(String orderId) throws InterruptedException {
        List<Map<String, Object>> payments = server.state.store("tfBankPayments", ArrayList::new);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            synchronized (payments) {
                if (payments.stream().anyMatch(p -> orderId.equals(p.get("orderId")))) {
                    break;
                }
            }
            Thread.sleep(20);
        }
        PayRoutes.bankPaid(server.state, orderId);
    }

    /** The order as the passenger's app reads it. */
    JsonObject order(String orderId) throws IOException {
        return passenger(RB + "getOrderRegularBusById", "orderId", orderId).getAsJsonObject("rm");
    }

    /** Delivers the user's pushes not yet delivered, as the push SDK starts ZIntentService. */
    void deliverPushes() {
        for (Map<String, Object> push : new ArrayList<>(Pushes.all(server.state))) {
            if (push.get("toUserId").equals(TccApplication.getInstance().getUserId_2())
                    && delivered.add((String) push.get("messageId"))) {
                Intent intent = new Intent(TccApplication.getInstance(), ZIntentService.class);
                intent.putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_PAYLOAD);
                intent.putExtra(GTIntentService.EXTRA_DATA, (String) push.get("payload"));
                Robolectric.buildService(ZIntentService.class, intent).create().startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The map a screen shows in its MapView. */
    static AMap map(Activity screen, int mapView) {
        return ((MapView) screen.findViewById(mapView)).getMap();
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

    /** The lines drawn on a map. */
    @SuppressWarnings("unchecked")
    static int lines(AMap map) throws ReflectiveOperationException {
        Field field = AMap.class.getDeclaredField("polylines");
        field.setAccessible(true);
        return ((List<Polyline>) field.get(map)).size();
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
