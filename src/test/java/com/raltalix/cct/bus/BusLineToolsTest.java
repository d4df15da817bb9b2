/*
 * Robolectric tests for two tools on a bus line's detail screen: sharing the line as a picture,
 * and reporting an error in it. One backend is started for the whole class, and each test begins
 * from a fresh start with the main map open and city 286 selected. The openLine helper goes from
 * the map through the search screen to the detail of the line found by a keyword. The correction
 * tests check what the backend kept by reading its shared "busCorrections" list.
 */
package com.raltalix.cct.bus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.raltalix.cct.R;
import com.raltalix.cct.base.common.Constant;
import com.raltalix.cct.bus.activity.ZXBusCorrectionMapActivity;
import com.raltalix.cct.bus.activity.ZXBusLineCorrectionActivity;
import com.raltalix.cct.bus.activity.ZXBusLineDetailActivity;
import com.raltalix.cct.bus.activity.ZXBusMainTabActivity;
import com.raltalix.cct.bus.activity.ZXBusSearchActivity;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.raltalix.cct.bus.BusTesting.markers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a line as a picture, reporting an error in a line. */
@RunWith(RobolectricTestRunner.class)
public class BusLineToolsTest {
    private static BackendServer server;
    private CitiesAndRoadManger manager;
    private ZXBusMainTabActivity map;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    @Before
    public void openMap() throws Exception {
        // The wait below makes every test start with city 286 selected, so searches and reports
        // run against that city and not against whatever city was chosen before location finished.
        manager = BusTesting.freshStart();
        map = BusTesting.open(ZXBusMainTabActivity.class, new Intent());
        TestBackend.await(() -> manager.mSelectedCityModel.getCityId() == 286);
    }

    @After
    public void closeScreens() throws Exception {
        BusTesting.close();
    }

