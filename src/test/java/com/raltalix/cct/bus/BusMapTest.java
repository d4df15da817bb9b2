package com.raltalix.cct.bus;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.bus.activity.ZXBusCitySelectionActivity;
import com.raltalix.cct.bus.activity.ZXBusLineDetailActivity;
import com.raltalix.cct.bus.activity.ZXBusMainTabActivity;
import com.raltalix.cct.bus.activity.ZXBusSearchActivity;
import com.raltalix.cct.bus.entity.BusStationModel;
import com.raltalix.cct.bus.entity.ShopsInfo;
import com.raltalix.cct.bus.entity.ZXBusCityModel;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.utils.ZXBusCollectUtil;
import com.raltalix.customview.stickylistheaders.StickyListHeadersListView;
import com.raltalix.testing.TestBackend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.raltalix.cct.bus.BusTesting.checkedRow;
import static com.raltalix.cct.bus.BusTesting.column;
import static com.raltalix.cct.bus.BusTesting.marker;
import static com.raltalix.cct.bus.BusTesting.markers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bus map's stations and arrivals, choosing a city, the city and station data kept
 * for offline use; then the map's rules (stations and lines picked, a city without live buses).
 */
@RunWith(RobolectricTestRunner.class)
public class BusMapTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void closeScreens() throws Exception {
        BusTesting.close();
        System.clearProperty(AMapLocationClient.SETTING);
        System.setProperty("tcc.server", server.url());
        TccApplication.getInstance().getEros().changeBaseUrl(server.url());
    }

    private static ZXBusMainTabActivity openMap() {
        // the home grid's "查询公交" sends no extras
        return BusTesting.open(ZXBusMainTabActivity.class, new Intent());
    }

    private static AMap map(ZXBusMainTabActivity screen) {
        return ((MapView) screen.findViewById(R.id.mapview)).getMap();
    }

    /** The real-time popup of the map, opened from its "current station" button. */
    private static ListView arrivals(ZXBusMainTabActivity screen) {
        screen.findViewById(R.id.line_current).performClick();
        return BusTesting.popup().getContentView().findViewById(R.id.buses_real_time_info);
    }

    /** Positions of the map's bus markers (titled with the bus number) of one line. */
    private static Map<String, LatLng> buses(AMap map, int roadId) throws ReflectiveOperationException {
        Map<String, LatLng> buses = new HashMap<>();
        for (Marker marker : markers(map)) {
            if (marker.getTitle() != null && marker.getTitle().startsWith("贵A·" + roadId)) {
                buses.put(marker.getTitle(), marker.getPosition());
            }
        }
        return buses;
    }

    @Test
    public void mapShowsTheNearestStationWithItsArrivalsAndMovingBuses() throws Exception {
        System.setProperty(AMapLocationClient.SETTING, "26.5950,106.7158,520100,贵阳市");
        BusTesting.freshStart();
        ZXBusMainTabActivity screen = openMap();
        AMap map = map(screen);
        TestBackend.await(() -> marker(map, "北京路口") != null);
        assertEquals("贵阳", ((TextView) screen.findViewById(R.id.selectedCity)).getText().toString());

        ListView rows = arrivals(screen);
        // 1路 always has a bus on its way to 北京路口 (its 6th station)
        TestBackend.await(() -> column(rows, R.id.bus_real_time_info).toString().matches(".*\\d+站/\\d+分钟.*"));
        assertEquals("北京路口", ((TextView) BusTesting.popup().getContentView().findViewById(R.id.curStation)).getText().toString());
        List<String> lines = column(rows, R.id.bus_line_info);
        List<String> directions = column(rows, R.id.bus_line_direction);
        assertEquals(2, lines.size());
        assertEquals("开往 黔灵山公园", directions.get(lines.indexOf("1路")));
        assertEquals("开往 贵阳站", directions.get(lines.indexOf("K6路")));
        // the line with the nearest bus came first and was checked: its buses are on the map
        TestBackend.await(() -> checkedRow(rows) != null);
        View row = checkedRow(rows);
        String line = ((TextView) row.findViewById(R.id.bus_line_info)).getText().toString();
        String next = ((TextView) row.findViewById(R.id.bus_real_time_info)).getText().toString();
        assertTrue(next, next.matches("\\d+站/\\d+分钟|即将到站"));
        int checked = line.equals("1路") ? 1001 : 1004;
        int other = checked == 1001 ? 1004 : 1001;
        TestBackend.await(() -> !buses(map, checked).isEmpty());
        assertTrue(buses(map, other).isEmpty());

        // five seconds later the buses have moved on
        Map<String, LatLng> before = buses(map, checked);
        Thread.sleep(1100);
        BusTesting.runFor(5000);
        TestBackend.await(() -> {
            Map<String, LatLng> now = buses(map, checked);
            for (Map.Entry<String, LatLng> bus : now.entrySet()) {
                LatLng was = before.get(bus.getKey());
                if (was != null && !was.equals(bus.getValue())) {
                    return true;
                }
            }
            return false;
        });

        // the compass of the user's position stops with the map
        SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        BusTesting.close(screen);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void openCitiesAndTheLocatedCitysStationsAreStoredAtStartForUseOffline() throws Exception {
        BusTesting.freshStart();
        List<String> cities = new ArrayList<>();
        for (ZXBusCityModel city : ZXBusAfinalDbUtil.findCityModels()) {
            cities.add(city.getCityName() + city.getIsOpen());
        }
        assertEquals("[贵阳市1, 凯里市0]", cities.toString());

        // the app locates the user from its start: with its next fix, the stations of the city
        // the user is in are fetched in the background
        BusTesting.runFor(10000);
        TestBackend.await(() -> !ZXBusAfinalDbUtil.findStationByLatlng(26.5798, 106.7125, 286).isEmpty());
        List<String> near = new ArrayList<>();
        for (BusStationModel station : ZXBusAfinalDbUtil.findStationByLatlng(26.5798, 106.7125, 286)) {
            near.add(station.getStationName());
        }
        assertEquals("[大十字, 甲秀楼]", near.toString());

        // without the server the bus map still finds the stations near the user
        TestBackend.pointAtClosedPort();
        TccApplication.getInstance().getEros().changeBaseUrl(System.getProperty("tcc.server"));
        ZXBusMainTabActivity screen = openMap();
        TestBackend.await(() -> marker(map(screen), "大十字") != null);
        assertNotNull(marker(map(screen), "甲秀楼"));
    }

    @Test
    public void aCityListThatFailsToDownloadIsAskedForAgainOnlyAfterAPause() throws Exception {
        CitiesAndRoadManger manager = BusTesting.freshStart();
        // a server that offers a newer city list but fails to hand it out
        BackendServer failing = BackendServer.start(0);
        failing.on("/poseidon0/zxbus/files/open_cities.zip", r -> {
            throw new IOException("gone");
        });
        try {
            TccApplication.getInstance().getEros().changeBaseUrl(failing.url());
            ZXBusPreferences.getInstance().saveOpenCitiesVersion(0);
            manager.needUpdateOpenCities();
            TestBackend.await(() -> failing.received().size() >= 2);
            long end = System.currentTimeMillis() + 2000;
            TestBackend.await(() -> System.currentTimeMillis() > end);
            assertEquals(1, failing.received().stream().filter(r -> r.path.endsWith("/need_open_cities")).count());
        } finally {
            failing.stop();
        }
    }

    @Test
    public void choosingACityRecentresTheMapAndSaysWhenItsBusesAreNotLive() throws Exception {
        CitiesAndRoadManger manager = BusTesting.freshStart();
        ZXBusMainTabActivity screen = openMap();
        TestBackend.await(() -> manager.mSelectedCityModel.getCityId() == 286);
        BusTesting.tap(screen, R.id.selectedCityLayout);
        Intent ask = shadowOf(screen).peekNextStartedActivityForResult().intent;
        ZXBusCitySelectionActivity cities = BusTesting.follow(screen, ZXBusCitySelectionActivity.class);
        StickyListHeadersListView list = cities.findViewById(R.id.cityList);
        // the chosen and the located city head the A-Z list of the open cities
        TestBackend.await(() -> list.getAdapter().getCount() == 4);
        assertEquals("[贵阳市, 贵阳市, 贵阳市, 凯里市]", names(list).toString());
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sections.add(((ZXBusCityModel) list.getAdapter().getItem(i)).getSortLetters());
        }
        assertEquals("[选择的城市, 定位的城市, G, K]", sections.toString());

        // the search takes pinyin
        ((EditText) cities.findViewById(R.id.edit_city_filter)).setText("kai");
        assertEquals("[凯里市]", names(list).toString());
        list.getWrappedList().performItemClick(null, 0, 0);
        assertEquals(321, shadowOf(cities).getResultCode());
        Intent result = shadowOf(cities).getResultIntent();
        assertEquals(286, result.getIntExtra("cityId", 0));
        assertEquals(301, manager.mSelectedCityModel.getCityId());

        shadowOf(screen).receiveResult(ask, 321, result);
        assertEquals("凯里市", ((TextView) screen.findViewById(R.id.selectedCity)).getText().toString());
        assertEquals("实时公交系统正在建设中，您可使用路线查询功能", ShadowToast.getTextOfLatestToast());
        LatLng centre = map(screen).getCameraPosition().target;
        assertEquals(26.5668, centre.latitude, 1e-6);
        assertEquals(107.9813, centre.longitude, 1e-6);
        // the stations of the city left behind are gone from the map
        assertNull(marker(map(screen), "大十字"));

        // the location button brings back the city the user is in, and its stations
        screen.findViewById(R.id.location_btn).performClick();
        assertEquals(286, manager.mSelectedCityModel.getCityId());
        assertEquals("贵阳市", ((TextView) screen.findViewById(R.id.selectedCity)).getText().toString());
        TestBackend.await(() -> marker(map(screen), "大十字") != null);
    }

    @Test
    public void checkingALineShowsOrHidesItsBusesAndTappingAStationShowsItsLines() throws Exception {
        BusTesting.freshStart();
        ZXBusMainTabActivity screen = openMap();
        AMap map = map(screen);
        TestBackend.await(() -> marker(map, "甲秀楼") != null);
        ListView rows = arrivals(screen);
        // at 大十字 (the user's own spot) 1路 and 2路 stop, and both always have buses running
        TestBackend.await(() -> checkedRow(rows) != null);
        assertEquals("大十字", ((TextView) BusTesting.popup().getContentView().findViewById(R.id.curStation)).getText().toString());
        String first = ((TextView) checkedRow(rows).findViewById(R.id.bus_line_info)).getText().toString();
        String second = first.equals("1路") ? "2路" : "1路";
        TestBackend.await(() -> !buses(map, roadId(first)).isEmpty());

        // unchecking a line takes its buses off the map at once
        int at = column(rows, R.id.bus_line_info).indexOf(first);
        rows.getAdapter().getView(at, null, rows).findViewById(R.id.road_check).performClick();
        BusTesting.runFor(0);
        assertTrue(buses(map, roadId(first)).isEmpty());
        assertNull(checkedRow(rows));
        // a tap on an unchecked line checks it, and its buses come with the next update
        at = column(rows, R.id.bus_line_info).indexOf(second);
        rows.performItemClick(null, at, at);
        BusTesting.runFor(0);
        assertEquals(second, ((TextView) checkedRow(rows).findViewById(R.id.bus_line_info)).getText().toString());
        BusTesting.runFor(5000);
        TestBackend.await(() -> !buses(map, roadId(second)).isEmpty());
        assertTrue(buses(map, roadId(first)).isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // another station of the map is chosen with a tap
        screen.onMarkerClick(marker(map, "甲秀楼"));
        TestBackend.await(() -> column(rows, R.id.bus_line_info).containsAll(Arrays.asList("2路", "K6路")));
        screen.findViewById(R.id.line_current).performClick();
        assertEquals("甲秀楼", ((TextView) BusTesting.popup().getContentView().findViewById(R.id.curStation)).getText().toString());
    }

    @Test
    public void inACityWithoutLiveBusesLinesComeFromTheMapServiceAndCannotBeFavourites() throws Exception {
        CitiesAndRoadManger manager = BusTesting.freshStart();
        ZXBusMainTabActivity screen = openMap();
        TestBackend.await(() -> manager.mSelectedCityModel.getCityId() == 286);
        // a live line of 贵阳 is looked at
        BusTesting.tap(screen, R.id.line_quer_bus);
        ZXBusSearchActivity search = BusTesting.follow(screen, ZXBusSearchActivity.class);
        ((EditText) search.findViewById(R.id.serach_keywords_edit)).setText("1");
        ListView results = search.findViewById(R.id.search_listview);
        TestBackend.await(() -> results.getAdapter().getCount() > 0);
        results.performItemClick(null, 0, 0);
        TestBackend.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        BusTesting.close(BusTesting.follow(search, ZXBusLineDetailActivity.class));
        BusTesting.close(search);
        BusTesting.back(screen);

        // the user is now in 凯里, whose buses are not live: the location button selects it
        System.setProperty(AMapLocationClient.SETTING, "26.5668,107.9813,522601,凯里市");
        BusTesting.runFor(10000);
        TestBackend.await(() -> manager.mLocationModel.getCityId() == 301);
        screen.findViewById(R.id.location_btn).performClick();
        assertEquals("凯里市", ((TextView) screen.findViewById(R.id.selectedCity)).getText().toString());
        BusTesting.runFor(1000);
        List<String> titles = new ArrayList<>();
        for (Marker marker : markers(map(screen))) {
            if (marker.getTitle() != null && !(marker.getObject() instanceof ShopsInfo)) {
                titles.add(marker.getTitle());
            }
        }
        // no stations (nor buses) on the map: only the user's own spot (and shops)
        assertTrue(titles.toString(), titles.isEmpty());

        // a line found by the map service opens as itself and can't be a favourite
        BusTesting.tap(screen, R.id.line_quer_bus);
        ZXBusSearchActivity kaili = BusTesting.follow(screen, ZXBusSearchActivity.class);
        ((EditText) kaili.findViewById(R.id.serach_keywords_edit)).setText("5");
        ListView lines = kaili.findViewById(R.id.search_listview);
        TestBackend.await(() -> lines.getAdapter().getCount() > 0);
        assertEquals("[5路]", column(lines, R.id.search_tv_address).toString());
        lines.performItemClick(null, 0, 0);
        ZXBusLineDetailActivity detail = BusTesting.follow(kaili, ZXBusLineDetailActivity.class);
        assertEquals("5路", detail.getTitle().toString());
        assertEquals(5, column(detail.findViewById(R.id.line_detail_listview), R.id.stationContent).size());
        detail.findViewById(R.id.line_detail_collect_layout).performClick();
        assertEquals("亲！只支持对已开通实时公交的城市的路线收藏。谢谢您的支持！", ShadowToast.getTextOfLatestToast());
        assertTrue(ZXBusCollectUtil.findCollectRoadModels(301).isEmpty());
    }

    private static int roadId(String line) {
        return line.equals("1路") ? 1001 : 1002;
    }

    private static List<String> names(StickyListHeadersListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ZXBusCityModel) list.getAdapter().getItem(i)).getCityName());
        }
        return names;
    }
}
