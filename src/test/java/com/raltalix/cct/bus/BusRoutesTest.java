/*
 * Robolectric tests that drive the bus screens against one backend shared by the whole class. Each
 * test resets the bus area with openMap, opens the route search from the map, picks places through
 * its suggestion list, and checks the plans, trip history, map picks and plan details the screens
 * show. Screens are reached with BusTesting.follow, which consumes the intent the last screen
 * started, so it has to come right after the action that starts the next screen. The backend's bus
 * clock offset is state shared across tests: busAt sets it before a screen opens and closeScreens
 * puts it back to zero.
 */
package com.raltalix.cct.bus;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.AMapNavi;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.bus.activity.ZXBusMainTabActivity;
import com.raltalix.cct.bus.activity.ZXBusMapSelectedPointActivity;
import com.raltalix.cct.bus.activity.ZXBusNaviActivity;
import com.raltalix.cct.bus.activity.ZXBusRoutePlanDetailActivity;
import com.raltalix.cct.bus.activity.ZXBusRouteSearchActivity;
import com.raltalix.cct.bus.activity.ZXBusSearchActivity;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.testing.TestBackend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import backend.BackendServer;

import static com.raltalix.cct.bus.BusTesting.column;
import static com.raltalix.cct.bus.BusTesting.markers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A place search, transfer plans, a point from the map, a plan's detail, walking navigation. */
@RunWith(RobolectricTestRunner.class)
public class BusRoutesTest {
    /**
     * Static, so every test of the class talks to the one backend started in startBackend, and its
     * state, bus clock included, lasts across tests.
     */
    private static BackendServer server;
    /**
     * The bus area's manager as freshStart left it for this test; tests read it to wait for the
     * selected city and to change that city.
     */
    private CitiesAndRoadManger manager;
    /**
     * The bus map opened last, which routes() opens the route search from; tests that close every
     * screen reassign it before calling routes() again.
     */
    private ZXBusMainTabActivity map;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    /** A fresh install whose bus map has found the user and selected the city. */
    private void openMap(int cityId) throws Exception {
        // Singleton state left by earlier tests is cleared before the map opens, so the map starts
        // as a first install would.
        manager = BusTesting.freshStart();
        map = BusTesting.open(ZXBusMainTabActivity.class, new Intent());
        // The map has found the user only once the manager's selected city carries the expected
        // id; a route search opened earlier would start from the wrong city.
        TestBackend.await(() -> manager.mSelectedCityModel.getCityId() == cityId);
    }

    /** The map of a fresh install, the user found at 大十字 in 贵阳. */
    private ZXBusRouteSearchActivity openRoutes() throws Exception {
        openMap(286);
        return routes();
    }

    @After
    public void closeScreens() throws Exception {
        BusTesting.close();
        // Puts the bus clock back, so a bus that busAt placed in one test isn't where the next
        // test finds it.
        busClock(server).set(0);
    }

    private static AtomicLong busClock(BackendServer server) {
        // The offset lives in the backend's state under one key, with AtomicLong::new as the
        // supplier for it, so the test and the backend read the same counter.
        return server.state.store("busClockOffset", AtomicLong::new);
    }

    /**
     * Moves the backend's bus clock so that the first bus of the line, heading the given way,
     * left its station-th stop (from 0) the given seconds ago (the seed's timetable).
     */
    static void busAt(BackendServer server, int roadId, int direction, int station, int seconds) {
        JsonObject bus = server.state.seed.getAsJsonObject("bus");
        int stations = 0;
        // If several seed lines share the roadId, the last one gives the station count.
        for (JsonElement line : bus.getAsJsonArray("lines")) {
            if (line.getAsJsonObject().get("roadId").getAsInt() == roadId) {
                stations = line.getAsJsonObject().getAsJsonArray("stations").size();
            }
        }
        int segment = bus.get("segmentSeconds").getAsInt();
        // One cycle of a bus is a segment for each pair of neighbouring stops plus the layover;
        // for example 5 stops, 60 s segments and a 120 s layover make 4 × 60 + 120 = 360 s.
        long cycle = (stations - 1) * segment + bus.get("layoverSeconds").getAsInt();
        // The second of the cycle the bus should be at. The product with direction is formed
        // before the division, so direction 1 takes off half a headway. With the numbers above,
        // station 1, 30 s and a 600 s headway: 60 + 30 - 300 = -210.
        long want = station * segment + seconds - direction * (long) bus.get("headwaySeconds").getAsInt() / 2;
        // floorMod keeps the offset in [0, cycle) even when want is negative, and the offset plus
        // the current epoch second is congruent to want modulo cycle.
        busClock(server).set(Math.floorMod(want - System.currentTimeMillis() / 1000, cycle));
    }

