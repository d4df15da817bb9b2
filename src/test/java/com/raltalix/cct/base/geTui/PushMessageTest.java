/*
 * Tests how the app's push handling reacts to each kind of push, by driving real screens under
 * Robolectric against a local test backend. Each test logs a fresh user in, opens the screens a
 * push should reach, then makes the backend produce the push: either through the client call that
 * triggers it or directly with Pushes.send. The test hands the push's payload to ZIntentService
 * and drains the main looper. The helpers share the started backend, the list of open screens that
 * close() tears down, and the main screen's controller, which toBackground() and the notification
 * tap reuse.
 */
package com.raltalix.cct.base.geTui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.GTIntentService;
import com.raltalix.cct.R;
import com.raltalix.cct.base.Internal.AbIRegularBusInternal;
import com.raltalix.cct.base.Internal.InternalManger;
import com.raltalix.cct.base.app.SimpleWeexFragment;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.geTui.manger.TccNotifyManager;
import com.raltalix.cct.base.utils.OrderUtils;
import com.raltalix.cct.main.activity.MainActivity;
import com.raltalix.cct.regularBus.activity.RegularBusOrderMapActivity;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.taxi.activity.TaxiDetailsActivity;
import com.raltalix.cct.taxi.activity.TaxiPayActivity;
import com.raltalix.cct.taxi.push.PushJsonParse;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;
import com.raltalix.cct.user.activity.PasswordLoginActivity;
import com.raltalix.energyfly.core.eros.ZIntentService;
import com.raltalix.testing.TestBackend;
import com.raltalix.testing.TestUsers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.Pushes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages, delivered to ZIntentService as the Getui SDK does, reach MessageContent
 * through AppBase.sendMessage and are handled by their type. The backend makes them for the
 * driver's calls and the logins; types it makes for no call here (a driver's cancellation, the
 * no-boarding reminder, the Weex orders' changes) are made with its push maker.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * Starts at a value below 40,000,000 taken from the clock, so each run begins at a different
     * number; each logIn takes the next value, which keeps the 8 digits that logIn formats until
     * about 60 million more numbers are used.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 40000000));
    private static BackendServer server;
    /**
     * Every screen a test starts, in start order, so close() can tear them down in reverse.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Set only by openMain; toBackground and the notification-tap replay use it, so both need
     * openMain to have run first.
     */
    private ActivityController<MainActivity> mainController;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once per class, so every test shares the backend's state; the distinct phone
        // numbers keep their users apart.
        server = TestBackend.start();
    }

    @After
    public void close() {
        // Walks backwards so the newest screen is torn down first; screens a test already finished
        // and destroyed are skipped.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
    }

    @Test
    public void loggedInElsewhereWhileInTheAppShowsTheKickOutAndEndsTheSession() throws Exception {
        String phone = logIn();
        MainActivity main = openMain();
        // the same account logs in on another phone: the backend tells this one
        assertEquals(0, post("/poseidon0/cloud/login_phone", "userName", phone, "pwd", md5("secret1"),
                "equipmentId", "phone-2").get("rc").getAsInt());
        // The login from the second device leaves a type 8 push for this user; the first one found
        // is the one for this login.
        deliver(pushes(8).get(0));

        Dialog kickOut = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已经在其他设备登录，如果不是您的操作，请重新登录！",
                ((TextView) kickOut.findViewById(R.id.custom_dialog_tv_message)).getText().toString());
        // The kick-out clears the session: both the token and the user id become empty strings.
        assertEquals("", app().getToken());
        assertEquals("", app().getUserId_2());
        // the main screen hands every push on to its Weex pages (both on EventBus 2)
        assertEquals(8, JSON.parseObject(JSON.toJSONString(last(pageMessages(main)))).getJSONObject("msgContent").getIntValue("type"));

        kickOut.findViewById(R.id.custom_dialog_btn_positive).performClick();
        // Only the positive button leads on to the password login screen.
        assertEquals(PasswordLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInElsewhereInTheBackgroundNotifiesOnlyTheDeviceItNames() throws Exception {
        String phone = logIn();
        String token = app().getToken();
        MainActivity main = openMain();
        post("/poseidon0/cloud/login_phone", "userName", phone, "pwd", md5("secret1"), "equipmentId", "phone-2");
        post("/poseidon0/cloud/login_phone", "userName", phone, "pwd", md5("secret1"), "equipmentId", "phone-3");
        // Two logins give two type 8 pushes, oldest first. The test below shows that only the
        // first one ends this device's session.
        List<Map<String, Object>> offline = pushes(8);
        assertEquals(2, offline.size());
        // The push is then handled as if the app is not in front, so it raises a notification
        // instead of a dialog.
        toBackground();

        // the second login puts phone-2 offline, not this one
        deliver(offline.get(1));
        assertEquals(token, app().getToken());
        // The notification uses the fixed logout id, so its absence shows the push aimed at the
        // other device was ignored.
        assertNull(shadowOf(notificationManager()).getNotification(TccNotifyManager.NOTIFI_ID_LOGOUT));

        deliver(offline.get(0));
        Notification notice = shadowOf(notificationManager()).getNotification(TccNotifyManager.NOTIFI_ID_LOGOUT);
        assertEquals("通村村离线提醒", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(PasswordLoginActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("", app().getToken());
        // Besides the notification, the main screen finishes and the token is cleared.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theTaxiDriversPushesMoveTheTripScreenOn() throws Exception {
        logIn();
        // The trip screen is opened only after the shared location manager has a fix.
        locate();
        // the driver picks the passenger up, then asks to be paid online
        TaxiDetailsActivity trip = openTrip(acceptedTaxiOrder());
        String orderId = trip.getOrderModel().getOrderId();
        // Before the pickup the trip screen still offers cancelling; the pickup push (0x7D) then
        // hides that control.
        assertEquals(View.VISIBLE, trip.findViewById(R.id.taxi_details_top_tv_cancel).getVisibility());
        post("/hrea0/tccapi/driver_receive_taxi_user", "orderId", orderId);
        deliver(pushes(0x7D).get(0));
        assertEquals(View.GONE, trip.findViewById(R.id.taxi_details_top_tv_cancel).getVisibility());
        post("/hrea0/tccapi/taxi_driver_select_pay_method", "orderId", orderId, "payType", "1", "cost", "23.5");
        // The pay push (0x83) opens the pay screen with the order id and the driver's cost passed
        // through unchanged as text, and finishes the trip screen.
        deliver(pushes(0x83).get(0));
        Intent pay = shadowOf(trip).getNextStartedActivity();
        assertEquals(TaxiPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderId, pay.getStringExtra("orderId"));
        assertEquals("23.5", pay.getStringExtra("totalCost"));
        assertTrue(trip.isFinishing());

        // on the next trip the driver cancels
        TaxiDetailsActivity next = openTrip(acceptedTaxiOrder());
        PushOrderReceivingModel order = next.getOrderModel();
        Map<String, Object> cancelled = new LinkedHashMap<>();
        cancelled.put("orderId", order.getOrderId());
        cancelled.put("startAddr", "大十字");
        cancelled.put("endAddr", "甲秀楼");
        cancelled.put("createTime", "2019-06-01 08:30:00");
        // The backend has no call that makes a driver's cancellation, so the type 0x7F push is
        // built with the push maker from the order's own id.
        deliver(Pushes.send(server.state, app().getUserId_2(), 0x7F, cancelled));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("出租车订单已被取消", ((TextView) notice.findViewById(R.id.taxi_cancel_tv_message)).getText().toString());
        // The dialog shows createTime cut to minutes, without its seconds.
        assertEquals("2019-06-01 08:30", ((TextView) notice.findViewById(R.id.taxi_cancel_tv_start_date)).getText().toString());
        // The cancellation dialog alone leaves the trip screen open; the screen finishes only when
        // its positive button is pressed.
        assertFalse(next.isFinishing());
        notice.findViewById(R.id.taxi_cancel_tv_positive).performClick();
        assertTrue(next.isFinishing());
    }

    @Test
    public void theRegularBusDriversPushesReachTheOrderScreen() throws Exception {
        logIn();
        locate();
        // The order is created in the user's name (passenger adds the token); its id is read from
        // rm.id, unlike the taxi order's top-level orderId.
        JsonObject created = passenger("/hrea0/regularBus/createOrderRegularBus", "busNo", "贵A·R2002", "adcode", "520102",
                "createUserPhone", "13600000000", "startAdd", "大十字", "endAdd", "贵阳北站",
                "startAddLat", "26.5798", "startAddLon", "106.7125", "endAddLat", "26.622", "endAddLon", "106.674",
                "useTime", String.valueOf(System.currentTimeMillis()), "roadId", "RB01", "direction", "0", "rideCount", "2",
                "onOrderNo", "3", "onAddLat", "26.5798", "onAddLon", "106.7125", "offAddLat", "26.622", "offAddLon", "106.674");
        String orderId = created.getAsJsonObject("rm").get("id").getAsString();
        // The driver must agree before the order screen is opened, so that the screen shows an
        // accepted order.
        assertEquals(0, post("/hrea0/regularBus/driverAgreeOrderRegularBus", "orderId", orderId).get("rc").getAsInt());
        RegularBusOrderMapActivity screen = start(RegularBusOrderMapActivity.class,
                new Intent(app(), RegularBusOrderMapActivity.class).putExtra("orderId", orderId)
                        .putExtra("backto", OrderUtils.BACK_GO_TO_ORDER_LIST));

        // the driver reminds the passenger to board
        Map<String, Object> board = new LinkedHashMap<>();
        board.put("orderId", orderId);
        board.put("startAdd", "大十字");
        board.put("endAdd", "贵阳北站");
        board.put("useTime", "2019-06-01 08:30:00");
        // Type 0xD1 is the boarding reminder; the dialog reuses the taxi cancel layout's ids for
        // its message, start address and button.
        deliver(Pushes.send(server.state, app().getUserId_2(), 0xD1, board));
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals("您还未上车，请尽快到上车点乘车", ((TextView) reminder.findViewById(R.id.taxi_cancel_tv_message)).getText().toString());
        assertEquals("大十字", ((TextView) reminder.findViewById(R.id.taxi_cancel_tv_start_address)).getText().toString());
        reminder.findViewById(R.id.taxi_cancel_tv_positive).performClick();
        assertFalse(reminder.isShowing());

        // the driver cancels the open order: the parts listening on base.Internal hear it too
        List<String> heard = new ArrayList<>();
        // The listener is registered before the cancel push, so the callback the push triggers
        // through InternalManger is recorded.
        InternalManger.getInstance().setInternalListener(new AbIRegularBusInternal() {
            @Override
            public void onRegularBusDriverOrderCancel() {
                heard.add("cancelled");
            }
        });
        Map<String, Object> cancelled = new LinkedHashMap<>();
        cancelled.put("orderId", orderId);
        cancelled.put("startAddr", "大十字");
        cancelled.put("endAddr", "贵阳北站");
        cancelled.put("createTime", "2019-06-01 08:00:00");
        deliver(Pushes.send(server.state, app().getUserId_2(), 0xCA, cancelled));
        // Exactly one call: a second or missing callback fails the test.
        assertEquals(Collections.singletonList("cancelled"), heard);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("定制公交订单已被司机取消", ((TextView) notice.findViewById(R.id.taxi_cancel_tv_message)).getText().toString());
        notice.findViewById(R.id.taxi_cancel_tv_positive).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWeexOrderChangeGoesToThePagesOrToANotificationThatOpensTheOrders() throws Exception {
        logIn();
        MainActivity main = openMain();
        ViewPager tabs = main.findViewById(R.id.home_main_vp_content);
        // in front: the Weex order pages get it at once
        deliver(Pushes.send(server.state, app().getUserId_2(), 133, content("你有一个定制班车的订单已接单成功")));
        assertEquals(133, JSON.parseObject(JSON.toJSONString(last(pageMessages(main)))).getJSONObject("msgContent").getIntValue("type"));
        assertNull(shadowOf(notificationManager()).getNotification(133));

        // in the background: a notification, whose tap opens the orders and hands the message on
        toBackground();
        // Counts the page messages first, so that the background push can be shown to add none.
        int heard = pageMessages(main).size();
        deliver(Pushes.send(server.state, app().getUserId_2(), 240, content("你有一个呼叫班车订单已被接单")));
        assertEquals(heard, pageMessages(main).size());
        // The notification is posted under the push's type as its id, and its text is the
        // content's message field.
        Notification notice = shadowOf(notificationManager()).getNotification(240);
        assertNotNull(notice);
        assertEquals("你有一个呼叫班车订单已被接单", notice.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        // Replays the tap: the saved intent is delivered to the existing main screen, as when it
        // is brought back to front.
        mainController.restart();
        mainController.newIntent(tap);
        mainController.resume();
        // After the tap, the pager moves to its second tab (index 1) and the message reaches the
        // pages later, so both are awaited.
        TestBackend.await(() -> tabs.getCurrentItem() == 1 && pageMessages(main).size() > heard);
        assertEquals(240, JSON.parseObject(JSON.toJSONString(last(pageMessages(main)))).getJSONObject("msgContent").getIntValue("type"));
    }

    @Test
    public void aWeexOrderChangeWithoutATextStillNotifiesInTheBackground() throws Exception {
        // A content with only an orderId and no message still gives a notification under id 305.
        logIn();
        openMain();
        toBackground();
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("orderId", "CB" + System.nanoTime());
        deliver(Pushes.send(server.state, app().getUserId_2(), 305, content));
        assertNotNull(shadowOf(notificationManager()).getNotification(305));
    }

    // ---- helpers ----

    private static TccApplication app() {
        // The running application under test, where the session's token and user id live.
        return TccApplication.getInstance();
    }

    /** A new user, registered and logged in through the app's own calls; the phone. */
    private static String logIn() throws Exception {
        // Example: a counter value of 1234567 gives "13101234567", an 11-digit number.
        String phone = "131" + String.format("%08d", PHONES.incrementAndGet());
        // Registers and logs in through the app's own calls, so the token and user id are set in
        // TccApplication.
        TestUsers.logIn(server, phone, "secret1");
        return phone;
    }

    /** Waits for the fix the app locates at its start. */
    private static void locate() throws Exception {
        // A latitude of zero or less counts as no fix yet.
        TestBackend.await(() -> CommonLocationManger.getIntance().getUserLocation().getLatitude() > 0);
    }

    /** Opens the main screen as the start does once logged in, and waits for its tabs. */
    private MainActivity openMain() throws Exception {
        // setup() runs create, start and resume; the window focus is then given as a screen in
        // front would have it.
        mainController = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        mainController.windowFocusChanged(true);
        screens.add(mainController);
        ViewPager pager = mainController.get().findViewById(R.id.home_main_vp_content);
        // The tabs' adapter is set later than setup, so pages and their fragments are only there
        // once it is.
        TestBackend.await(() -> pager.getAdapter() != null);
        return mainController.get();
    }

    /** Starts the screen as startActivity would; in front, it has the window focus. */
    private <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        // Registered in screens so that close() destroys it after the test.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true);
        screens.add(controller);
        return controller.get();
    }

    /** The user presses Home: another app's screen is on top and this process is in the background. */
    private void toBackground() {
        // The shadowed ActivityManager reports a launcher as the top task and this process as
        // cached. This is what the app's foreground checks read.
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf(am).setTasks(Collections.singletonList(launcher));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), android.os.Process.myPid(), new String[]{app().getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        // The main screen is also paused and stopped, so it matches what the shadowed system
        // reports.
        mainController.pause().stop();
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A taxi order of the user from 大十字 to 甲秀楼 that a free taxi took; the accept push's content. */
    private static String acceptedTaxiOrder() throws Exception {
        // thankCost and rideCount are sent as form text, like every other value post sends.
        JsonObject created = passenger("/hrea0/tccapi/create_taxi_order", "orderType", "3", "adcode", "520102",
                "createUserPhone", "13100000000", "startAdd", "大十字", "startAddLat", "26.5798", "startAddLon", "106.7125",
                "endAdd", "甲秀楼", "endAddLat", "26.5765", "endAddLon", "106.7155", "rideCount", "1",
                "thankCost", "5", "useTime", String.valueOf(System.currentTimeMillis()));
        // On a non-zero rc the whole response becomes the failure message.
        assertEquals(created.toString(), 0, created.get("rc").getAsInt());
        String orderId = created.get("orderId").getAsString();
        // Tries each seeded driver in turn until one accepts; a driver that refuses (non-zero rc)
        // is skipped.
        for (com.google.gson.JsonElement driver : server.state.seed.getAsJsonObject("taxi").getAsJsonArray("drivers")) {
            if (post("/hrea0/tccapi/driver_accept_taxi_order", "orderId", orderId,
                    "carId", driver.getAsJsonObject().get("carId").getAsString()).get("rc").getAsInt() == 0) {
                // The accept push's payload is JSON whose content field is itself a string; the
                // one that mentions this order is returned.
                for (Map<String, Object> push : pushes(0x7B)) {
                    String content = JsonParser.parseString((String) push.get("payload")).getAsJsonObject().get("content").getAsString();
                    if (content.contains(orderId)) {
                        return content;
                    }
                }
            }
        }
        // Reached when no driver accepted, or when no matching accept push was found after an
        // acceptance.
        throw new AssertionError("no taxi took " + orderId);
    }

    /** The trip screen as the taxi screen opens it once the accept push came. */
    private TaxiDetailsActivity openTrip(String acceptContent) {
        // The content is parsed with the app's own parser, so the trip screen gets the same model
        // the accept push would give it.
        return start(TaxiDetailsActivity.class, new Intent(app(), TaxiDetailsActivity.class)
                .putExtra("receivingModel", PushJsonParse.jsonOrderReceiving(acceptContent)));
    }

    private static Map<String, Object> content(String message) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("message", message);
        // The nanoTime suffix gives each call a different order id.
        content.put("orderId", "CB" + System.nanoTime());
        return content;
    }

    /** The backend's pushes of the type for the logged-in user, oldest first. */
    private static List<Map<String, Object>> pushes(int type) {
        List<Map<String, Object>> found = new ArrayList<>();
        // Iterates a copy, so pushes the backend adds meanwhile don't disturb the loop.
        for (Map<String, Object> push : new ArrayList<>(Pushes.all(server.state))) {
            // The type is compared as a boxed Integer, so a push whose type is stored as another
            // number class would not match.
            if (push.get("toUserId").equals(app().getUserId_2()) && Integer.valueOf(type).equals(push.get("type"))) {
                found.add(push);
            }
        }
        return found;
    }

    /** Hands the push to the app as the Getui SDK does, and lets the main thread handle it. */
    private static void deliver(Map<String, Object> push) {
        Intent intent = new Intent(app(), ZIntentService.class);
        // Uses the same extras the Getui service passes for a payload: the action and the payload
        // string.
        intent.putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_PAYLOAD);
        intent.putExtra(GTIntentService.EXTRA_DATA, (String) push.get("payload"));
        // Flags 0 and start id 1 pass one start command; idling the main looper then runs the work
        // the handler posted to it.
        Robolectric.buildService(ZIntentService.class, intent).create().startCommand(0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The push messages the main screen's Weex pages received, in order. */
    private static List<Map<String, Object>> pageMessages(MainActivity main) {
        List<Map<String, Object>> messages = new ArrayList<>();
        collect(main.getSupportFragmentManager(), messages);
        return messages;
    }

    private static void collect(FragmentManager manager, List<Map<String, Object>> messages) {
        // Depth first: each fragment's own messages come before those of its children, so the
        // order of the lists follows the fragment order.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof SimpleWeexFragment && ((SimpleWeexFragment) fragment).getWXSDKInstance() != null) {
                messages.addAll(((SimpleWeexFragment) fragment).getWXSDKInstance().getGlobalEvents("pushMessage"));
            }
            // Only added fragments have a child manager to search.
            if (fragment.isAdded()) {
                collect(fragment.getChildFragmentManager(), messages);
            }
        }
    }

    private static <T> T last(List<T> list) {
        // An empty list fails with its own message instead of an index error.
        assertFalse("nothing received", list.isEmpty());
        return list.get(list.size() - 1);
    }

    /** A call of the backend as a client sends it (the driver app, the other phone). */
    private static JsonObject post(String path, String... keyValues) throws IOException {
        StringBuilder form = new StringBuilder();
        // Keys are sent as they are and only values are URL-encoded; for example ("a","1","b","x
        // y") gives "a=1&b=x+y". keyValues must have an even length.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole body; an HTTP error status makes
        // getInputStream throw the IOException.
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** A call in the logged-in user's name. */
    private static JsonObject passenger(String path, String... keyValues) throws IOException {
        // The token pair goes last; for example two key-values become four, with "token" and the
        // current token appended.
        String[] withToken = new String[keyValues.length + 2];
        System.arraycopy(keyValues, 0, withToken, 0, keyValues.length);
        withToken[keyValues.length] = "token";
        withToken[keyValues.length + 1] = app().getToken();
        return post(path, withToken);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // The positive BigInteger and the %032x format keep leading zeros, so the digest is always
        // 32 hex characters.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
