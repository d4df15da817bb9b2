/*
 * These Robolectric tests cover two overlays on the bus main tab screen: the pager strip of system
 * notices and the shop markers drawn on the AMap. One backend is started for the whole class.
 * Before each test, BusTesting.freshStart resets the app, the map screen is opened, and the test
 * waits until the manager has selected city id 286, so every test begins on that city. After each
 * test, every screen opened through BusTesting is closed. The notices and page helpers find the
 * strip's pages by the text of their sys_info view, and shop picks out markers that carry a
 * ShopsInfo object.
 */
package com.raltalix.cct.bus;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.raltalix.cct.R;
import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.bus.activity.ZXBusMainTabActivity;
import com.raltalix.cct.bus.entity.ShopsInfo;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.user.login.LoginUI;
import com.raltalix.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static com.raltalix.cct.bus.BusTesting.markers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The system notices over the bus map, the shops on it. */
@RunWith(RobolectricTestRunner.class)
public class BusMapExtrasTest {
    /**
     * Started once in startBackend and shared by every test in the class.
     */
    private static BackendServer server;
    private CitiesAndRoadManger manager;
    private ZXBusMainTabActivity map;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    @Before
    public void openMap() throws Exception {
        manager = BusTesting.freshStart();
        map = BusTesting.open(ZXBusMainTabActivity.class, new Intent());
        // Waiting here keeps a test from acting before the startup city selection has finished.
        TestBackend.await(() -> manager.mSelectedCityModel.getCityId() == 286);
    }

    @After
    public void closeScreens() throws Exception {
        BusTesting.close();
    }

    /** The notice texts the strip's pages show. */
    private static List<String> notices(ViewPager strip) {
        // Only the pages the ViewPager has created as child views are read, so the result can be
        // shorter than the adapter's count; each page must hold a sys_info TextView.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView text = strip.getChildAt(i).findViewById(R.id.sys_info);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * Returns the first page whose text equals the given one exactly, or null, so a performClick
     * on the result throws when that notice is absent.
     */
    static View page(ViewPager strip, String text) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView view = strip.getChildAt(i).findViewById(R.id.sys_info);
            if (view.getText().toString().equals(text)) {
                return strip.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void noticesShowOverTheMapAndOpenTheirPage() throws Exception {
        // the notices of the city the map last found the user in
        TestBackend.await(() -> manager.mLocationModel != null && "520100".equals(manager.mLocationModel.getAdCode()));
        // The screen is reopened once the location fix is in, so the notices of the located city
        // are loaded when the screen is created.
        BusTesting.close();
        map = BusTesting.open(ZXBusMainTabActivity.class, new Intent());
        ViewPager strip = map.findViewById(R.id.sysViewPager);
        TestBackend.await(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 2);
        String works = "因中华路道路施工，1路公交临时绕行，请留意站牌信息";
        String logIn = "登录公交账户，收藏的线路和地点换手机也不丢";
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(2, strip.getAdapter().getCount());
        // the newest notice is the one shown
        assertEquals(1, strip.getCurrentItem());
        assertTrue(notices(strip).contains(works));

        // the notice asking to log in opens the bus login and stays
        page(strip, logIn).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so no later check sees
        // it.
        assertEquals(LoginUI.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, strip.getAdapter().getCount());

        // closing it takes it away, not the other one
        page(strip, logIn).findViewById(R.id.close_layout).performClick();
        // The close tap is given 500 ms to take the page out before the strip is read.
        BusTesting.runFor(500);
        // Comparing the list's string checks that exactly one page is left, not only that the
        // works notice is present.
        assertEquals("[" + works + "]", notices(strip).toString());

        // the works notice goes once read, from the strip and the phone's store
        assertEquals(1, ZXBusAfinalDbUtil.findSysInfoModes().size());
        page(strip, works).performClick();
        assertEquals(View.GONE, strip.getVisibility());
        assertTrue(ZXBusAfinalDbUtil.findSysInfoModes().isEmpty());
    }

    @Test
    public void theShopsInViewAreMarkedOnTheMap() throws Exception {
        AMap aMap = ((MapView) map.findViewById(R.id.mapview)).getMap();
        // a few seconds after the map stops, the shops inside it
        TestBackend.await(() -> {
            BusTesting.runFor(3000);
            return shop(aMap, "大十字便利店") != null;
        });
        Marker shop = shop(aMap, "大十字便利店");
        assertEquals(new LatLng(26.5801, 106.7131), shop.getPosition());
        assertEquals("S286001", ((ShopsInfo) shop.getObject()).getShopId());
        // the bookshop by 喷水池 is off the screen
        assertNull(shop(aMap, "喷水池书店"));
    }

    /**
     * Matching both the title and a ShopsInfo object skips station or bus markers with the same
     * title; the first match is returned, or null.
     */
    private static Marker shop(AMap map, String name) throws ReflectiveOperationException {
        for (Marker marker : markers(map)) {
            if (name.equals(marker.getTitle()) && marker.getObject() instanceof ShopsInfo) {
                return marker;
            }
        }
        return null;
    }
}
