/*
 * Robolectric tests for finding bus lines and working with them: searching, the line detail with
 * its stations, map route, congestion and live buses, favourite lines and places, the search
 * history, lines stored for reuse, and the followed station. Each test starts fresh with the main
 * map open and city 286 selected. After each test, every screen is closed and the app's base URL
 * is pointed back at the test backend. Small helpers open the search, read the arrivals popup,
 * wait for a detail, and read grid tiles and titles. Several tests keep checking state from
 * earlier steps, so the order of the steps matters.
 */
package com.raltalix.cct.bus;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.bus.activity.ZXBusAddFocusObjectActivity;
import com.raltalix.cct.bus.activity.ZXBusLineDetailActivity;
import com.raltalix.cct.bus.activity.ZXBusMainTabActivity;
import com.raltalix.cct.bus.activity.ZXBusRouteSearchActivity;
import com.raltalix.cct.bus.activity.ZXBusSearchActivity;
import com.raltalix.cct.bus.custonview.CustomViewPager;
import com.raltalix.cct.bus.entity.ZXBusCollectRoadModel;
import com.raltalix.cct.bus.entity.ZXBusQueryRoadJamsEvent;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.utils.ZXBusCollectUtil;
import com.raltalix.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.raltalix.cct.bus.BusTesting.column;
import static com.raltalix.cct.bus.BusTesting.markers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching a line, a line's detail, a favourite line from its detail, the favourites
 * grid; then their rules (history, stored lines, the followed station, the grid's limit).
 */
@RunWith(RobolectricTestRunner.class)
public class BusLinesTest {
    private CitiesAndRoadManger manager;
    private ZXBusMainTabActivity map;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The returned server is not kept here; closeScreens calls start() again only to get its
        // URL.
        TestBackend.start();
    }

    /** A fresh install whose bus map has found the user (at 大十字) and selected 贵阳. */
    @Before
    public void openMap() throws Exception {
        manager = BusTesting.freshStart();
        map = BusTesting.open(ZXBusMainTabActivity.class, new Intent());
        TestBackend.await(() -> manager.mSelectedCityModel.getCityId() == 286);
    }

    @After
    public void closeScreens() throws Exception {
        BusTesting.close();
        // One test points the app at an unreachable server. Resetting the base URL after every
        // test keeps a failure there from carrying the dead address into later tests.
        TccApplication.getInstance().getEros().changeBaseUrl(TestBackend.start().url());
    }

    private ZXBusSearchActivity openSearch() {
        BusTesting.tap(map, R.id.line_quer_bus);
        return BusTesting.follow(map, ZXBusSearchActivity.class);
    }

    /**
     * Taps the current-line control on the map and returns the list shown in the popup, which
     * BusTesting.popup() supplies.
     */
    private static ListView arrivals(ZXBusMainTabActivity screen) {
        screen.findViewById(R.id.line_current).performClick();
        return BusTesting.popup().getContentView().findViewById(R.id.buses_real_time_info);
    }

    /**
     * A detail is started only after an asynchronous line request, so this waits for a started
     * activity before following it.
     */
    private static ZXBusLineDetailActivity awaitDetail(android.app.Activity from) throws Exception {
        TestBackend.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return BusTesting.follow(from, ZXBusLineDetailActivity.class);
    }

    /**
     * Builds each grid cell through the adapter with no view to reuse and reads its name. The
     * trailing "+" tile is included, so one favourite reads as "[2路, +]".
     */
    private static List<String> tiles(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.bus_line_name)).getText().toString());
        }
        return names;
    }

    private static String title(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.common_topbar_title)).getText().toString();
    }

    @Test
    public void searchingALineNumberListsTheLineAndOpensIt() throws Exception {
        ZXBusSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.serach_keywords_edit)).setText("K6");
        ListView results = search.findViewById(R.id.search_listview);
        TestBackend.await(() -> results.getAdapter().getCount() > 0);
        assertEquals("[K6路]", column(results, R.id.search_tv_address).toString());
        assertEquals("[贵阳市]", column(results, R.id.search_tv_district).toString());

        results.performItemClick(null, 0, 0);
        ZXBusLineDetailActivity detail = awaitDetail(search);
        assertEquals("K6路", title(detail));
        // Opening the result also sets the manager's current line, and K6 is road 1004 on the test
        // backend.
        assertEquals(1004, manager.getLineModel().getRoadId());
    }

    /** Records the congestion the line detail asks for. */
    public static class Jams {
        /**
         * The field is written when EventBus delivers the event and read inside the await
         * condition; volatile keeps the write visible whichever threads those run on.
         */
        volatile ZXBusQueryRoadJamsEvent event;

        /**
         * greenrobot EventBus finds this method by its onEventMainThread name and calls it on the
         * main thread.
         */
        public void onEventMainThread(ZXBusQueryRoadJamsEvent event) {
            this.event = event;
        }
    }

    @Test
    public void lineDetailShowsStationsRouteCongestionAndLiveBuses() throws Exception {
        // from the arrivals at the nearest station, a second tap on the checked line opens it
        ListView arrivals = arrivals(map);
        TestBackend.await(() -> BusTesting.checkedRow(arrivals) != null);
        // Which line is checked depends on the backend's arrivals, so the checks below branch on
        // whether it is 1路.
        String line = ((TextView) BusTesting.checkedRow(arrivals).findViewById(R.id.bus_line_info)).getText().toString();
        Jams jams = new Jams();
        EventBus.getDefault().register(jams);
        // try/finally unregisters the subscriber even when an assertion fails; otherwise the
        // default bus would keep it into later tests.
        try {
            int at = column(arrivals, R.id.bus_line_info).indexOf(line);
            arrivals.performItemClick(null, at, at);
            ZXBusLineDetailActivity detail = awaitDetail(map);
            assertEquals(line, title(detail));
            boolean one = line.equals("1路");

            // the page of the direction and the numbered stations, the user's and the chosen one marked
            TextView direction = detail.findViewById(R.id.line_detail_direction);
            assertEquals(one ? "开往 黔灵山公园" : "开往 省人民医院", direction.getText().toString());
            ListView stations = detail.findViewById(R.id.line_detail_listview);
            List<String> names = column(stations, R.id.stationContent);
            // 1路 has 7 stations and the other line has 6.
            assertEquals(one ? 7 : 6, names.size());
            int here = names.indexOf("大十字(离我最近)");
            assertEquals(3, here);
            // The station image shows a 1-based number, so row 3 must show "4".
            assertEquals(String.valueOf(here + 1), column(stations, R.id.stationImage).get(here));
            TextView chosen = stations.getAdapter().getView(here, null, stations).findViewById(R.id.stationContent);
            assertEquals(Color.parseColor("#3e9ffe"), chosen.getCurrentTextColor());

            // the route along its stations, each segment's congestion, and the line's buses
            AMap aMap = ((MapView) detail.findViewById(R.id.mapview)).getMap();
            List<String> titles = new ArrayList<>();
            for (Marker marker : markers(aMap)) {
                titles.add(marker.getTitle());
            }
            assertTrue(titles.toString(), titles.containsAll(Arrays.asList("大十字", "喷水池")));
            // There is one polyline per segment between neighbouring stations, so 7 stations give
            // 6 lines, and the congestion event must hold the same number of entries.
            assertEquals(names.size() - 1, BusTesting.polylines(aMap).size());
            TestBackend.await(() -> jams.event != null);
            assertEquals(names.size() - 1, jams.event.getJamModels().size());
            int roadId = manager.getLineModel().getRoadId();
            // Live buses come from a later request, so this polls for a marker whose title starts
            // with "贵A·" plus the road id, for example "贵A·1001".
            TestBackend.await(() -> {
                for (Marker marker : markers(aMap)) {
                    if (marker.getTitle() != null && marker.getTitle().startsWith("贵A·" + roadId)) {
                        return true;
                    }
                }
                return false;
            });
            // the list marks where between its stations a bus is
            boolean marked = false;
            for (int i = 0; i < names.size(); i++) {
                View row = stations.getAdapter().getView(i, null, stations);
                // The |= gathers over all rows: one visible up image anywhere is enough.
                marked |= row.findViewById(R.id.line_detail_upimg).getVisibility() == View.VISIBLE;
            }
            assertTrue(marked);
        } finally {
            EventBus.getDefault().unregister(jams);
        }
    }

    @Test
    public void aLineIsMadeAFavouriteAndDroppedFromItsDetail() throws Exception {
        ZXBusSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.serach_keywords_edit)).setText("48");
        ListView results = search.findViewById(R.id.search_listview);
        TestBackend.await(() -> results.getAdapter().getCount() > 0);
        results.performItemClick(null, 0, 0);
        ZXBusLineDetailActivity detail = awaitDetail(search);
        ImageView star = detail.findViewById(R.id.line_detail_collect_img);
        // getCreatedFromResId tells which drawable resource the star shows: uncollected before the
        // tap, collected after it.
        assertEquals(R.drawable.line_detail_uncollect_icon, shadowOf(star.getDrawable()).getCreatedFromResId());

        detail.findViewById(R.id.line_detail_collect_layout).performClick();
        assertEquals(R.drawable.line_detail_collect_icon, shadowOf(star.getDrawable()).getCreatedFromResId());
        List<ZXBusCollectRoadModel> favourites = ZXBusCollectUtil.findCollectRoadModels(286);
        // A fresh start has no favourites, so exactly one is stored for city 286 after the tap.
        assertEquals(1, favourites.size());
        assertEquals("48路", favourites.get(0).getRoadName());
        assertEquals(1003, favourites.get(0).getRoadId());

        // A second tap toggles back, restoring the icon and emptying the store.
        detail.findViewById(R.id.line_detail_collect_layout).performClick();
        assertEquals(R.drawable.line_detail_uncollect_icon, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertTrue(ZXBusCollectUtil.findCollectRoadModels(286).isEmpty());
    }

    @Test
    public void favouritesGridAddsOpensAndRemovesLinesAndPlaces() throws Exception {
        ZXBusSearchActivity search = openSearch();
        GridView lines = search.findViewById(R.id.bus_line_key_grid);
        GridView places = search.findViewById(R.id.address_key_grid);
        assertEquals("[+]", tiles(lines).toString());
        assertEquals("[+]", tiles(places).toString());

        // "+" looks a line up and adds it
        lines.performItemClick(null, 0, 0);
        // The request intent is peeked before following, because BusTesting.back needs it to hand
        // the add screen's result back to the search screen.
        Intent askLine = shadowOf(search).peekNextStartedActivityForResult().intent;
        ZXBusAddFocusObjectActivity add = BusTesting.follow(search, ZXBusAddFocusObjectActivity.class);
        ((EditText) add.findViewById(R.id.serach_keywords_edit)).setText("2");
        ListView found = add.findViewById(R.id.focus_listview);
        TestBackend.await(() -> found.getAdapter().getCount() > 0);
        assertEquals("[2路]", column(found, R.id.bus_line_name).toString());
        found.performItemClick(null, 0, 0);
        assertTrue(add.isFinishing());
        BusTesting.back(search, askLine, add);
        assertEquals("[2路, +]", tiles(lines).toString());

        // and a place
        places.performItemClick(null, 0, 0);
        Intent askPlace = shadowOf(search).peekNextStartedActivityForResult().intent;
        // A place request carries type 1; the line request's type is not checked.
        assertEquals(1, askPlace.getIntExtra("type", 0));
        ZXBusAddFocusObjectActivity addPlace = BusTesting.follow(search, ZXBusAddFocusObjectActivity.class);
        ((EditText) addPlace.findViewById(R.id.serach_keywords_edit)).setText("甲秀楼");
        ListView foundPlaces = addPlace.findViewById(R.id.focus_listview);
        TestBackend.await(() -> foundPlaces.getAdapter().getCount() > 0);
        foundPlaces.performItemClick(null, 0, 0);
        BusTesting.back(search, askPlace, addPlace);
        assertEquals("[甲秀楼, +]", tiles(places).toString());

        // a favourite line opens its detail, a favourite place the route to it
        lines.performItemClick(null, 0, 0);
        assertEquals("2路", title(awaitDetail(search)));
        BusTesting.back(search);
        places.performItemClick(null, 0, 0);
        Intent route = shadowOf(search).getNextStartedActivity();
        assertEquals(ZXBusRouteSearchActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("甲秀楼", route.getStringExtra("address"));
        LatLonPoint end = route.getParcelableExtra("endPoint");
        assertEquals(26.576, end.getLatitude(), 0.01);

        // a long press asks, then removes it
        AdapterView.OnItemLongClickListener press = lines.getOnItemLongClickListener();
        // The long-press listener is called directly and must report the press as handled; the
        // dialog's positive button then removes the line from both the grid and the store.
        assertTrue(press.onItemLongClick(lines, null, 0, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btn_positive).performClick();
        assertEquals("[+]", tiles(lines).toString());
        assertTrue(ZXBusCollectUtil.findCollectRoadModels(286).isEmpty());
    }

    private ListView searchFor(ZXBusSearchActivity search, String keyword) throws Exception {
        ((EditText) search.findViewById(R.id.serach_keywords_edit)).setText(keyword);
        ListView results = search.findViewById(R.id.search_listview);
        TestBackend.await(() -> results.getAdapter().getCount() > 0);
        return results;
    }

    @Test
    public void openedLinesAreKeptInTheSearchHistoryUntilCleared() throws Exception {
        ZXBusSearchActivity search = openSearch();
        ListView history = search.findViewById(R.id.record_listview);
        // A fresh start has no history.
        assertTrue(column(history, R.id.search_tv_address).isEmpty());
        searchFor(search, "K6").performItemClick(null, 0, 0);
        BusTesting.close(awaitDetail(search));
        // Closing the detail and coming back to the search screen is what shows the new record in
        // the history.
        BusTesting.back(search);
        assertEquals("[K6路]", column(history, R.id.search_tv_address).toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.clear_record).getVisibility());

        // a line of the history opens again (the first row comes after the favourites header)
        history.performItemClick(null, 1, 1);
        assertEquals("K6路", title(awaitDetail(search)));
        BusTesting.back(search);
        // Opening the line again must not add a second record.
        assertEquals("[K6路]", column(history, R.id.search_tv_address).toString());

        search.findViewById(R.id.clear_record).performClick();
        assertTrue(column(history, R.id.search_tv_address).isEmpty());
        // Clearing also deletes the line records (recordType '1') from the database.
        assertTrue(ZXBusAfinalDbUtil.findRecordModelByWhere("recordType='1'").isEmpty());
    }

    @Test
    public void aTapOnTheHistorysHeaderRowOpensNothing() throws Exception {
        ZXBusSearchActivity search = openSearch();
        ((ListView) search.findViewById(R.id.record_listview)).performItemClick(null, 0, 0);
        // Position 0 is the header, so tapping it must start nothing.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aStoredLineOpensWhenTheServerHasNothingNewerAndAFailedRequestIsSaid() throws Exception {
        ZXBusSearchActivity search = openSearch();
        ListView results = searchFor(search, "1");
        assertEquals("[1路]", column(results, R.id.search_tv_address).toString());

        // the server can't be reached
        TestBackend.pointAtClosedPort();
        // After pointAtClosedPort, the base URL is read from the tcc.server system property, which
        // this test expects to name the unreachable server.
        TccApplication.getInstance().getEros().changeBaseUrl(System.getProperty("tcc.server"));
        results.performItemClick(null, 0, 0);
        TestBackend.await(() -> "请求失败啦".equals(ShadowToast.getTextOfLatestToast()));
        // A failed request shows the toast and opens no detail.
        assertNull(shadowOf(search).getNextStartedActivity());

        // it is back: the line comes from it and is stored
        TccApplication.getInstance().getEros().changeBaseUrl(TestBackend.start().url());
        results.performItemClick(null, 0, 0);
        BusTesting.close(awaitDetail(search));
        BusTesting.back(search);
        // The line is saved in the background, so this waits until road 1001 of city 286 is in the
        // database.
        TestBackend.await(() -> ZXBusAfinalDbUtil.findRoadById(1001, 286) != null);

        // after a restart (nothing in memory) the server only says the stored line is the latest;
        // the line is opened from the search history this time
        manager.mbuslineMap = null;
        manager.cleanLineModel();
        ListView history = search.findViewById(R.id.record_listview);
        assertEquals("[1路]", column(history, R.id.search_tv_address).toString());
        history.performItemClick(null, 1, 1);
        ZXBusLineDetailActivity detail = awaitDetail(search);
        assertEquals("1路", title(detail));
        assertEquals(7, column(detail.findViewById(R.id.line_detail_listview), R.id.stationContent).size());
    }

    @Test
    public void aTappedStationBecomesTheOneFollowedAndTheOtherPageRunsBack() throws Exception {
        ZXBusSearchActivity search = openSearch();
        searchFor(search, "1").performItemClick(null, 0, 0);
        ZXBusLineDetailActivity detail = awaitDetail(search);
        ListView stations = detail.findViewById(R.id.line_detail_listview);
        // 北京路口 is the 6th station of 1路, and a bus is always on its way to it
        stations.performItemClick(null, 5, 5);
        TextView picked = stations.getAdapter().getView(5, null, stations).findViewById(R.id.stationContent);
        assertEquals(Color.parseColor("#3e9ffe"), picked.getCurrentTextColor());
        TextView nearest = stations.getAdapter().getView(3, null, stations).findViewById(R.id.stationContent);
        // The nearest station, row 3, loses its highlight and goes back to the plain colour
        // #504f4f.
        assertEquals(Color.parseColor("#504f4f"), nearest.getCurrentTextColor());
        TextView info = detail.findViewById(R.id.line_detail_otherinfo);
        // The pipe is escaped in the pattern, so the info must read "距北京路口 N 站 | 约 ..." with a
        // number for N.
        TestBackend.await(() -> info.getText().toString().matches("距北京路口 \\d+ 站 \\| 约 .*"));

        // the other direction lists the stations backwards
        CustomViewPager pages = detail.findViewById(R.id.line_detail_page);
        pages.setCurrentItem(1);
        // The same list now shows the other page. With 7 stations, the nearest one at index 3
        // stays at index 3 reversed (6 - 3 = 3), while the ends swap.
        List<String> back = column(stations, R.id.stationContent);
        assertEquals("黔灵山公园", back.get(0));
        assertEquals("贵阳站", back.get(6));
        assertEquals("大十字(离我最近)", back.get(3));
    }

    @Test
    public void theGridShowsTheSevenNewestFavouritesAndAddsNoLineTwice() throws Exception {
        // Seven favourites, roads 2001 to 2007 named 101路 to 107路, are stored, then 2路. The grid
        // shows only the seven newest, newest first, plus "+", so 101路 is not shown.
        for (int i = 1; i <= 7; i++) {
            ZXBusCollectUtil.collectRoad(new ZXBusCollectRoadModel(2000 + i, 286, (100 + i) + "路", "贵阳市"));
        }
        ZXBusCollectUtil.collectRoad(new ZXBusCollectRoadModel(1002, 286, "2路", "贵阳市"));
        ZXBusSearchActivity search = openSearch();
        GridView lines = search.findViewById(R.id.bus_line_key_grid);
        String shown = "[2路, 107路, 106路, 105路, 104路, 103路, 102路, +]";
        assertEquals(shown, tiles(lines).toString());

        // 2路 (road 1002) is followed already
        lines.performItemClick(null, 7, 7);
        Intent ask = shadowOf(search).getNextStartedActivityForResult().intent;
        ZXBusAddFocusObjectActivity add = BusTesting.follow(search, ZXBusAddFocusObjectActivity.class);
        ((EditText) add.findViewById(R.id.serach_keywords_edit)).setText("2");
        ListView found = add.findViewById(R.id.focus_listview);
        TestBackend.await(() -> found.getAdapter().getCount() > 0);
        found.performItemClick(null, 0, 0);
        BusTesting.back(search, ask, add);
        assertEquals("亲，该地点你已关注过啦", ShadowToast.getTextOfLatestToast());
        // The duplicate is refused: the store stays at 8 and the grid does not change.
        assertEquals(8, ZXBusCollectUtil.findCollectRoadModels(286).size());
        assertEquals(shown, tiles(lines).toString());

        // a new one comes first
        lines.performItemClick(null, 7, 7);
        ask = shadowOf(search).getNextStartedActivityForResult().intent;
        add = BusTesting.follow(search, ZXBusAddFocusObjectActivity.class);
        ((EditText) add.findViewById(R.id.serach_keywords_edit)).setText("48");
        ListView found48 = add.findViewById(R.id.focus_listview);
        TestBackend.await(() -> found48.getAdapter().getCount() > 0);
        found48.performItemClick(null, 0, 0);
        BusTesting.back(search, ask, add);
        // 48路 comes first and 102路 drops off the seven shown.
        assertEquals("[48路, 2路, 107路, 106路, 105路, 104路, 103路, +]", tiles(lines).toString());
    }

    @Test
    public void aLineSeenBeforeOpensFromTheArrivalsAsItself() throws Exception {
        ListView arrivals = arrivals(map);
        TestBackend.await(() -> BusTesting.checkedRow(arrivals) != null);
        String checked = ((TextView) BusTesting.checkedRow(arrivals).findViewById(R.id.bus_line_info)).getText().toString();
        // The station serves 1路 and 2路, so the other line is whichever one is not checked.
        String other = checked.equals("1路") ? "2路" : "1路";

        // both lines of the station are looked at through the search, the checked one first
        ZXBusSearchActivity search = openSearch();
        // The first character, "1" or "2", is used as the keyword, and the line is expected as the
        // first result.
        searchFor(search, checked.substring(0, 1)).performItemClick(null, 0, 0);
        BusTesting.close(awaitDetail(search));
        BusTesting.back(search);
        searchFor(search, other.substring(0, 1)).performItemClick(null, 0, 0);
        BusTesting.close(awaitDetail(search));
        // Closing the search and returning to the map makes the arrivals popup below open afresh.
        BusTesting.close(search);
        BusTesting.back(map);

        // the checked line (kept in memory now) opens as itself, not as the line opened last
        ListView rows = arrivals(map);
        String line = ((TextView) BusTesting.checkedRow(rows).findViewById(R.id.bus_line_info)).getText().toString();
        // The checked row must still be the line that was checked before, not the line opened
        // last.
        assertEquals(checked, line);
        int at = column(rows, R.id.bus_line_info).indexOf(line);
        rows.performItemClick(null, at, at);
        assertEquals(line, title(BusTesting.follow(map, ZXBusLineDetailActivity.class)));
    }
}