    private ZXBusRouteSearchActivity routes() {
        // Taps the map's bus-line entry; follow then checks that this started the route search and
        // opens it.
        map.findViewById(R.id.tv_bus_line).performClick();
        return BusTesting.follow(map, ZXBusRouteSearchActivity.class);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types into a field of the route screen and picks the suggestion with the title. */
    private static void pick(ZXBusRouteSearchActivity route, int field, String typed, String title) throws Exception {
        EditText edit = route.findViewById(field);
        // The field takes focus first, so it holds focus when its text changes, as it would while
        // a user types.
        edit.requestFocus();
        edit.setText(typed);
        View suggestions = route.findViewById(R.id.search_info_layout);
        // Suggestions come back from the backend, and their layout is only shown once they arrive.
        TestBackend.await(() -> suggestions.getVisibility() == View.VISIBLE);
        ListView list = suggestions.findViewById(R.id.route_search_address_listView);
        List<String> titles = column(list, R.id.search_tv_address);
        // The titles are the failure message, so a missing title shows what was offered instead.
        assertTrue(titles.toString(), titles.contains(title));
        // The row is chosen by its position among the titles; with duplicate titles, the first one
        // wins.
        list.performItemClick(null, titles.indexOf(title), 0);
    }

    private static ListView awaitPlans(ZXBusRouteSearchActivity route) throws Exception {
        ListView plans = route.findViewById(R.id.transfer_plan_listview);
        // Returns as soon as any plan is listed, so a caller waiting for a changed result has to
        // check the content too, because the old rows already pass this test.
        TestBackend.await(() -> plans.getAdapter().getCount() > 0);
        return plans;
    }

    private static void tapMap(MapView view, LatLng where) {
        // The map's projection turns the coordinate into a pixel on the view, so the touch lands
        // where that point is drawn.
        Point point = view.getMap().getProjection().toScreenLocation(where);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        // Down and up at the same pixel 50 ms apart make a tap rather than a drag or a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
    }

    private static Marker titled(AMap map) throws ReflectiveOperationException {
        for (Marker marker : markers(map)) {
            // Markers without a title are skipped; the result is null when no marker has a title.
            if (marker.getTitle() != null) {
                return marker;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Polyline> polylines(AMap map) throws ReflectiveOperationException {
        // AMap keeps its lines in a private field, which is read through reflection.
        Field field = AMap.class.getDeclaredField("polylines");
        field.setAccessible(true);
        // Copied, so later drawing on the map can't change the list while a test walks through it.
        return new ArrayList<>((List<Polyline>) field.get(map));
    }

    private static List<String> steps(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> steps = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            View row = adapter.getGroupView(i, false, null, list);
            // Each group row becomes its three texts joined by "|"; an empty text leaves two bars
            // side by side, as in "从我的位置出发||起点".
            steps.add(((TextView) row.findViewById(R.id.linesInfo)).getText() + "|" + ((TextView) row.findViewById(R.id.detail)).getText()
                    + "|" + ((TextView) row.findViewById(R.id.explain)).getText());
        }
        return steps;
    }

    @Test
    public void aPlaceFoundByNameOpensTheBusPlansToIt() throws Exception {
        // a bus of 2路 towards 河滨公园 left 喷水池 half a minute ago: one stop before 大十字
        busAt(server, 1002, 1, 1, 30);
        // Opened after busAt, so the bus is already placed when the plans ask for live arrivals.
        openMap(286);
        // A tap rather than performClick, so the test fails if the search entry lies outside the
        // window or has no size.
        BusTesting.tap(map, R.id.line_quer_bus);
        ZXBusSearchActivity search = BusTesting.follow(map, ZXBusSearchActivity.class);
        ((EditText) search.findViewById(R.id.serach_keywords_edit)).setText("甲秀楼");
        ListView results = search.findViewById(R.id.search_listview);
        TestBackend.await(() -> results.getAdapter().getCount() > 0);
        // The name search returns exactly one place.
        assertEquals("[甲秀楼]", column(results, R.id.search_tv_address).toString());

        results.performItemClick(null, 0, 0);
        ZXBusRouteSearchActivity route = BusTesting.follow(search, ZXBusRouteSearchActivity.class);
        assertEquals("我的位置", text(route, R.id.myPosition));
        assertEquals("甲秀楼", text(route, R.id.targetPosi));
        ListView plans = awaitPlans(route);
        assertEquals("[2路]", column(plans, R.id.lineNumber).toString());
        assertEquals("约4分钟 | 步行127米 | 1元", column(plans, R.id.linesInfo).get(0));
        assertEquals("坐1站", column(plans, R.id.transfer_plan_stations).get(0));
        // The live bus's stop count and minutes fill in after the plan itself, so they are waited
        // for separately.
        TestBackend.await(() -> column(plans, R.id.stationInfo).get(0).equals("1站/2分钟"));
    }

    @Test
    public void plansBetweenTwoPlacesAreListedAndKept() throws Exception {
        ZXBusRouteSearchActivity route = openRoutes();
        pick(route, R.id.targetPosi, "黔灵山", "黔灵山公园");
        ListView plans = awaitPlans(route);
        assertEquals("换乘方案", text(route, R.id.common_topbar_title));
        // 1路 from 大十字 to its terminal, or K6路 after a long walk: quickest first
        assertEquals("[1路, K6路]", column(plans, R.id.lineNumber).toString());
        assertEquals("[约8分钟 | 步行149米 | 1元, 约33分钟 | 步行2320米 | 2元]", column(plans, R.id.linesInfo).toString());

        // swapped, the trip runs the other way on the same lines
        route.findViewById(R.id.swapBtn).performClick();
        // After the swap, the start shows the former destination.
        assertEquals("黔灵山公园", text(route, R.id.myPosition));
        // The list refreshes in place, and a count above zero would also pass with the old plans,
        // so the first plan's time is checked as well.
        TestBackend.await(() -> plans.getAdapter().getCount() > 0
                && column(plans, R.id.linesInfo).get(0).startsWith("约8分钟"));

        // the trip is kept: the next visit lists it, and a tap on it plans it again
        BusTesting.close();
        map = BusTesting.open(ZXBusMainTabActivity.class, new Intent());
        ZXBusRouteSearchActivity again = routes();
        ListView records = again.findViewById(R.id.record_route_listview);
        // The newest trip comes first: the swapped one, then the original.
        assertEquals("[黔灵山公园, 我的位置]", column(records, R.id.record_route_start).toString());
        assertEquals("[我的位置, 黔灵山公园]", column(records, R.id.record_route_end).toString());
        // Position 1 is the original trip, from the user to 黔灵山公园.
        records.performItemClick(null, 1, 0);
        assertEquals("[1路, K6路]", column(awaitPlans(again), R.id.lineNumber).toString());
        assertEquals("黔灵山公园", text(again, R.id.targetPosi));

        // "清除" empties the history
        again.findViewById(R.id.clear_record).performClick();
        // The clear row is a footer, so only the count beyond the footers has to drop to zero.
        assertEquals(0, records.getAdapter().getCount() - records.getFooterViewsCount());
    }

    @Test
    public void aTapOnTheHistorysClearRowBesideItsButtonKeepsTheTrips() throws Exception {
        ZXBusRouteSearchActivity route = openRoutes();
        pick(route, R.id.targetPosi, "黔灵山", "黔灵山公园");
        awaitPlans(route);
        BusTesting.close();
        map = BusTesting.open(ZXBusMainTabActivity.class, new Intent());
        ListView records = routes().findViewById(R.id.record_route_listview);
        // The adapter's last position is the footer that holds the clear button; a tap on that row
        // away from its button must not clear anything.
        records.performItemClick(null, records.getAdapter().getCount() - 1, 0);
        // The one trip planned above is still listed.
        assertEquals(1, records.getAdapter().getCount() - records.getFooterViewsCount());
    }

    @Test
    public void aTripIsPlannedInTheCityItWasKeptForAndFailuresAreSaid() throws Exception {
        ZXBusRouteSearchActivity route = openRoutes();
        // no stop within a walk of 花溪公园
        pick(route, R.id.targetPosi, "花溪", "花溪公园");
        // The failure comes as a toast, and the plan list stays empty.
        TestBackend.await(() -> "没有查到相关的公交方案".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) route.findViewById(R.id.transfer_plan_listview)).getAdapter().getCount());
        pick(route, R.id.targetPosi, "黔灵山", "黔灵山公园");
        awaitPlans(route);

        // a trip kept in 贵阳 is planned there while 凯里 is chosen
        BusTesting.close();
        map = BusTesting.open(ZXBusMainTabActivity.class, new Intent());
        // Waiting for the first location to finish keeps it from replacing the city chosen on the
        // next line.
        TestBackend.await(() -> !manager.isFirstLocation);
        manager.updateSlectionModel(ZXBusAfinalDbUtil.findCityModelByCityId(301));
        ZXBusRouteSearchActivity again = routes();
        // The city chosen before the route screen opened is still the selected one there.
        assertEquals(301, manager.mSelectedCityModel.getCityId());
        ListView records = again.findViewById(R.id.record_route_listview);
        // Row 0 is the trip kept earlier in this test; it is planned with that city's lines, not
        // those of the newly selected city.
        records.performItemClick(null, 0, 0);
        assertEquals("[1路, K6路]", column(awaitPlans(again), R.id.lineNumber).toString());

        // without the server
        TestBackend.pointAtClosedPort();
        // The app's base URL is reset from the tcc.server property as it now stands.
        TccApplication.getInstance().getEros().changeBaseUrl(System.getProperty("tcc.server"));
        try {
            records.performItemClick(null, 0, 0);
            TestBackend.await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally, so later tests still reach the backend even when the toast
            // never comes.
            System.setProperty("tcc.server", server.url());
            TccApplication.getInstance().getEros().changeBaseUrl(server.url());
        }
    }

    @Test
    public void aCityWithoutLiveBusesGetsItsPlansFromAMap() throws Exception {
        // Sets the position the location client reports for this test; openMap then waits for the
        // city with id 301.
        System.setProperty(AMapLocationClient.SETTING, "26.5668,107.9813,522601,凯里市");
        try {
            openMap(301);
            ZXBusRouteSearchActivity route = routes();
            pick(route, R.id.targetPosi, "凯里学院", "凯里学院");
            ListView plans = awaitPlans(route);
            // AMap's plans: lines, time, length and walk, stops ridden
            assertEquals("[1路, 5路]", column(plans, R.id.lineNumber).toString());
            // These plans are laid out differently from the live-bus city's: the second part is
            // the ride's length, and no fare is shown.
            assertEquals("约13分钟 | 3.1公里 | 步行264米", column(plans, R.id.linesInfo).get(0));
            assertEquals("坐2站", column(plans, R.id.transfer_plan_stations).get(0));
        } finally {
            // Cleared, so the other tests locate the user as usual.
            System.clearProperty(AMapLocationClient.SETTING);
        }
    }

    @Test
    public void aPointPickedOnTheMapBecomesTheDestination() throws Exception {
        ZXBusRouteSearchActivity route = openRoutes();
        route.findViewById(R.id.transfer_location_end_layout).performClick();
        // peekNextStartedActivityForResult leaves the request queued, so follow can still consume
        // it; the request is kept so the result can be delivered later.
        Intent ask = shadowOf(route).peekNextStartedActivityForResult().intent;
        // 2 is the selectedType that the end field sends to the picker.
        assertEquals(2, ask.getIntExtra("selectedType", 0));
        ZXBusMapSelectedPointActivity picker = BusTesting.follow(route, ZXBusMapSelectedPointActivity.class);
        MapView mapView = picker.findViewById(R.id.mapview);
        // Waits until the picker has placed its markers, so the map is drawn before the tap.
        TestBackend.await(() -> !markers(mapView.getMap()).isEmpty());
        tapMap(mapView, new LatLng(26.5765, 106.7155));
        // A pin title that still starts with 正在 is not yet the looked-up address.
        TestBackend.await(() -> titled(mapView.getMap()) != null && !titled(mapView.getMap()).getTitle().startsWith("正在"));
        // the pin names the street address there
        assertEquals("南明区翠微巷甲秀楼", titled(mapView.getMap()).getTitle());

        picker.findViewById(R.id.common_topbar_commit_layout).performClick();
        // 112 is the result code the picker sets when the choice is committed.
        assertEquals(112, shadowOf(picker).getResultCode());
        // the result comes after the route screen is started again, before it resumes
        BusTesting.back(route);
        // The result goes with the original request intent, so the route screen can tell which
        // field it answers.
        shadowOf(route).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("南明区翠微巷甲秀楼", text(route, R.id.targetPosi));
        // The new destination is planned again right away.
        assertEquals("[2路]", column(awaitPlans(route), R.id.lineNumber).toString());
    }

    /** The detail of the first plan from the user to 黔灵山公园. */
    private ZXBusRoutePlanDetailActivity openPlan() throws Exception {
        ZXBusRouteSearchActivity route = openRoutes();
        pick(route, R.id.targetPosi, "黔灵山", "黔灵山公园");
        awaitPlans(route).performItemClick(null, 0, 0);
        return BusTesting.follow(route, ZXBusRoutePlanDetailActivity.class);
    }

    @Test
    public void aPlanShowsItsLegsStepsAndLiveBus() throws Exception {
        // a bus of 1路 left 遵义路口 70 s ago: it reaches 大十字 in under three minutes
        busAt(server, 1001, 0, 1, 70);
        ZXBusRoutePlanDetailActivity detail = openPlan();
        ExpandableListView list = detail.findViewById(R.id.transfer_plandetail_elistview);
        // Rows show "--" until their walk lengths arrive, so the list is read only once none is
        // left.
        TestBackend.await(() -> list.getExpandableListAdapter() != null && !steps(list).toString().contains("--"));
        List<String> steps = steps(list);
        assertEquals(5, steps.size());
        assertEquals("从我的位置出发||起点", steps.get(0));
        // The walk length is worked out from coordinates, so the pattern accepts any figure from
        // 50 to 59 metres, with or without a fraction.
        assertTrue(steps.get(1), steps.get(1).matches("步行到大十字\\|\\|约 5\\d(\\.\\d+)? 米"));
        assertEquals("乘坐1路（黔灵山公园方向）|3站|黔灵山公园下车", steps.get(2));
        assertTrue(steps.get(3), steps.get(3).matches("步行到黔灵山公园\\|\\|约 9\\d(\\.\\d+)? 米"));
        assertEquals("黔灵山公园||终点", steps.get(4));

        // the map: the ride through its stops, the walk to the first, and the line's bus
        AMap aMap = ((MapView) detail.findViewById(R.id.mapview)).getMap();
        List<String> legs = new ArrayList<>();
        for (Polyline leg : polylines(aMap)) {
            legs.add(leg.getPoints().toString());
        }
        // The ride leg: the coordinates of its four stops, starting at the boarding stop.
        assertTrue(legs.toString(), legs.contains("[lat/lng: (26.5795,106.7121), lat/lng: (26.5848,106.7132), "
                + "lat/lng: (26.5952,106.716), lat/lng: (26.601,106.6998)]"));
        // The walk leg ends exactly where the ride leg begins.
        assertTrue(legs.toString(), legs.contains("[lat/lng: (26.5798,106.7125), lat/lng: (26.5795,106.7121)]"));
        // The live bus appears as a marker whose title begins with its plate, and it can appear
        // after the lines.
        TestBackend.await(() -> {
            for (Marker marker : markers(aMap)) {
                if (marker.getTitle() != null && marker.getTitle().startsWith("贵A·1001")) {
                    return true;
                }
            }
            return false;
        });
        String next = ((TextView) detail.findViewById(R.id.transfer_plandetail_otherinfo)).getText().toString();
        // The next-bus line names the boarding stop and the distance and minutes of the bus that
        // busAt placed.
        assertTrue(next, next.startsWith("从大十字上车，距 2 站 | 约 2 分"));
    }

    @Test
    public void aWalkOfThePlanIsGuidedOnFoot() throws Exception {
        ZXBusRoutePlanDetailActivity detail = openPlan();
        ExpandableListView list = detail.findViewById(R.id.transfer_plandetail_elistview);
        TestBackend.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 1);
        // the walk to the first stop, its prompts (the screen speaks them)
        List<String> spoken = new ArrayList<>();
        // The listener is registered before the walk screen starts, so the first prompt isn't
        // missed.
        AMapNavi.getInstance(detail).addAMapNaviListener((com.amap.api.navi.AMapNaviListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{com.amap.api.navi.AMapNaviListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onGetNavigationText")) {
                        // The second argument of onGetNavigationText is the prompt's text.
                        spoken.add((String) args[1]);
                    }
                    // Methods returning boolean answer false, and every other method answers null.
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        // Expanding group 1, the walk to the first stop, starts the walking guidance.
        list.expandGroup(1);
        Intent walk = shadowOf(detail).peekNextStartedActivity();
        // The walk ends at the first stop, the point where the ride leg starts.
        assertEquals(new LatLonPoint(26.5795, 106.7121), walk.getParcelableExtra("endPoint"));
        ZXBusNaviActivity navi = BusTesting.follow(detail, ZXBusNaviActivity.class);
        TestBackend.await(() -> !spoken.isEmpty());
        assertEquals("步行导航", text(navi, R.id.common_topbar_title));
        // Exactly one prompt is spoken, giving the whole length and time of the walk.
        assertEquals("[开始步行导航，全程52米，大约需要1分钟]", spoken.toString());
    }
}
