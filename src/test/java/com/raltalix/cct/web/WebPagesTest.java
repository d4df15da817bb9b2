/*
 * Opens each partner web screen under Robolectric against a shared backend. For each one it checks
 * the URL the WebView loads, which origins its chrome client lets see the location, and what the
 * app's JavaScript bridges do when the page calls them. Every test logs in a new user with a fresh
 * phone number and records each screen it starts. The teardown clears the pay library's test
 * return code and destroys each recorded screen. A payment runs in three steps: an order posted to
 * the backend as the page would post it, a reflective call of the bridge method, and bankPays,
 * which waits for the app's payment record before marking it received. The helpers talk to the
 * backend over plain HttpURLConnection.
 */
package com.raltalix.cct.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.buyticket.activity.GzhtripWebAvtivity;
import com.raltalix.cct.ecommerce.activity.ECommerceActivity;
import com.raltalix.cct.logistics.activity.NewSmallLogisticeActivity;
import com.raltalix.cct.logistics.activity.SmallLogisticsActivity;
import com.raltalix.cct.main.common.WebUrlTypeEnum;
import com.raltalix.cct.travel.activity.TravelActivity;
import com.raltalix.testing.TestBackend;
import com.raltalix.testing.TestUsers;
import com.znq.zbarcode.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22-25, the partner web pages of the home screen: tickets, the shop, travel, parcels. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Seeded from the clock modulo 40,000,000 to keep it within eight digits; each login takes the
     * next value, zero-padded after 136, so a counter at 1234567 gives 13601234568.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 40000000));
    /**
     * Set once for the class and read by the static helpers.
     */
    private static BackendServer server;
    /**
     * Every screen this test started, so close can tear each one down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    @Before
    public void logIn() throws Exception {
        TestUsers.logIn(server, "136" + String.format("%08d", PHONES.incrementAndGet()), "pages1");
    }

    @After
    public void close() {
        // Clears the return code that the payment tests set, so it does not carry into the next
        // test.
        TFPayFactory.setTestRetCode(null);
        for (ActivityController<?> controller : screens) {
            // Only screens not yet destroyed are paused, stopped and destroyed, in that lifecycle
            // order.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    @Test
    public void buyTicketPage() throws Exception {
        GzhtripWebAvtivity screen = start(new Intent(TccApplication.getInstance(), GzhtripWebAvtivity.class));
        WebView web = screen.findViewById(R.id.gzhtrip_web_view);
        String url = loaded(web);
        assertEquals(server.url() + "/pages/gzhtrip", url);
        // The loaded URL must also serve an HTML page from the backend.
        assertTrue(fetch(url).contains("<title>"));
        // the ticket site alone may know where the user is
        assertTrue(locationAllowed(web, server.url()));
        assertFalse(locationAllowed(web, "http://tickets.example.com"));
    }

    @Test
    public void aPageTheServerClosedShowsWhy() throws Exception {
        // Changes the seed entry this test ties to the ticket screen in place, so the finally
        // block must restore usableState 1 and remove reason for the tests that follow.
        JsonObject page = seedPage(4);
        page.addProperty("usableState", 0);
        page.addProperty("reason", "购票服务维护中");
        try {
            GzhtripWebAvtivity screen = start(new Intent(TccApplication.getInstance(), GzhtripWebAvtivity.class));
            TestBackend.await(() -> "购票服务维护中".equals(ShadowToast.getTextOfLatestToast()));
            // While the page is marked unusable, the screen shows the reason and its WebView loads
            // nothing, so the last loaded URL stays null; loaded is not used here because it would
            // wait in vain.
            assertNull(shadowOf((WebView) screen.findViewById(R.id.gzhtrip_web_view)).getLastLoadedUrl());
        } finally {
            page.addProperty("usableState", 1);
            page.remove("reason");
        }
    }

    @Test
    public void shopPageAndItsPayBridge() throws Exception {
        ECommerceActivity screen = start(new Intent(TccApplication.getInstance(), ECommerceActivity.class));
        WebView web = screen.findViewById(R.id.e_commerce_web_view);
        assertEquals(server.url() + "/pages/ecommerce", loaded(web));
        assertTrue(locationAllowed(web, server.url()));
        assertFalse(locationAllowed(web, "http://other.example"));

        // the page orders one of the goods and hands the order to the app
        JsonArray items = post("/shop/order", "goodsId=G1002").getAsJsonArray("rl");
        // Element 0 carries order_id, and element 4 carries the toUrl the WebView must show once
        // the order is paid.
        String orderId = items.get(0).getAsJsonObject().get("order_id").getAsString();
        // Set before the bridge call so the pay library returns success.
        TFPayFactory.setTestRetCode("success");
        bridge(web, "TccAndroidJs", "weChatPayGoods", items.toString());
        // Waits until the app's payment for this order reaches the backend, then marks it
        // received.
        bankPays(orderId);
        TestBackend.await(() -> loaded(web).contains("/pages/ecommerce-paid"));
        // The paid page must be exactly the toUrl that the order named.
        assertEquals(items.get(4).getAsJsonObject().get("toUrl").getAsString(), loaded(web));
        assertTrue(get("/shop/order?order_id=" + orderId).getAsJsonObject("rm").get("paid").getAsBoolean());
    }

    @Test
    public void shopPaymentsThatFail() throws Exception {
        ECommerceActivity screen = start(new Intent(TccApplication.getInstance(), ECommerceActivity.class));
        WebView web = screen.findViewById(R.id.e_commerce_web_view);
        String shop = loaded(web);

        // the user leaves the bank's page: the shop page stays
        JsonArray items = post("/shop/order", "goodsId=G1003").getAsJsonArray("rl");
        String orderId = items.get(0).getAsJsonObject().get("order_id").getAsString();
        // No return code is set in this test, and the result expected is a cancel toast with the
        // shop page unchanged and the order unpaid.
        bridge(web, "TccAndroidJs", "weChatPayGoods", items.toString());
        TestBackend.await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(shop, loaded(web));
        assertFalse(get("/shop/order?order_id=" + orderId).getAsJsonObject("rm").get("paid").getAsBoolean());

        // the bank takes neither a changed amount nor a changed sign
        JsonElement amount = items.set(1, JsonParser.parseString("{\"monery\":\"0.01\"}"));
        bridge(web, "TccAndroidJs", "weChatPayGoods", items.toString());
        TestBackend.await(() -> "支付金额与订单金额不符".equals(ShadowToast.getTextOfLatestToast()));
        items.set(1, amount);
        items.set(2, JsonParser.parseString("{\"sign\":\"0000\"}"));
        bridge(web, "TccAndroidJs", "weChatPayGoods", items.toString());
        TestBackend.await(() -> "订单签名错误".equals(ShadowToast.getTextOfLatestToast()));
        // Neither altered order moves the WebView off the shop page.
        assertEquals(shop, loaded(web));
    }

    @Test
    public void travelHotelAndTicketPages() throws Exception {
        // Each row holds the travelType extra and expected title, the path the WebView must load,
        // and the text the served page's title must start with.
        String[][] pages = {{"旅游", "/pages/tour", "旅游线路"}, {"酒店", "/pages/hotel", "酒店预订"}, {"门票", "/pages/ticket", "景区门票"}};
        for (String[] page : pages) {
            TravelActivity screen = start(new Intent(TccApplication.getInstance(), TravelActivity.class)
                    .putExtra("travelType", page[0]));
            assertEquals(page[0], ((TextView) screen.findViewById(R.id.travel_tv_tetle)).getText().toString());
            String url = loaded(screen.findViewById(R.id.travel_web_view));
            assertEquals(server.url() + page[1], url);
            // Checks the page the backend serves at that URL, not what the WebView shows.
            assertTrue(fetch(url).contains("<title>" + page[2]));
            // the travel site alone may know where the user is
            assertTrue(locationAllowed(screen.findViewById(R.id.travel_web_view), server.url()));
            assertFalse(locationAllowed(screen.findViewById(R.id.travel_web_view), "http://other.example"));
        }
    }

    @Test
    public void checkAParcelAndPayItsFreight() throws Exception {
        // Read before the screen starts, because the page URL must carry this id as app_userId.
        String userId = TccApplication.getInstance().getUserId_2();
        NewSmallLogisticeActivity screen = start(new Intent(TccApplication.getInstance(), NewSmallLogisticeActivity.class)
                .putExtra("urlType", WebUrlTypeEnum.webUrl.CHECKING));
        WebView web = screen.findViewById(R.id.server_station_web_content);
        assertEquals(server.url() + "/pages/checking?app_userId=" + userId, loaded(web));
        assertTrue(locationAllowed(web, server.url()));
        assertFalse(locationAllowed(web, "http://other.example"));

        // the page asks for a scan; the scanner's code goes back to the page
        bridge(web, "CCTSLDAndroidJs", "scanEvent", "onScanResult");
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("extra_string", "SL20190001"));
        shadowOf(Looper.getMainLooper()).idle();
        // The code reaches the page as a javascript: URL that calls the named callback with the
        // code as a double-quoted string.
        assertEquals("javascript:onScanResult(\"SL20190001\")", loaded(web));
        JsonObject parcel = get("/logistics/parcel?no=SL20190001").getAsJsonObject("rm");
        // The backend knows this parcel and the freight it owes, which matches the amount paid
        // next.
        assertEquals("12.00", parcel.get("freight").getAsString());

        // the freight due is paid through the app and the page told so
        TFPayFactory.setTestRetCode("success");
        // The parcel number, amount and callback name are all passed as strings, so bridge looks
        // up a method with three String parameters.
        bridge(web, "CCTSLDAndroidJs", "paySmallLogiistice", "SL20190001", "12.00", "onPayResult");
        bankPays("SL20190001");
        TestBackend.await(() -> loaded(web).startsWith("javascript:onPayResult"));
        // The callback receives the parcel number, status 0 and a success message, in single
        // quotes, unlike the scan callback.
        assertEquals("javascript:onPayResult('SL20190001','0','支付成功')", loaded(web));
        assertTrue(get("/logistics/parcel?no=SL20190001").getAsJsonObject("rm").get("freightPaid").getAsBoolean());
    }

    @Test
    public void theParcelPageAloneGetsTheUsersDataAndLocation() throws Exception {
        SmallLogisticsActivity screen = start(new Intent(TccApplication.getInstance(), SmallLogisticsActivity.class));
        WebView web = screen.findViewById(R.id.small_logistics_web_content);
        String url = loaded(web);
        assertEquals(server.url() + "/pages/smallLogistics", url);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client is told by hand which page started, because the page last started decides
        // what getAppUserInfo hands out.
        client.onPageStarted(web, url, null);
        Object js = shadowOf(web).getJavascriptInterface("TccAndroidJs");
        Method userInfo = js.getClass().getDeclaredMethod("getAppUserInfo");
        userInfo.setAccessible(true);
        // On the backend's own page, the info includes the login token.
        assertTrue(((String) userInfo.invoke(js)).contains(TccApplication.getInstance().getToken()));
        assertTrue(locationAllowed(web, server.url()));

        // a link took the view to another site
        client.onPageStarted(web, "http://other.example/page", null);
        // Once another site's page has started, the info is an empty JSON object.
        assertEquals("{}", userInfo.invoke(js));
        bridge(web, "TccAndroidJs", "getAppUserInfo", "showUser");
        shadowOf(Looper.getMainLooper()).idle();
        // Called on the other site with a callback name, the bridge loads nothing new, and the
        // last loaded URL is still the parcel page.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertFalse(locationAllowed(web, "http://other.example"));
    }

    // ---- helpers ----

    /** The screen the intent names, started as the home screen starts it. */
    private <T extends Activity> T start(Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible, so the
        // screen is fully shown before the test touches it; the controller is kept for close.
        ActivityController<T> controller = Robolectric.buildActivity(WebPagesTest.<T>classOf(intent), intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> Class<T> classOf(Intent intent) {
        try {
            return (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The page the WebView loaded last, once it loaded one. */
    private static String loaded(WebView web) throws Exception {
        // Blocks until some URL has been loaded, so on a screen that loads nothing it waits as
        // long as await allows.
        TestBackend.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Whether the WebView's chrome client grants the origin the device's location. */
    private static boolean locationAllowed(WebView web, String origin) {
        // A one-element array, because the anonymous callback can only write through an
        // effectively final local; if the client does not answer during the call, false is
        // returned.
        boolean[] allowed = new boolean[1];
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin, new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String o, boolean allow, boolean retain) {
                allowed[0] = allow;
            }
        });
        return allowed[0];
    }

    /** A call of the page's script to the app's JavaScript bridge. */
    private static void bridge(WebView web, String name, String method, String... args) throws Exception {
        Object js = shadowOf(web).getJavascriptInterface(name);
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // Looks the method up by name with one String parameter per argument, and setAccessible
        // lets the test call it even if it is not public.
        Method call = js.getClass().getDeclaredMethod(method, types);
        call.setAccessible(true);
        call.invoke(js, (Object[]) args);
    }

    private static JsonObject seedPage(int appType) {
        // getAsJsonObject returns the seed's own object rather than a copy, so edits made by
        // callers change what the backend serves.
        for (JsonElement page : server.state.seed.getAsJsonObject("main").getAsJsonArray("appWebPages")) {
            if (page.getAsJsonObject().get("appType").getAsInt() == appType) {
                return page.getAsJsonObject();
            }
        }
        // Fails the test, with the appType that was sought as its message, when no entry matches.
        throw new AssertionError(appType);
    }

    /** The bank receives the money once the app has opened the order's payment. */
    private static void bankPays(String orderId) throws InterruptedException {
        // Polls every 20 ms for up to 20 seconds while holding the list's lock, since the backend
        // writes to it; bankPaid runs once a record for the order is seen or the time runs out.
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

    /** A page's own request to the backend replacement, as the WebView sends it. */
    private static String fetch(String url) throws IOException {
        // A plain GET, its body read in full by read.
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static JsonObject get(String path) throws IOException {
        return JsonParser.parseString(fetch(server.url() + path)).getAsJsonObject();
    }

    private static JsonObject post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // setDoOutput makes the HttpURLConnection send a POST, with the form written as a UTF-8
        // body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(read(connection)).getAsJsonObject();
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body would throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }
}
