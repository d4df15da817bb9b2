/*
 * Robolectric tests call the native modules that Weex pages use, against one backend server
 * started for the whole class. Each test logs a user in and opens a Weex page through openPage,
 * then calls module methods on that page's instance with JSCallback lambdas that capture the
 * answers. next() reads the intents the main screen started, and call() reads answers that arrive
 * at once. Every controller that start() builds is kept in screens, and close() tears them all
 * down after each test and resets the static pay mode.
 */
package com.raltalix.cct.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceData;
import com.eros.erospluginwxpay.WXApiModule;
import com.eros.erospluginwxpay.model.WeChatPayResultModel;
import com.eros.framework.manager.ManagerFactory;
import com.eros.framework.manager.impl.dispatcher.DispatchEventManager;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.SimpleWeexActivity;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.bean.VechilePositonBean;
import com.raltalix.cct.main.models.StringOpenOfficalCarMapModel;
import com.raltalix.cct.main.activity.MainActivity;
import com.raltalix.cct.main.utils.ErosUtils;
import com.raltalix.cct.officialCars.activitys.OfficialCarsRouteMapInfoActivity;
import com.raltalix.cct.regularBus.activity.InputTipsForH5Activity;
import com.raltalix.cct.regularBus.activity.RegionBusPositionActivity;
import com.raltalix.cct.regularBus.activity.RegularBusRoadListMapActivity;
import com.raltalix.cct.schoolBus.activity.SchoolBusActivity;
import com.raltalix.cct.schoolBus.activity.SchoolBusCarLocationActivity;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.cct.wxapi.WXPayEntryActivity;
import com.raltalix.testing.TestBackend;
import com.raltalix.testing.TestUsers;
import com.raltalix.testing.TestWeChat;
import com.squareup.otto.Subscribe;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadCBBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native modules MainActivity registers for the Weex pages. Each example does the page's
 * part, calling the module on the page's instance (a callback standing for its script), and checks
 * what the page gets back or which screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexModulesTest {
    /** The official-car account of the backend's seed. */
    private static final String OFFICIAL_PHONE = "13800000001";
    /**
     * The counter is seeded from nanoTime modulo 40000000, so each run numbers its phones
     * differently and is unlikely to reuse an account the backend has kept. For example, a seed of
     * 12345678 makes the first newPhone give "135" followed by 12345679.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 40000000));
    /**
     * The server is static and shared by every test; it is started once in startBackend and read
     * directly where a test needs its state, such as the access-token map.
     */
    private static BackendServer server;
    /**
     * Controllers are kept in the order start() built them, so close() can take the newest screen
     * down first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * This field is set only when openPage gets a phone. JUnit makes a new test object for each
     * test, so openPage(null) works only after an earlier call in the same test.
     */
    private MainActivity main;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void close() {
        // payMode is a static field, so a mode set by the Eros payment test would otherwise carry
        // into later tests in the same JVM.
        WXPayEntryActivity.payMode = WXPayEntryActivity.PAY_MODE_SRC;
        // Walking backwards destroys the Weex pages and pickers before the main screen that
        // started them.
        for (int i = screens.size() - 1; i >= 0; i--) {
            // Screens that are already destroyed are skipped, so this loop takes each one through
            // pause, stop and destroy at most once.
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
    }

    @Test
    public void pagesGetTheLoginTheOfficialAccountAndThePhonesAddress() throws Exception {
        WXSDKInstance page = openPage(OFFICIAL_PHONE);
        TccApplication app = TccApplication.getInstance();
        // The login answer arrives synchronously as a map, and userType holds the user types
        // serialized as a JSON string rather than as a list.
        Map<?, ?> login = (Map<?, ?>) call(page, "toGetLoginInfo", "GetLoginInfoCallBack");
        assertEquals(app.getAppId(), login.get("appId"));
        assertEquals(app.getToken(), login.get("token"));
        assertEquals(app.getUserId_2(), login.get("userId"));
        assertEquals(JSON.toJSONString(app.getUserTypes()), login.get("userType"));

        // The official-account lookup runs asynchronously after login. The page is asked only once
        // the preference holds a JSON object, which is the account's data.
        TestBackend.await(() -> CarpoolPreferences.getInstance().getCivilServant().startsWith("{"));
        Map<?, ?> official = (Map<?, ?>) call(page, "toGetOfficialCarsLoginInfo", "getOfficialCarsLoginInfo");
        // This is the backend's map from access token to phone. Looking up the token the page
        // received proves it was issued for this phone's official login.
        Map<String, String> accessTokens = server.state.store("officialAccessTokens", ConcurrentHashMap::new);
        assertEquals(OFFICIAL_PHONE, accessTokens.get((String) official.get("access_token")));
        // These expected values are the backend seed's data for the official account.
        assertEquals("g-01", official.get("orgId"));
        assertEquals("市交通局", official.get("orgName"));
        assertEquals("dxu-0001", official.get("userId"));
        assertEquals("王公务", official.get("userName"));
        assertEquals(OFFICIAL_PHONE, official.get("userPhone"));
        assertEquals("dep-01", official.get("topOpDepId"));

        // on Wi-Fi the page gets the Wi-Fi address
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported as active, so the module reads the address from
        // WifiManager.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        // The address set on the shadow WifiInfo is what GetPhoneIPV4 must hand back.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.3.27"));
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("192.168.3.27", call(page, "toGetPhoneIPInfo", "GetPhoneIPV4"));
        // GetPhoneIP takes a different route whose result depends on the host's interfaces, so the
        // test only requires an empty or non-loopback address.
        String ip = (String) call(page, "toGetPhoneIPInfo", "GetPhoneIP");
        assertTrue(ip, ip.isEmpty() || !InetAddress.getByName(ip).isLoopbackAddress());
    }

    @Test
    public void aPageAsksForTheOfficialAccountOfAUserWithoutOne() throws Exception {
        WXSDKInstance page = openPage(newPhone());
        // the backend knows no official-car account of the phone
        TestBackend.await(() -> "1".equals(CarpoolPreferences.getInstance().getCivilServant()));
        // Once the preference is "1", the module must answer with an empty map rather than null.
        Map<?, ?> official = (Map<?, ?>) call(page, "toGetOfficialCarsLoginInfo", "getOfficialCarsLoginInfo");
        assertTrue(String.valueOf(official), official != null && official.isEmpty());
    }

    @Test
    public void pagesOpenTheNativeScreens() throws Exception {
        WXSDKInstance page = openPage(newPhone());
        ViewPager tabs = main.findViewById(R.id.home_main_vp_content);
        // For this module, JumpPage switches the main screen's pager to index 1 instead of
        // starting a screen.
        page.callModuleMethod("toCustomBusOrderList", "JumpPage");
        assertEquals(1, tabs.getCurrentItem());

        page.callModuleMethod("toAdminCustomBus", "JumpPage");
        // Each next() consumes one started intent, so the assertions must follow the order in
        // which the modules start screens.
        assertEquals(SchoolBusActivity.class.getName(), next().getComponent().getClassName());

        // The positional arguments become the extras schoolName, stationName, busNo and carColor,
        // in that order.
        page.callModuleMethod("toCarLocationMap", "JumpMap", "第一中学", "大营坡站", "贵A12345", "黄色");
        Intent car = next();
        assertEquals(SchoolBusCarLocationActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("第一中学", car.getStringExtra("schoolName"));
        assertEquals("大营坡站", car.getStringExtra("stationName"));
        assertEquals("贵A12345", car.getStringExtra("busNo"));
        assertEquals("黄色", car.getStringExtra("carColor"));

        // The JSON string is parsed into the road bean, and isCheckMapLine is passed on under the
        // extra name "isNeed".
        page.callModuleMethod("toGetMapModule", "JumpMapLookPage", "{\"roadId\":\"R1\",\"roadName\":\"1路\",\"isCheckMapLine\":\"1\"}");
        Intent road = next();
        assertEquals(RegularBusRoadListMapActivity.class.getName(), road.getComponent().getClassName());
        assertEquals("1路", ((QueryRegularBusRoadCBBean.RlBean) road.getSerializableExtra("roadModel")).getRoadName());
        assertEquals("1", road.getStringExtra("isNeed"));

        // The coordinate strings, given as longitude then latitude, are carried unchanged into the
        // serializable model.
        page.callModuleMethod("toGetMapModule", "openOfficalCarMapDetail",
                "{\"beginCoordinates\":\"106.71,26.57\",\"endCoordinates\":\"106.72,26.58\",\"list\":[\"106.715,26.575\"]}");
        Intent route = next();
        assertEquals(OfficialCarsRouteMapInfoActivity.class.getName(), route.getComponent().getClassName());
        StringOpenOfficalCarMapModel model = (StringOpenOfficalCarMapModel) route.getSerializableExtra("openOfficalCarMapModel");
        assertEquals("106.71,26.57", model.getBeginCoordinates());
        assertEquals("106.72,26.58", model.getEndCoordinates());

        // The JSON array becomes a parcelable list in its original order, so index 1 is the second
        // bus.
        page.callModuleMethod("toVehiclePosition", "JumpPage",
                "[{\"busNo\":\"贵A1001\",\"latitude\":26.57,\"longitude\":106.71},{\"busNo\":\"贵A1002\",\"latitude\":26.58,\"longitude\":106.72}]");
        Intent vehicles = next();
        assertEquals(RegionBusPositionActivity.class.getName(), vehicles.getComponent().getClassName());
        ArrayList<VechilePositonBean.CarItemBean> cars = vehicles.getParcelableArrayListExtra("carItemList");
        assertEquals(2, cars.size());
        assertEquals("贵A1002", cars.get(1).getBusNo());
        assertEquals(106.72, cars.get(1).getLongitude(), 1e-9);
    }

    @Test
    public void pagePicksAPlaceOnTheSearchPage() throws Exception {
        WXSDKInstance page = openPage(newPhone());
        // nothing picked yet: the search counts as cancelled
        assertEquals("-1", JSON.parseObject((String) call(page, "toGetMapModule", "getMapSearchPageCallBack")).getString("rc"));

        // the page asks for the boarding point (mode 1) of a trip to 甲秀楼
        ServiceData.Poi end = poi("甲秀楼");
        // The arguments are the start city, start latitude and longitude, the end city, end
        // latitude and longitude, the mode, and a callback. The callback ignores its data, because
        // the picked place is read later through getMapSearchPageCallBack.
        page.callModuleMethod("toGetMapModule", "JumpMapSearchPage", "贵阳市", 26.5798, 106.7125, "贵阳市", end.lat, end.lon,
                "1", (JSCallback) data -> {
                });
        Intent search = next();
        assertEquals(InputTipsForH5Activity.class.getName(), search.getComponent().getClassName());
        // point1 carries the start passed in, and point2 carries the end.
        assertEquals(26.5798, search.<LatLonPoint>getParcelableExtra("point1").getLatitude(), 1e-9);
        assertEquals(end.lon, search.<LatLonPoint>getParcelableExtra("point2").getLongitude(), 1e-9);
        // The picker is built from the recorded intent, because the main screen's start of it is
        // only recorded and not run.
        InputTipsForH5Activity picker = start(InputTipsForH5Activity.class, search);
        // the trip's end can't be its start
        pick(picker, "甲秀楼");
        // Picking the trip's end is rejected with a toast, and the picker stays open.
        assertEquals("起点和终点不能相同", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        pick(picker, "贵州省博物馆");
        assertTrue(picker.isFinishing());

        // The module keeps the last pick and hands it back on a later query, with rc "0" and the
        // place under data.
        JSONObject result = JSON.parseObject((String) call(page, "toGetMapModule", "getMapSearchPageCallBack"));
        assertEquals("0", result.getString("rc"));
        assertEquals("贵州省博物馆", result.getJSONObject("data").getString("Name"));
        assertEquals(poi("贵州省博物馆").lat, result.getJSONObject("data").getDoubleValue("Lat"), 1e-6);
    }

    @Test
    public void pageAsksForTheCurrentLocation() throws Exception {
        WXSDKInstance page = openPage(newPhone());
        TccApplication app = TccApplication.getInstance();
        // Location permissions are granted and GPS is enabled before the call.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AtomicReference<Object> answer = new AtomicReference<>();
        page.callModuleMethod("toGetCurrentLocation", "GetCurrentLocationCallBack", (JSCallback) answer::set);
        // This answer arrives asynchronously, so call() would return null here; the test polls the
        // captured reference instead.
        TestBackend.await(() -> answer.get() != null);
        Map<?, ?> located = (Map<?, ?>) answer.get();
        assertEquals("0", located.get("rc"));
        Map<?, ?> where = (Map<?, ?>) located.get("data");
        // The expected city, adcode and latitude are those of the first city in the service data.
        ServiceData.City city = ServiceData.firstCity();
        assertEquals(city.name, where.get("city"));
        assertEquals(city.adcode, where.get("adcode"));
        assertEquals(city.lat, (Double) where.get("Lat"), 1e-9);
        assertTrue(String.valueOf(where.get("Name")).startsWith("我的位置:"));
    }

    @Test
    public void pagePaysThroughTheBankAndRefreshesTheOtherPages() throws Exception {
        WXSDKInstance page = openPage(newPhone());
        // the bank's stand-in leaves the payment unpaid: the page hears so
        AtomicReference<Object> paid = new AtomicReference<>();
        // The payment answer is asynchronous. For this order it comes back as retCode "cancel"
        // with its message.
        page.callModuleMethod("toCallTFPay", "TFPaySign", "sign=abc&orderId=RB1", (JSCallback) paid::set);
        TestBackend.await(() -> paid.get() != null);
        assertEquals("cancel", ((Map<?, ?>) paid.get()).get("retCode"));
        assertEquals("支付未完成", ((Map<?, ?>) paid.get()).get("retMsg"));

        // the orders tab's pages hear a refresh one page sends
        WXSDKInstance other = openPage(null);
        HashMap<String, Object> refresh = new HashMap<>();
        refresh.put("type", "3");
        // noticeRefresh sends the map as a global pushMessage event. The other page receives it,
        // and the sending page records exactly one event as well.
        page.callModuleMethod("noticeRefresh", "tipsRefresh", refresh, (JSCallback) data -> {
        });
        assertEquals("3", other.getGlobalEvents("pushMessage").get(0).get("type"));
        assertEquals(1, page.getGlobalEvents("pushMessage").size());
    }

    @Test
    public void pageSendsWeChatPaymentsThroughEros() throws Exception {
        WXSDKInstance page = openPage(newPhone());
        // Sign "1" puts WXPayEntryActivity into the Eros pay mode before the payment answer
        // arrives.
        page.callModuleMethod("erosCallWXPay", "setPaySign", "1", (JSCallback) data -> {
        });
        List<WeChatPayResultModel> results = new ArrayList<>();
        // This anonymous Otto subscriber collects every WeChatPayResultModel posted on the
        // dispatch bus.
        Object listener = new Object() {
            @Subscribe
            public void onPaid(WeChatPayResultModel result) {
                results.add(result);
            }
        };
        ManagerFactory.getManagerService(DispatchEventManager.class).getBus().register(listener);
        try {
            // WeChat answers the payment through the Eros plugin's API
            assertTrue(WXApiModule.getInstans().getWXApi() != null);
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            // TestWeChat.answer builds the intent that carries resp. Setting up the entry activity
            // hands the response over, and in Eros mode one result is posted on the bus with
            // status 0 for ERR_OK.
            Robolectric.buildActivity(WXPayEntryActivity.class,
                    TestWeChat.answer(TccApplication.getInstance(), WXPayEntryActivity.class, resp)).setup();
            assertEquals(1, results.size());
            assertEquals(0, results.get(0).status);

            // another value leaves the mode; "0" returns it to the app's own
            page.callModuleMethod("erosCallWXPay", "setPaySign", "2", (JSCallback) data -> {
            });
            assertEquals(WXPayEntryActivity.PAY_MODE_EROS, WXPayEntryActivity.payMode);
            page.callModuleMethod("erosCallWXPay", "setPaySign", "0", (JSCallback) data -> {
            });
            assertEquals(WXPayEntryActivity.PAY_MODE_SRC, WXPayEntryActivity.payMode);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the listener on the
            // shared bus for later tests.
            ManagerFactory.getManagerService(DispatchEventManager.class).getBus().unregister(listener);
        }
    }

    // ---- helpers ----

    private static String newPhone() {
        // %08d pads the counter to eight digits after the "135" prefix.
        return "135" + String.format("%08d", PHONES.incrementAndGet());
    }

    /**
     * Logs the phone in (null: keeps the session), opens the main screen as the start does and,
     * from it, the 呼叫班车 Weex page as the home grid does; that page's instance.
     */
    private WXSDKInstance openPage(String phone) throws Exception {
        TccApplication app = TccApplication.getInstance();
        if (phone != null) {
            // The password must match the one TestUsers registers for the phone.
            TestUsers.logIn(server, phone, "secret1");
            main = start(MainActivity.class, new Intent(app, MainActivity.class));
            ViewPager pager = main.findViewById(R.id.home_main_vp_content);
            // The pager gets its adapter only after asynchronous loading, and the Weex page is
            // opened only after that.
            TestBackend.await(() -> pager.getAdapter() != null);
            // Storage permission is granted before the Weex page is started.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // This starts the Weex page from main with the session's app id, token, user id and types.
        // Under Robolectric the start is only recorded, so the intent is taken back with next().
        ErosUtils.toRegularBusInstance(main, app.getAppId(), app.getToken(), app.getUserId_2(), app.getUserTypes(), null);
        return start(SimpleWeexActivity.class, next()).getWXSDkInstance();
    }

    private <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, so its views exist when the
        // controller is returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The screen the main screen started last. */
    private Intent next() {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through the
        // started screens in order.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertFalse("nothing started", intent == null);
        return intent;
    }

    /** Calls a module method that answers through its callback at once; the answer. */
    private static Object call(WXSDKInstance page, String module, String method) {
        // If the module answers later instead of inside the call, the reference is still empty and
        // this method returns null.
        AtomicReference<Object> answer = new AtomicReference<>();
        page.callModuleMethod(module, method, (JSCallback) answer::set);
        return answer.get();
    }

    /** Types the name in the picker and taps the first tip. */
    private static void pick(InputTipsForH5Activity picker, String name) throws Exception {
        ((EditText) picker.findViewById(R.id.keyWord)).setText(name);
        ListView tips = picker.findViewById(R.id.inputtip_list);
        // Waiting until the first tip's searchAddress equals the name keeps the tap from landing
        // on tips left over from earlier text.
        TestBackend.await(() -> tips.getAdapter() != null && tips.getAdapter().getCount() > 0
                && name.equals(((Map<?, ?>) tips.getAdapter().getItem(0)).get("searchAddress")));
        // Clicking position 0 runs the list's item-click listener, the same as tapping the first
        // tip.
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
    }

    private static ServiceData.Poi poi(String name) {
        // Places are looked up by exact name in the first city's points of interest.
        for (ServiceData.Poi poi : ServiceData.firstCity().pois) {
            if (poi.name.equals(name)) {
                return poi;
            }
        }
        // A name that is not in the seed fails the test, with the name as the message.
        throw new AssertionError(name);
    }
}
