/*
 * Robolectric tests of the three content tabs of MainActivity: the home tab's news list, its
 * service grids and the official-car section, the orders tab's inner pager with the refresh events
 * it sends its Weex pages, and the service-station WebView with its JavaScript bridge, location
 * prompt and bank payment. They share one local backend started per class, read results from view
 * adapters, fragments, shadowed WebView URLs and toasts, and drive the backend's stores directly
 * where the bank would answer. A test that pays sets TFPayFactory's test return code first, and
 * closeMain clears it and tears down the screen opened through openMain. bankPays must run after
 * the app has opened the payment, because it waits for that record before marking it paid.
 */
package com.raltalix.cct.main.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eros.framework.model.RouterModel;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.SimpleWeexActivity;
import com.raltalix.cct.base.app.SimpleWeexFragment;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.bus.activity.ZXBusMainTabActivity;
import com.raltalix.cct.logistics.activity.NewSmallLogisticeActivity;
import com.raltalix.cct.main.adapter.OfficialGridViewFunctionAdapter;
import com.raltalix.cct.main.common.WebUrlTypeEnum;
import com.raltalix.cct.main.models.FunctionModel;
import com.raltalix.cct.main.utils.ErosUtils;
import com.raltalix.cct.taxi.activity.TaxirufActivity;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.testing.TestBackend;
import com.raltalix.testing.TestUsers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.PayRoutes;
import raltalix.beans.callbackbeans.hades.QueryTccNewsCBBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, the orders tab, the service-station tab with its page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /** The official-car account of the backend's seed. */
    private static final String OFFICIAL_PHONE = "13800000001";
    /**
     * Each call to newPhone takes the next value, so the tests of one run never share a phone; the
     * time-based seed keeps numbers apart from those earlier runs left in the backend.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 40000000));
    /**
     * Started once for the class and shared by all its tests, so its stores keep what earlier
     * tests did.
     */
    private static BackendServer server;
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void closeMain() {
        // Cleared before teardown so a later test that expects the cancelled path does not inherit
        // a "success" code.
        TFPayFactory.setTestRetCode(null);
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void homeTabOpensEachAreaShowsTheNewsAndTheOfficialCarSection() throws Exception {
        // Only this seeded account has official-car rights, so the section below can be visible.
        TestUsers.logIn(server, OFFICIAL_PHONE, "secret1");
        MainActivity main = openMain();
        RecyclerView news = main.findViewById(R.id.information_list);
        TestBackend.await(() -> news.getAdapter().getItemCount() == 3);
        assertEquals("贵阳公交开通夜间线路",
                ((QueryTccNewsCBBean.PageBean.ListBean) ((BaseQuickAdapter) news.getAdapter()).getItem(0)).getTitle());

        // the official-car section shows the account's rights with the backend's task counts
        GridView official = main.findViewById(R.id.home_page_gv_official_car_function);
        OfficialGridViewFunctionAdapter rights = (OfficialGridViewFunctionAdapter) official.getAdapter();
        // dot gives -1 until the list holds the named right, so this waits until the rights and
        // their counts from the backend are both in.
        TestBackend.await(() -> dot(rights, "派车信息") == 3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_page_lin_official_car_function).getVisibility());
        assertEquals(Arrays.asList("申请用车", "我的订单", "用车审核", "交车审核", "派车信息"), names(rights));
        assertEquals(2, dot(rights, "用车审核"));
        assertEquals(1, dot(rights, "交车审核"));

        // the grids open their areas
        GridView travel = main.findViewById(R.id.home_page_gv_travel_function);
        GridView logistics = main.findViewById(R.id.home_page_gv_logistics_function);
        // open waits a second before each tap, so each of these lines takes at least a second.
        assertEquals(TaxirufActivity.class.getName(), open(main, travel, 3).getComponent().getClassName());
        assertEquals(ZXBusMainTabActivity.class.getName(), open(main, travel, 4).getComponent().getClassName());
        Intent checking = open(main, logistics, 2);
        assertEquals(NewSmallLogisticeActivity.class.getName(), checking.getComponent().getClassName());
        // The same activity serves several logistics pages; the urlType extra picks which one.
        assertEquals(WebUrlTypeEnum.webUrl.CHECKING, checking.getSerializableExtra("urlType"));
        // Index 2 of the rights listed above is the vehicle-use audit entry; the test builds that
        // item's view and clicks its inner layout, since that view is where the click is handled.
        rights.getView(2, null, official).findViewById(R.id.homepage_item_lin_view).performClick();
        Intent audit = shadowOf(main).getNextStartedActivity();
        assertEquals(SimpleWeexActivity.class.getName(), audit.getComponent().getClassName());
        // The Weex activity takes its page url from the RouterModel stored under ROUTERPARAMS.
        assertEquals(ErosUtils.URL_APPLY_AUDIT, ((RouterModel) audit.getSerializableExtra("ROUTERPARAMS")).url);
    }

    @Test
    public void homeTabHidesTheOfficialCarSectionFromOtherUsers() throws Exception {
        TestUsers.logIn(server, newPhone(), "secret1");
        // Cleared first so the await below only passes once this start has written "1".
        CarpoolPreferences.getInstance().setCivilServant("");
        MainActivity main = openMain();
        // the backend knows no official-car account of the phone
        TestBackend.await(() -> "1".equals(CarpoolPreferences.getInstance().getCivilServant()));
        assertEquals(View.GONE, main.findViewById(R.id.home_page_lin_official_car_function).getVisibility());
    }

    @Test
    public void ordersTabSwitchesItsPagesAndRefreshesTheShownOne() throws Exception {
        TestUsers.logIn(server, newPhone(), "secret1");
        MainActivity main = openMain();
        // Tapping the orders tab turns the main pager to its second page, index 1.
        main.findViewById(R.id.home_main_lin_order).performClick();
        ViewPager tabs = main.findViewById(R.id.home_main_vp_content);
        assertEquals(1, tabs.getCurrentItem());
        ViewPager pages = main.findViewById(R.id.main_order_vp_content);
        assertEquals(6, pages.getAdapter().getCount());
        // Six 100 ms steps of the looper, with real pauses between them for backend replies.
        runFor(600);
        // (main screens of other tests may still be listening, and refresh every page too)
        assertTrue(refreshes(main, "/pages/project/components/v4.1/Order/index.js").contains("3"));

        String charteredPage = "/pages/project/components/v4.2/Order/index.js";
        // Events before the switch are counted so only the ones it causes are compared.
        int before = refreshes(main, charteredPage).size();
        main.findViewById(R.id.main_order_tv_charterbus).performClick();
        assertEquals(2, pages.getCurrentItem());
        assertEquals(main.getResources().getColor(R.color.new_green),
                ((TextView) main.findViewById(R.id.main_order_tv_charterbus)).getCurrentTextColor());
        runFor(600);
        List<String> refreshed = refreshes(main, charteredPage);
        // Exactly one event must follow the switch: if four were already there and five are now,
        // the fifth alone must be "2".
        assertEquals(Collections.singletonList("2"), refreshed.subList(before, refreshed.size()));
    }

    @Test
    public void stationTabLoadsItsPageAndAnswersThePagesCalls() throws Exception {
        TestUsers.logIn(server, newPhone(), "secret1");
        String userId = TccApplication.getInstance().getUserId_2();
        MainActivity main = openMain();
        ServerStationFragment station = fragment(main, ServerStationFragment.class);
        // The station url is filled in asynchronously, so the tab is only opened once it is known.
        TestBackend.await(() -> station.getPushMainloadUrl() != null);
        main.findViewById(R.id.home_main_lin_server_station).performClick();
        WebView web = main.findViewById(R.id.server_station_web_content);
        // The loaded address is the backend's url plus the station path and the logged-in user's
        // id.
        assertEquals(server.url() + "/pages/station?app_userId=" + userId, shadowOf(web).getLastLoadedUrl());

        ServerStationFragment.ServerStationJs js =
                (ServerStationFragment.ServerStationJs) shadowOf(web).getJavascriptInterface("TccAndroidJs");
        // The bridge answers by loading a javascript: URL that calls the function named here, so
        // the answer shows up as the WebView's last loaded URL.
        js.getAppUserInfo("showUser");
        // The reply is only seen after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        String userInfo = shadowOf(web).getLastLoadedUrl();
        assertTrue(userInfo, userInfo.startsWith("javascript:showUser('{") && userInfo.contains("\"userId\":\"" + userId + "\"")
                && userInfo.contains("\"token\":\"" + TccApplication.getInstance().getToken() + "\""));
        // the station site alone may know where the user is
        boolean[] allowed = new boolean[2];
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(server.url(), (o, allow, retain) -> allowed[0] = allow);
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://other.example", (o, allow, retain) -> allowed[1] = allow);
        // Only the backend's own origin is granted location; the other origin is refused.
        assertTrue(allowed[0] && !allowed[1]);
        js.getAppUserLocation("showPlace");
        shadowOf(Looper.getMainLooper()).idle();
        // The reply has two numbers made of digits, signs, points and exponents, then an all-digit
        // third value.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches("javascript:showPlace\\('[-0-9.E]+,[-0-9.E]+','[0-9]+'\\)"));

        // the freight of a parcel is paid through the bank and the page told so
        TFPayFactory.setTestRetCode("success");
        js.paySmallLogiistice("SL20190003", "6.00", "payBack");
        // The page is only told once the backend marks the order paid.
        bankPays("SL20190003");
        TestBackend.await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:payBack"));
        // The callback gets the order id, code 0 and the success message.
        assertEquals("javascript:payBack('SL20190003','0','支付成功')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void stationPaymentsThatFailTellThePageOrTheUser() throws Exception {
        TestUsers.logIn(server, newPhone(), "secret1");
        MainActivity main = openMain();
        ServerStationFragment station = fragment(main, ServerStationFragment.class);
        WebView web = main.findViewById(R.id.server_station_web_content);
        // The bridge is fetched here under the CCTSLDAndroidJs name.
        ServerStationFragment.ServerStationJs js =
                (ServerStationFragment.ServerStationJs) shadowOf(web).getJavascriptInterface("CCTSLDAndroidJs");

        // the user leaves the bank's page
        js.paySmallLogiistice("SL20190004", "9.00", "payBack");
        // String.valueOf turns a null last URL, before anything has been loaded, into "null" so
        // startsWith does not fail.
        TestBackend.await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:payBack"));
        // No return code is set yet, so the bank step ends as cancelled: code 1.
        assertEquals("javascript:payBack('SL20190004','1','支付取消')", shadowOf(web).getLastLoadedUrl());

        // the bank's page says paid, the bank has no money
        TFPayFactory.setTestRetCode("success");
        // Loading a blank page replaces the previous callback URL, so the next await cannot pass
        // on the old one.
        station.loadWebUrl("about:blank");
        js.paySmallLogiistice("SL20190004", "9.00", "payBack");
        TestBackend.await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:payBack"));
        // The bank's page said success but bankPays never ran, so the order counts as not
        // completed, again with code 1.
        assertEquals("javascript:payBack('SL20190004','1','支付未完成')", shadowOf(web).getLastLoadedUrl());

        // a paid freight is refused before the bank
        station.loadWebUrl("about:blank");
        // This order is already paid in the backend, so the app shows a toast and never calls the
        // page back.
        js.paySmallLogiistice("SL20190002", "8.00", "payBack");
        TestBackend.await(() -> "运费已支付".equals(ShadowToast.getTextOfLatestToast()));
        // The last URL is still the blank page, proving the callback was not run.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    // ---- helpers ----

    private static String newPhone() {
        // The counter is zero-padded to eight digits: 1234567 gives 13401234567.
        return "134" + String.format("%08d", PHONES.incrementAndGet());
    }

    /** Opens the main screen as the start does once logged in, and waits for its tabs. */
    private MainActivity openMain() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(TccApplication.getInstance(), MainActivity.class)).setup();
        ViewPager pager = controller.get().findViewById(R.id.home_main_vp_content);
        TestBackend.await(() -> pager.getAdapter() != null);
        return controller.get();
    }

    /**
     * Returns the first attached fragment of the type and fails the test if none is attached.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps an item of a home grid and answers the screen it started. */
    private static Intent open(MainActivity main, GridView grid, int position) throws InterruptedException {
        // the grids take one tap a second
        Thread.sleep(1000);
        // No item view is passed; the position doubles as the item id.
        grid.performItemClick(null, position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    private static List<String> names(OfficialGridViewFunctionAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (FunctionModel model : adapter.getlist()) {
            names.add(model.getFunctionName());
        }
        return names;
    }

    /**
     * Returns -1 for a name not in the list, which the await on the dispatch count relies on while
     * the list is still loading.
     */
    private static int dot(OfficialGridViewFunctionAdapter adapter, String name) {
        for (FunctionModel model : adapter.getlist()) {
            if (model.getFunctionName().equals(name)) {
                return model.getNumberDot();
            }
        }
        return -1;
    }

    /** The refresh types the Weex page of the url was sent. */
    private static List<String> refreshes(MainActivity main, String url) {
        List<String> types = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Every fragment showing that page is counted, including those of other tests' screens
            // that are still open.
            if (fragment instanceof SimpleWeexFragment && url.equals(fragment.getArguments().getString(SimpleWeexFragment.PAGE_URL))) {
                // Each global pushMessage event carries the refresh type under "type".
                for (Map<String, Object> event : ((SimpleWeexFragment) fragment).getWXSDKInstance().getGlobalEvents("pushMessage")) {
                    types.add(String.valueOf(event.get("type")));
                }
            }
        }
        return types;
    }

    /** The bank receives the money of the order's payment once the app has opened it. */
    private static void bankPays(String orderId) throws InterruptedException {
        // Backend threads add to this list, so it is read under its own lock.
        List<Map<String, Object>> payments = server.state.store("tfBankPayments", ArrayList::new);
        // Polls every 20 ms for up to twenty seconds; after that the order is marked paid anyway.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            synchronized (payments) {
                if (payments.stream().anyMatch(p -> orderId.equals(p.get("orderId")))) {
                    break;
                }
            }
            Thread.sleep(20);
        }
        // Marks the order paid in the backend's state, the answer the app waits for.
        PayRoutes.bankPaid(server.state, orderId);
    }

    private static long count(String path) {
        return server.received().stream().filter(r -> r.path.equals(path)).count();
    }

    private static void runFor(long millis) throws InterruptedException {
        // Each pass advances the looper's clock by 100 ms and then sleeps 20 ms of real time so
        // backend replies can arrive; 600 gives six passes.
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
