/*
 * These Robolectric tests cover the arrival reminder: the bells on a line's station rows choose a
 * boarding stop and an alighting stop, and ZXBusRemindService polls bus positions and shows an
 * alert dialog as the bus nears each of them. Each test starts from a fresh app with the main map
 * open on city id 286, and places the line's bus through BusRoutesTest.busAt. The service is built
 * from the intent started by the first bell tap, gets a startCommand on every tap, and is
 * destroyed after the test. Helpers count the position polls in the server's request log, gather
 * the alert dialogs, and read each row's bell drawable.
 */
package com.raltalix.cct.bus;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.activity.ZXBusLineDetailActivity;
import com.raltalix.cct.bus.activity.ZXBusMainTabActivity;
import com.raltalix.cct.bus.activity.ZXBusSearchActivity;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.service.ZXBusRemindService;
import com.raltalix.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import backend.BackendServer;

import static com.raltalix.cct.bus.BusTesting.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The arrival reminder: the service alerts when the watched bus nears the stations. */
@RunWith(RobolectricTestRunner.class)
public class BusReminderTest {
    private static BackendServer server;
    private CitiesAndRoadManger manager;
    private ZXBusMainTabActivity map;
    /**
     * Null until the first bell tap of a test, because JUnit builds a new test object for each
     * test method.
     */
    private ServiceController<ZXBusRemindService> service;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    @Before
    public void openMap() throws Exception {
        manager = BusTesting.freshStart();
        map = BusTesting.open(ZXBusMainTabActivity.class, new Intent());
        TestBackend.await(() -> manager.mSelectedCityModel.getCityId() == 286);
    }

    @After
    public void closeScreens() throws Exception {
        // Still null when a test taps no bell, so there is nothing to destroy.
        if (service != null) {
            service.destroy();
        }
        BusTesting.close();
        // store creates the counter if it is absent, so this reset to 0 works in any test order
        // and keeps an offset from carrying into the next test.
        server.state.store("busClockOffset", AtomicLong::new).set(0);
    }

    /**
     * The first search result is the one opened, so the keyword must bring the wanted line to the
     * top; the wait on peekNextStartedActivity covers a detail screen started only after the
     * click's work completes.
     */
    private ZXBusLineDetailActivity openLine(String keyword) throws Exception {
        BusTesting.tap(map, R.id.line_quer_bus);
        ZXBusSearchActivity search = BusTesting.follow(map, ZXBusSearchActivity.class);
        ((EditText) search.findViewById(R.id.serach_keywords_edit)).setText(keyword);
        ListView results = search.findViewById(R.id.search_listview);
        TestBackend.await(() -> results.getAdapter().getCount() > 0);
        results.performItemClick(null, 0, 0);
        TestBackend.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        return BusTesting.follow(search, ZXBusLineDetailActivity.class);
    }

    /** Taps the bell of a station row; the service it starts is run (started again on later taps). */
    private void bell(ListView stations, int row) {
        // A row view built by getView with no convertView runs the adapter's click handler, even
        // though the row is never attached to the list.
        View view = stations.getAdapter().getView(row, null, stations);
        view.findViewById(R.id.notify_layout).performClick();
        Intent start;
        // The started-service queue is drained past other services until the reminder's intent
        // turns up or the queue is empty.
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (start != null && !ZXBusRemindService.class.getName().equals(start.getComponent().getClassName()));
        assertTrue("the bell starts the reminder", start != null);
        // Later taps reuse the same controller and deliver another startCommand, as startService
        // does for a service that is already running.
        if (service == null) {
            service = Robolectric.buildService(ZXBusRemindService.class, start).create();
        }
        service.startCommand(0, 1);
    }

    /**
     * Every request in the shared server's log counts, so callers compare against a count taken
     * earlier rather than against an absolute number.
     */
    private static int polls() {
        int polls = 0;
        for (BackendServer.Request request : server.received()) {
            polls += request.path.endsWith("/query_bus_pos") ? 1 : 0;
        }
        return polls;
    }

