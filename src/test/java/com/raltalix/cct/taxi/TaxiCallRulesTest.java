/*
 * Drives the taxi-hailing screens under Robolectric against a test backend, checking the rules for
 * calling and cancelling a taxi, detecting a driver's acceptance with or without a push, following
 * the driver's pushes during a trip, and the stored place history. Each test gets a logged-in
 * TaxiTesting helper from logIn, which it uses to start activities, read backend orders and inject
 * driver actions, and close releases that helper afterwards. Asynchronous steps are waited on with
 * TestBackend.await until a view or toast appears. Navigation is checked through the intent the
 * activity under test started.
 */
package com.raltalix.cct.taxi;

import android.content.Intent;
import android.widget.ListView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.taxi.activity.TaxiDetailsActivity;
import com.raltalix.cct.taxi.activity.TaxiEvluateActivity;
import com.raltalix.cct.taxi.activity.TaxiPayActivity;
import com.raltalix.cct.taxi.activity.TaxiPoiResultActivity;
import com.raltalix.cct.taxi.activity.TaxirufActivity;
import com.raltalix.cct.taxi.entity.TaxiPoiHistoryModel;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;
import com.raltalix.cct.taxi.utils.TaxiAfinalDbUtils;
import com.raltalix.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.raltalix.cct.taxi.TaxiJobsTest.picked;
import static com.raltalix.cct.taxi.TaxiTesting.click;
import static com.raltalix.cct.taxi.TaxiTesting.lastToast;
import static com.raltalix.cct.taxi.TaxiTesting.shown;
import static com.raltalix.cct.taxi.TaxiTesting.started;
import static com.raltalix.cct.taxi.TaxiTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules hailing and following a taxi rest on: calling and cancelling a call, finding the acceptance, the trip's pushes, place history. */
@RunWith(RobolectricTestRunner.class)
public class TaxiCallRulesTest {    private TaxiTesting t;
    @Before
    public void logIn() throws Exception {
        t = new TaxiTesting().logIn();
    }
    @After
    public void close() throws Exception {
        t.close();
    }
    /**
     * Starts the call screen and fills in only the destination through the picker helper, leaving
     * the start as the screen sets it.
     */
    private TaxirufActivity callReadyTo(String destination) {
        TaxirufActivity screen = t.start(TaxirufActivity.class);
        picked(screen, R.id.taxiruf_edt_end, destination);
        return screen;
    }
    @Test
    public void aWaitingCallIsCancelledUnlessADriverTookItMeanwhile() throws Exception {
        TaxirufActivity screen = callReadyTo("甲秀楼");
        click(screen, R.id.taxiruf_tv_submit);
        TestBackend.await(() -> shown(screen.findViewById(R.id.textruf_waveView)));
        // The first entry of the backend's order list is taken as the call just submitted, read
        // once the waiting view shows.
        String first = t.orders().get(0).getAsJsonObject().get("orderId").getAsString();
        // Cancelling goes through the cancel button of the most recently shown dialog, the one
        // raised while the call waits.
        ShadowDialog.getLatestDialog().findViewById(R.id.send_orders_tv_cancel).performClick();
        TestBackend.await(() -> shown(screen.findViewById(R.id.taxiruf_lin_order)));
        // The cancelled order must end with status 21, unlike the 23 expected below when a driver
        // accepted before the cancel.
        assertEquals(21, t.status(first));

        click(screen, R.id.taxiruf_tv_submit);
        TestBackend.await(() -> shown(screen.findViewById(R.id.textruf_waveView)));
        String second = t.orders().get(0).getAsJsonObject().get("orderId").getAsString();
        // The driver accepts before the user taps cancel, so the cancel must not win; the details
        // screen must open for this same order instead.
        t.driverAccepts(second);
        ShadowDialog.getLatestDialog().findViewById(R.id.send_orders_tv_cancel).performClick();
        Intent trip = started(screen);
        assertEquals(TaxiDetailsActivity.class.getName(), trip.getComponent().getClassName());
        PushOrderReceivingModel model = (PushOrderReceivingModel) trip.getSerializableExtra("receivingModel");
        assertEquals(second, model.getOrderId());
        assertEquals(23, t.status(second));
        TaxiDetailsActivity details = t.start(TaxiDetailsActivity.class, trip);
        // The driver name shown must match the pushed model's and carry the expected suffix.
        assertEquals(model.getDriverName(), text(details, R.id.taxi_details_tv_name));
        assertTrue(text(details, R.id.taxi_details_tv_name).endsWith("师傅"));
    }
    @Test
    public void anAcceptanceWithoutPushIsFoundByPolling() throws Exception {
        TaxirufActivity screen = callReadyTo("甲秀楼");
        click(screen, R.id.taxiruf_tv_submit);
        TestBackend.await(() -> shown(screen.findViewById(R.id.textruf_waveView)));
        String orderId = t.orders().get(0).getAsJsonObject().get("orderId").getAsString();
        // No pushes are delivered in this test, so the details intent below can only come from the
        // screen polling the backend.
        t.driverAccepts(orderId);
        Intent trip = started(screen);
        PushOrderReceivingModel model = (PushOrderReceivingModel) trip.getSerializableExtra("receivingModel");
        assertEquals(orderId, model.getOrderId());
        TaxiDetailsActivity details = t.start(TaxiDetailsActivity.class, trip);
        assertTrue(text(details, R.id.taxi_details_tv_name).endsWith("师傅"));
        assertEquals("甲秀楼", text(details, R.id.taxi_details_tv_endaddre));
    }
    @Test
    public void aCallNeedsTwoPlacesAndAFreeTaxiNearTheStart() throws Exception {
        TaxirufActivity screen = t.start(TaxirufActivity.class);
        // Submitting with neither place chosen must only show a toast.
        click(screen, R.id.taxiruf_tv_submit);
        assertEquals("请选择出发地和目的地", lastToast());
        picked(screen, R.id.taxiruf_edt_end, "大十字");
        click(screen, R.id.taxiruf_tv_submit);
        // This toast after choosing only the destination means the start the screen fills in by
        // itself is the same place.
        assertEquals("出发地和目的地不能相同", lastToast());
        // 花溪 has no taxi within 3 km
        picked(screen, R.id.taxiruf_edt_start, "贵州大学");
        picked(screen, R.id.taxiruf_edt_end, "花溪公园");
        click(screen, R.id.taxiruf_tv_submit);
        // The nearby-taxi check is asynchronous, so the test waits for its toast rather than
        // asserting at once.
        TestBackend.await(() -> "附近暂无车辆！".equals(lastToast()));
        assertTrue(shown(screen.findViewById(R.id.taxiruf_lin_order)));
        // A failed nearby check must leave the form visible and create no order.
        assertTrue(t.orders().isEmpty());
    }
    @Test
    public void theTripFollowsTheDriversPushes() throws Exception {
        // An accepted order is prepared straight through the helper, without going through the
        // call screen.
        String offline = t.newOrder();
        PushOrderReceivingModel order = t.acceptedOrder(offline);
        TaxiDetailsActivity trip = t.start(TaxiDetailsActivity.class,
                new Intent(TccApplication.getInstance(), TaxiDetailsActivity.class).putExtra("receivingModel", order));
        assertTrue(shown(trip.findViewById(R.id.taxi_details_top_tv_cancel)));
        // Pushes queued by hera take effect only when deliverPushes runs, which is why the button
        // is still checked as shown before it.
        t.hera("driver_receive_taxi_user", "orderId", offline);
        t.deliverPushes();
        assertFalse(shown(trip.findViewById(R.id.taxi_details_top_tv_cancel)));
        // paid to the driver at the destination: the rating screen follows
        t.hera("taxi_driver_select_pay_method", "orderId", offline, "payType", "2", "cost", "18");
        t.deliverPushes();
        Intent rating = started(trip);
        assertEquals(TaxiEvluateActivity.class.getName(), rating.getComponent().getClassName());
        PushOrderReceivingModel rated = (PushOrderReceivingModel) rating.getSerializableExtra("orderReceivingModel");
        assertEquals(offline, rated.getOrderId());
        // The model handed to the rating screen must carry status 8.
        assertEquals(8, rated.getStatus());
        assertTrue(trip.isFinishing());

        // asked to pay online: the payment screen takes the trip's place
        String online = t.newOrder();
        order = t.acceptedOrder(online);
        TaxiDetailsActivity second = t.start(TaxiDetailsActivity.class,
                new Intent(TccApplication.getInstance(), TaxiDetailsActivity.class).putExtra("receivingModel", order));
        // Both pushes are queued and then delivered in one batch; the payment screen must still be
        // the result.
        t.hera("driver_receive_taxi_user", "orderId", online);
        t.hera("taxi_driver_select_pay_method", "orderId", online, "payType", "1", "cost", "26");
        t.deliverPushes();
        Intent pay = started(second);
        assertEquals(TaxiPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(online, pay.getStringExtra("orderId"));
        // The cost from the push must reach the payment screen unchanged as the totalCost string.
        assertEquals("26", pay.getStringExtra("totalCost"));
        assertTrue(second.isFinishing());
    }
    @Test
    public void placeHistoryKeepsTheTenNewestOnceEachAndClears() throws Exception {
        // Clearing first means the list holds only the places this test saves.
        TaxiAfinalDbUtils.clearHistory();
        // Eleven distinct addresses are saved, one more than the history keeps.
        for (int i = 1; i <= 11; i++) {
            TaxiPoiHistoryModel place = new TaxiPoiHistoryModel();
            place.setAddress("地点" + i);
            TaxiAfinalDbUtils.saveHistory(place);
        }
        TaxiPoiHistoryModel again = new TaxiPoiHistoryModel();
        again.setAddress("地点5");
        // Saving an address already stored must return false.
        assertFalse(TaxiAfinalDbUtils.saveHistory(again));

        TaxiPoiResultActivity screen = t.start(TaxiPoiResultActivity.class,
                new Intent(TccApplication.getInstance(), TaxiPoiResultActivity.class).putExtra("poiType", 2002));
        ListView history = screen.findViewById(R.id.taxi_poi_lv_history);
        // Worked through: of 11 saved, 10 remain, newest first, so 地点11 leads, 地点2 is last, 地点1 is
        // dropped and 地点5 appears once.
        assertEquals(10, history.getAdapter().getCount());
        assertEquals("地点11", ((TaxiPoiHistoryModel) history.getAdapter().getItem(0)).getAddress());
        assertEquals("地点2", ((TaxiPoiHistoryModel) history.getAdapter().getItem(9)).getAddress());

        // Tapping the view that clears the history must empty both the list and the store, and the
        // same view then shows the empty-history text.
        click(screen, R.id.taxi_poi_tv_nothistory);
        assertEquals(0, history.getAdapter().getCount());
        assertEquals("暂无历史记录", text(screen, R.id.taxi_poi_tv_nothistory));
        assertTrue(TaxiAfinalDbUtils.findAllHistory().isEmpty());
    }

}