    /** The detail of the line found by the keyword on the search screen. */
    private ZXBusLineDetailActivity openLine(String keyword) throws Exception {
        // Taps the line query button, types the keyword and waits for results, then clicks the
        // first row. The keyword must therefore put the wanted line first in the list.
        BusTesting.tap(map, R.id.line_quer_bus);
        ZXBusSearchActivity search = BusTesting.follow(map, ZXBusSearchActivity.class);
        ((EditText) search.findViewById(R.id.serach_keywords_edit)).setText(keyword);
        ListView results = search.findViewById(R.id.search_listview);
        TestBackend.await(() -> results.getAdapter().getCount() > 0);
        results.performItemClick(null, 0, 0);
        // The result click starts the detail only after an asynchronous request, so following
        // straight away could find no started activity.
        TestBackend.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        return BusTesting.follow(search, ZXBusLineDetailActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Projects the coordinate to a screen pixel with the map's current projection, then sends a
     * down and an up at that pixel 50 ms apart, which the map takes as a single tap.
     */
    private static void tapMap(MapView view, LatLng where) {
        Point point = view.getMap().getProjection().toScreenLocation(where);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
    }

    /**
     * Returns the first marker whose title starts with the prefix. Markers with a null title are
     * skipped, and the result is null when no title matches.
     */
    private static Marker titled(AMap map, String prefix) throws ReflectiveOperationException {
        for (Marker marker : markers(map)) {
            if (marker.getTitle() != null && marker.getTitle().startsWith(prefix)) {
                return marker;
            }
        }
        return null;
    }

    @Test
    public void sharingALineWritesItsPicture() throws Exception {
        // The picture is written in the background after the share tap, so the test waits for the
        // file to appear instead of checking it at once.
        File picture = new File(Constant.ZXBUS_SDCARD_IMGS_BASEPATH, "zxbus_share_linedetail.png");
        ZXBusLineDetailActivity detail = openLine("1");
        detail.findViewById(R.id.line_detail_share_layout).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // the map with the line's page and title bar above it, as wide as the screen
        TestBackend.await(picture::exists);
        Bitmap written = BitmapFactory.decodeFile(picture.getPath());
        // The width must equal the map view's width, and the height must be strictly greater
        // because the title bar and the line's page are stacked above the map.
        assertEquals(detail.findViewById(R.id.mapview).getWidth(), written.getWidth());
        assertTrue(written.getHeight() > detail.findViewById(R.id.mapview).getHeight());
        // Choosing the QQ entry is expected to close the share dialog.
        share.findViewById(R.id.shareQQLayout).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void aLineErrorIsReportedWithAPointOnTheMap() throws Exception {
        ZXBusLineDetailActivity detail = openLine("1");
        detail.findViewById(R.id.line_detail_correction_layout).performClick();
        ZXBusLineCorrectionActivity form = BusTesting.follow(detail, ZXBusLineCorrectionActivity.class);
        // The form's heading joins the line name and the direction it runs in.
        assertEquals("纠错路线 : 1路（开往黔灵山公园）", text(form, R.id.lien_correction_linename));

        // a point on the line's map: its street, then a picture of the spot back on the form
        form.findViewById(R.id.selected_point_view).performClick();
        ZXBusCorrectionMapActivity pointMap = BusTesting.follow(form, ZXBusCorrectionMapActivity.class);
        assertEquals("1路", text(pointMap, R.id.common_topbar_title));
        MapView mapView = pointMap.findViewById(R.id.mapview);
        tapMap(mapView, new LatLng(26.5822, 106.7180));
        // The pin is looked up right after the tap, while its title still says "正在搜索"; that title
        // is replaced by the street once the address lookup answers.
        Marker pin = titled(mapView.getMap(), "正在搜索");
        TestBackend.await(() -> !pin.getTitle().startsWith("正在搜索"));
        assertEquals("中华北路", pin.getTitle());
        // Committing works here only because the address has already arrived; the last test shows
        // the map refusing a commit before that.
        pointMap.findViewById(R.id.common_topbar_commit_layout).performClick();
        TestBackend.await(pointMap::isFinishing);
        // Returning to the form delivers the map's result, which fills the position text and the
        // screenshot.
        BusTesting.back(form);
        LatLng spot = pin.getPosition();
        // The expected text is built from Java's default double-to-string form, so the form must
        // print the pin's coordinates unrounded.
        assertEquals("经纬度：" + spot.latitude + "," + spot.longitude, text(form, R.id.posi_info_text));
        assertTrue(((ImageView) form.findViewById(R.id.poi_screen_shot_img)).getDrawable() instanceof BitmapDrawable);

        ((EditText) form.findViewById(R.id.line_correction_edit)).setText("喷水池站已迁到中华北路北口");
        ((EditText) form.findViewById(R.id.line_correction_tel)).setText("13800000001");
        form.findViewById(R.id.common_topbar_commit_layout).performClick();
        TestBackend.await(form::isFinishing);
        assertEquals("提交成功！谢谢您对智行公交的支持", ShadowToast.getTextOfLatestToast());
        // The last entry is used because the store is shared with every earlier test in the class.
        Map<String, String> kept = corrections().get(corrections().size() - 1);
        // Road 1001 is the line found by keyword "1", direction "0" is the page the detail opens
        // on, and city "286" comes from the setup.
        assertEquals("1001", kept.get("roadId"));
        assertEquals("0", kept.get("direction"));
        assertEquals("286", kept.get("cityId"));
        assertEquals("13800000001", kept.get("tel"));
        assertEquals("喷水池站已迁到中华北路北口", kept.get("content"));
        // Coordinates are kept as strings, so they are parsed and compared within 1e-9.
        assertEquals(spot.latitude, Double.parseDouble(kept.get("latitude")), 1e-9);
        assertEquals(spot.longitude, Double.parseDouble(kept.get("longitude")), 1e-9);
    }

    private static List<Map<String, String>> corrections() {
        // Reads the backend state's list named "busCorrections", passing ArrayList::new as its
        // supplier.
        return server.state.store("busCorrections", ArrayList::new);
    }

    @Test
    public void aReportNeedsItsTextAndAPointWithAnAddressAndStaysWhenNotSent() throws Exception {
        ZXBusLineDetailActivity detail = openLine("1");
        detail.findViewById(R.id.line_detail_correction_layout).performClick();
        ZXBusLineCorrectionActivity form = BusTesting.follow(detail, ZXBusLineCorrectionActivity.class);
        // Counted before any submit, so the last check can prove the refused report added nothing.
        int before = corrections().size();

        // no text: nothing is sent
        form.findViewById(R.id.common_topbar_commit_layout).performClick();
        // The empty-text check answers with a toast right away, so no waiting is needed.
        assertEquals("请填写纠错内容", ShadowToast.getTextOfLatestToast());

        // the map takes no point before one is tapped, nor while its address is being looked up
        form.findViewById(R.id.selected_point_view).performClick();
        ZXBusCorrectionMapActivity pointMap = BusTesting.follow(form, ZXBusCorrectionMapActivity.class);
        pointMap.findViewById(R.id.common_topbar_commit_layout).performClick();
        assertEquals(pointMap.getString(R.string.correct_no_select_point), ShadowToast.getTextOfLatestToast());
        MapView mapView = pointMap.findViewById(R.id.mapview);
        tapMap(mapView, new LatLng(26.5822, 106.7180));
        pointMap.findViewById(R.id.common_topbar_commit_layout).performClick();
        // Committing straight after the tap comes before the address callback, so the map refuses
        // with a different message and stays open.
        assertEquals(pointMap.getString(R.string.correct_no_search_callback), ShadowToast.getTextOfLatestToast());
        assertFalse(pointMap.isFinishing());
        // Every screen is closed, and the main map is reopened below so the next report starts
        // from a new detail.
        BusTesting.close();

        // a report the backend can't take keeps the form and its text
        map = BusTesting.open(ZXBusMainTabActivity.class, new Intent());
        detail = openLine("1");
        detail.findViewById(R.id.line_detail_correction_layout).performClick();
        ZXBusLineCorrectionActivity again = BusTesting.follow(detail, ZXBusLineCorrectionActivity.class);
        ((EditText) again.findViewById(R.id.line_correction_edit)).setText("   ");
        again.findViewById(R.id.common_topbar_commit_layout).performClick();
        TestBackend.await(() -> "提交失败！请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(before, corrections().size());
    }
}