    /** The reminder alerts shown so far, oldest first. */
    private static List<Dialog> alerts() {
        List<Dialog> alerts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs that contain the reminder's message view are kept, so other dialogs do
            // not change the count or the order.
            if (dialog.findViewById(R.id.custom_dialog_tv_message) != null) {
                alerts.add(dialog);
            }
        }
        return alerts;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.custom_dialog_tv_message)).getText().toString();
    }

    /** The bell icon of each station row. */
    private static List<Integer> bells(ListView stations) {
        List<Integer> bells = new ArrayList<>();
        for (int i = 0; i < stations.getAdapter().getCount(); i++) {
            ImageView bell = stations.getAdapter().getView(i, null, stations).findViewById(R.id.remind_image);
            // getCreatedFromResId gives the drawable's resource id, which is then compared with
            // R.drawable.arrival_remind and arrival_unremind.
            bells.add(shadowOf(bell.getDrawable()).getCreatedFromResId());
        }
        return bells;
    }

    @Test
    public void theReminderAlertsAsTheBusNearsTheBoardingAndThenTheAlightingStop() throws Exception {
        // 1路 towards 黔灵山公园: its one bus on the road has just left 贵阳站
        BusRoutesTest.busAt(server, 1001, 0, 0, 10);
        ZXBusLineDetailActivity detail = openLine("1");
        ListView stations = detail.findViewById(R.id.line_detail_listview);
        // With rows 3 and 4 belled, rows 3 and 4 of the seven show the on icon and the rest show
        // the off icon.
        bell(stations, 3);
        bell(stations, 4);
        int on = R.drawable.arrival_remind;
        int off = R.drawable.arrival_unremind;
        assertEquals(Arrays.asList(off, off, off, on, on, off, off), bells(stations));

        int asked = polls();
        BusTesting.runFor(5000);
        // At least two new polls must arrive after the snapshot, so the service has seen the
        // far-away bus before the test asserts there is no alert.
        TestBackend.await(() -> polls() > asked + 1);
        BusTesting.runFor(100);
        assertTrue(alerts().isEmpty());

        // now it has left 河滨公园, the stop before 大十字
        BusRoutesTest.busAt(server, 1001, 0, 2, 10);
        // Each round runs 5000 ms so that the service polls again before the alerts are counted.
        TestBackend.await(() -> {
            BusTesting.runFor(5000);
            return alerts().size() == 1;
        });
        Dialog boarding = alerts().get(0);
        assertEquals("1路公交车快到 大十字（站） 请您做好上车或者下车准备", message(boarding));
        // The dismissed dialog is still listed by alerts(), so the next wait looks for a count of
        // two.
        boarding.findViewById(R.id.custom_dialog_btn_positive).performClick();

        // the bus has left 大十字 and is three quarters of the way to 喷水池
        BusRoutesTest.busAt(server, 1001, 0, 3, 90);
        TestBackend.await(() -> {
            BusTesting.runFor(5000);
            return alerts().size() == 2;
        });
        assertEquals("1路公交车快到 喷水池（站） 请您做好上车或者下车准备", message(alerts().get(1)));
        // both alerts given and spoken, the service ends
        TestBackend.await(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void bellsMoveAndClearTheStopsAndTheReminderOutlivesItsScreen() throws Exception {
        // no bus nears the stops tapped here
        BusRoutesTest.busAt(server, 1001, 0, 0, 10);
        ZXBusLineDetailActivity detail = openLine("1");
        ListView stations = detail.findViewById(R.id.line_detail_listview);
        int on = R.drawable.arrival_remind;
        int off = R.drawable.arrival_unremind;
        // a stop before the boarding one becomes the boarding one, the old one the alighting one
        bell(stations, 4);
        bell(stations, 2);
        assertEquals("河滨公园", manager.remindModel.getOriginatingStationModel().getStationName());
        assertEquals("喷水池", manager.remindModel.getTerminalStationModel().getStationName());
        // a tap on the boarding stop clears it and the alighting stop takes its place
        bell(stations, 2);
        assertEquals("喷水池", manager.remindModel.getOriginatingStationModel().getStationName());
        assertEquals(null, manager.remindModel.getTerminalStationModel());
        // Row 5 then fills the empty alighting slot, which turns on the bells of rows 4 and 5.
        bell(stations, 5);
        assertEquals(Arrays.asList(off, off, off, off, on, on, off), bells(stations));

        // looking at the line again keeps the reminder
        BusTesting.close();
        map = BusTesting.open(ZXBusMainTabActivity.class, new Intent());
        ListView again = openLine("1").findViewById(R.id.line_detail_listview);
        assertEquals(Arrays.asList(off, off, off, off, on, on, off), bells(again));
    }
}
