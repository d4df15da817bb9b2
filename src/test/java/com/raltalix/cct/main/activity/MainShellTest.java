/*
 * Robolectric tests that open MainActivity against a local test backend and check what the shell
 * does on its own: it builds the four tab pages, checks the login, user type and version at start,
 * reports the device once the push client id arrives, ends a session refused by the backend,
 * routes notification taps and leaves on a second back press. The backend is started once per
 * class and shared by every test, so checks compare request counts taken before and after an
 * action rather than absolute numbers. Each test logs in a fresh phone through TestUsers, opens
 * the screen through openMain, which stores the controller, and closeMain tears that controller
 * down after the test.
 */
package com.raltalix.cct.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.igexin.sdk.GTIntentService;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.regularBus.customView.CustomDialog;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell: its four tabs, the start-up checks (login still valid, user type, version), leaving it. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    /**
     * Each newPhone call takes the next value, so no two tests in one run log in the same phone;
     * the time-based seed makes clashes with users an earlier run left in the backend unlikely.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 40000000));
    /**
     * Started once in startBackend and shared by all tests of the class, so its received requests
     * and stores keep what earlier tests left.
     */
    private static BackendServer server;
    /**
     * JUnit builds a new instance for each test, so this is null until the test opens a screen;
     * closeMain reads it after the test.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void closeMain() {
        // Skips a controller the test already destroyed, as
        // mainShellLeftBeforeItsPagesAreReadyClosesCleanly does, so it is not taken through pause,
        // stop and destroy a second time.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void mainShellChecksTheLoginAndLeavesOnTheSecondBack() throws Exception {
        TestUsers.logIn(server, newPhone(), "secret1");
        String token = app().getToken();
        // Baselines taken before the screen opens: the shared backend still counts requests from
        // earlier tests, so the await below only passes on new ones.
        long versionChecks = count("/poseidon0/api1_1/get_client_upgrade");
        long typeChecks = count("/hrea/v1/schoolBus/getSchoolAppUserType");
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.home_main_vp_content);
        // The adapter holds one page per tab, matching the four labels checked below.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("首页", text(main, R.id.home_main_tv_home_page));
        assertEquals("订单", text(main, R.id.home_main_tv_order));
        assertEquals("服务站", text(main, R.id.home_main_tv_server_station));
        assertEquals("我的", text(main, R.id.home_main_tv_my_information));
        // the session holds: the user type and the version are checked, nobody is sent away
        TestBackend.await(() -> count("/poseidon0/api1_1/get_client_upgrade") > versionChecks
                && count("/hrea/v1/schoolBus/getSchoolAppUserType") > typeChecks);
        // An unchanged token shows the start-up checks did not clear the session.
        assertEquals(token, app().getToken());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        // the device and its use are reported once the push SDK hands over its client id, on the next try
        deliverClientId();
        // Advances the main looper's clock by ten seconds so the delayed retry of the device
        // report runs without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String userId = app().getUserId_2();
        TestBackend.await(() -> store("appUserUses").containsKey(userId) && store("userDevices").containsKey(userId)
                && store("gpsTokens").containsKey(userId));

        // The first back press only shows the hint toast; the activity stays; the second press
        // finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainShellLeftBeforeItsPagesAreReadyClosesCleanly() throws Exception {
        TestUsers.logIn(server, newPhone(), "secret1");
        // setup runs create, start and resume, but unlike openMain this does not wait for the
        // pager's adapter, so the screen is torn down before its pages exist.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void sessionEndedElsewhereSendsTheUserToLogin() throws Exception {
        // Errors RxJava cannot deliver go to this list instead of the default handler, so the test
        // can check at the end that none occurred; reset puts the default handler back.
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(thrown::add);
        TestUsers.logIn(server, newPhone(), "secret1");
        // Removing the token from the backend's sessions makes the server refuse it, as when the
        // account logged in on another device.
        sessions().remove(app().getToken());
        // Compared at the end: a refused session must not lead to a version check.
        long versionChecks = count("/poseidon0/api1_1/get_client_upgrade");
        MainActivity main = openMain();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog kickOut = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已经在其他设备登录，如果不是您的操作，请重新登录！",
                ((TextView) kickOut.findViewById(R.id.custom_dialog_tv_message)).getText().toString());
        // The app clears both token and user id as soon as it shows the dialog.
        assertEquals("", app().getToken());
        assertEquals("", app().getUserId_2());
        // the orders tab's taxi list is refused too, and takes it as other refused replies
        TestBackend.await(() -> ShadowToast.showedToast(app().getString(R.string.timed_out)));
        // The dialog's positive button is what starts the login screen.
        kickOut.findViewById(R.id.custom_dialog_btn_positive).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PasswordLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(versionChecks, count("/poseidon0/api1_1/get_client_upgrade"));
        // An empty list prints as "[]", so this passes only if no Rx error was recorded.
        assertEquals("[]", thrown.toString());
        RxJavaPlugins.reset();
    }

    @Test
    public void notificationTapOpensTheOrdersOnlyForTheUserItNames() throws Exception {
        TestUsers.logIn(server, newPhone(), "secret1");
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.home_main_vp_content);
        // newIntent hands the tap to the running activity, as a notification for an already open
        // screen does.
        controller.newIntent(notification("someone-else", 305));
        // another user's notification changes nothing; the user's own turns the tab after a second
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());

        controller.newIntent(notification(app().getUserId_2(), 305));
        TestBackend.await(() -> pager.getCurrentItem() == 1);
    }

    // ---- helpers ----

    private static TccApplication app() {
        return TccApplication.getInstance();
    }

    private static String newPhone() {
        // The counter is zero-padded to eight digits, so 1234567 gives 13601234567, an
        // eleven-digit number.
        return "136" + String.format("%08d", PHONES.incrementAndGet());
    }

    /** Opens the main screen as the start does once logged in, and waits for its tabs. */
    private MainActivity openMain() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class)).setup();
        ViewPager pager = controller.get().findViewById(R.id.home_main_vp_content);
        // The adapter is set asynchronously after the start-up calls, so callers only get the
        // activity once the tabs can be read.
        TestBackend.await(() -> pager.getAdapter() != null);
        return controller.get();
    }

    private static Intent notification(String userId, int pushType) {
        // The push type and the order data are passed through unchanged; only the user id differs
        // between the two taps in the test.
        return new Intent(app(), MainActivity.class)
                .putExtra(MainActivity.NEW_INTENT_TYPE, MainActivity.NOTIFICATION_KEY_TYPE_VALUE)
                .putExtra(MainActivity.NOTIFICATION_KEY_USER_ID, userId)
                .putExtra(MainActivity.NOTIFICATION_KEY_PUSH_TYPE, pushType)
                .putExtra(MainActivity.NOTIFICATION_KEY_EXTRA_DATA, "{\"orderId\":\"1\"}");
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static Map<String, Map<String, String>> sessions() {
        // The backend's session store, whose keys include the token the kick-out test removes.
        return server.state.store("sessions", ConcurrentHashMap::new);
    }

    /** The push SDK answers the app's registration with this device's client id. */
    private static void deliverClientId() {
        // Each getNextStartedService call takes one intent off the queue, so services that don't
        // match are dropped while searching.
        for (Intent started = shadowOf(app()).getNextStartedService(); started != null;
             started = shadowOf(app()).getNextStartedService()) {
            if (GTIntentService.ACTION_CLIENT_ID.equals(started.getStringExtra(GTIntentService.EXTRA_ACTION))) {
                // Creating ZIntentService with the matching intent and running one start command
                // delivers the client id as the push SDK would.
                Robolectric.buildService(ZIntentService.class, started).create().startCommand(0, 1);
                return;
            }
        }
        // Reached when the queue runs dry without a client-id intent.
        throw new AssertionError("the app registered no push intent service");
    }

    private static Map<String, ?> store(String name) {
        return server.state.store(name, ConcurrentHashMap::new);
    }

    private static long count(String path) {
        // Counts every request with exactly this path since the backend started, including those
        // from earlier tests.
        return server.received().stream().filter(r -> r.path.equals(path)).count();
    }
}
