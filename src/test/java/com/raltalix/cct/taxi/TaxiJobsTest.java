/*
 * Drives each taxi job end to end under Robolectric against the backend that TaxiTesting starts.
 * Before each test a new user is logged in, and afterwards close ends that user's open trips so
 * the seeded taxis are free for the next test. Tests open real activities with the intents the app
 * would send and act on their views through TaxiTesting's helpers. They wait with
 * TestBackend.await for network replies before asserting. Driver-side steps are made as backend
 * calls, and pushes reach the app only through deliverPushes. TaxiOrderRulesTest reuses place,
 * picked, ordersPage, rows and row.
 */
package com.raltalix.cct.taxi;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceData;
import com.google.gson.JsonObject;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.taxi.activity.TaxiDetailsActivity;
import com.raltalix.cct.taxi.activity.TaxiEvluateActivity;
import com.raltalix.cct.taxi.activity.TaxiListFragment;
import com.raltalix.cct.taxi.activity.TaxiPayActivity;
import com.raltalix.cct.taxi.activity.TaxiPoiResultActivity;
import com.raltalix.cct.taxi.activity.TaxirufActivity;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;
import com.raltalix.testing.FreshStart;
import com.raltalix.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.raltalix.cct.taxi.TaxiTesting.click;
import static com.raltalix.cct.taxi.TaxiTesting.lastToast;
import static com.raltalix.cct.taxi.TaxiTesting.markerTitles;
import static com.raltalix.cct.taxi.TaxiTesting.shown;
import static com.raltalix.cct.taxi.TaxiTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The taxi jobs, each started where the app starts it: hail, pick a place, follow the trip, pay, rate, my orders. */
@RunWith(RobolectricTestRunner.class)
public class TaxiJobsTest {
    /**
     * Set again by logIn before every test and closed after it; every backend call, screen start
     * and push delivery below goes through it.
     */
    private TaxiTesting t;

    @Before
    public void logIn() throws Exception {
        // logIn first waits until the app reports a latitude above zero, so the map screen has a
        // position before any test opens it.
        t = new TaxiTesting().logIn();
    }

    @After
    public void close() throws Exception {
        // Closes the opened screens, then cancels orders left at status 20 or 23 and ends those at
        // 24; a taxi left busy could make driverAccepts in a later test find no free car.
        t.close();
    }

    static PoiItem place(String name) {
        // Looks the name up in the first city's seed POIs; a name not in the data fails the test
        // with an AssertionError carrying the name instead of returning null.
        for (ServiceData.Poi poi : ServiceData.firstCity().pois) {
            if (poi.name.equals(name)) {
                return PoiItem.of(poi);
            }
        }
        throw new AssertionError(name);
    }

    /** The place picker answers the map screen's request as TaxiPoiResultActivity does. */
    static void picked(TaxirufActivity screen, int field, String name) {
        click(screen, field);
        // Tapping the field must start TaxiPoiResultActivity for a result, and the poiType put on
        // that request is sent back unchanged with result code 2001, as the picker itself returns.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TaxiPoiResultActivity.class.getName(), request.intent.getComponent().getClassName());
        // Robolectric also records a start-for-result in the plain started list; draining it here
        // lets a later getNextStartedActivity see only the next real screen, such as the trip
        // screen in hailATaxi.
        shadowOf(screen).getNextStartedActivity();
        int poiType = request.intent.getIntExtra("poiType", 0);
        shadowOf(screen).receiveResult(request.intent, 2001,
                new Intent().putExtra("focusAddress", place(name)).putExtra("poiType", poiType));
    }

    @Test
    @Config(application = FreshStart.class)
    public void hailATaxi() throws Exception {
        TaxirufActivity screen = t.start(TaxirufActivity.class);
        // centred on the user, with the free taxis within 1 km
        TestBackend.await(() -> markerTitles(screen.getAmap()).contains("贵A·T1001"));
        // This check runs only after the wait, so the missing plate means it was left out while
        // nearby markers were already shown.
        assertFalse(markerTitles(screen.getAmap()).contains("贵A·T1004"));
        assertEquals("大十字", text(screen, R.id.taxiruf_edt_start));

        picked(screen, R.id.taxiruf_edt_end, "甲秀楼");
        assertEquals("甲秀楼", text(screen, R.id.taxiruf_edt_end));
        // Submitting shows the wave view and keeps the order panel hidden until a driver accepts;
        // orders() lists newest first, so index 0 is the order just sent.
        click(screen, R.id.taxiruf_tv_submit);
        TestBackend.await(() -> shown(screen.findViewById(R.id.textruf_waveView)));
        assertFalse(shown(screen.findViewById(R.id.taxiruf_lin_order)));
        JsonObject order = t.orders().get(0).getAsJsonObject();
        assertEquals("大十字", order.get("startAdd").getAsString());
        assertEquals("甲秀楼", order.get("endAdd").getAsString());
        assertEquals("1", order.get("rideCount").getAsString());

        // driverAccepts changes only backend state; the app learns of it when deliverPushes hands
        // the accept push to ZIntentService and idles the main looper, and then the map screen
        // starts the trip screen with the push's model at status 23.
        t.driverAccepts(order.get("orderId").getAsString());
        t.deliverPushes();
        Intent trip = shadowOf(screen).getNextStartedActivity();
        assertEquals(TaxiDetailsActivity.class.getName(), trip.getComponent().getClassName());
        PushOrderReceivingModel model = (PushOrderReceivingModel) trip.getSerializableExtra("receivingModel");
        assertEquals(order.get("orderId").getAsString(), model.getOrderId());
        assertEquals(23, model.getStatus());
        assertTrue(shown(screen.findViewById(R.id.taxiruf_lin_order)));
    }

    @Test
    public void pickAPlaceBySearchAndFromHistory() throws Exception {
        // Started as a picker for a result with poiType 2003; the result must carry the same value
        // back, checked below.
        Intent intent = new Intent(TccApplication.getInstance(), TaxiPoiResultActivity.class).putExtra("poiType", 2003);
        TaxiPoiResultActivity screen = t.start(TaxiPoiResultActivity.class, intent);
        ((EditText) screen.findViewById(R.id.poiresult_edt_eddre)).setText("博物馆");
        // Typing alone starts the search; the results layout turns visible only when the reply
        // arrives, and the list is its first child.
        RelativeLayout results = screen.findViewById(R.id.poiresult_re_info);
        TestBackend.await(() -> shown(results));
        ListView list = (ListView) results.getChildAt(0);
        assertEquals("贵州省博物馆", ((PoiItem) list.getAdapter().getItem(0)).getTitle());
        // Picking a row returns code 2001 with the PoiItem and finishes the screen; it also stores
        // the place in the history that the second start shows.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(2001, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("贵州省博物馆", result.<PoiItem>getParcelableExtra("focusAddress").getTitle());
        assertEquals(2003, result.getIntExtra("poiType", 0));
        assertTrue(screen.isFinishing());

        // the next time, the place is in the history; tapping it searches it again
        TaxiPoiResultActivity again = t.start(TaxiPoiResultActivity.class, intent);
        // On the second start the history lists the stored place under the clear-history label;
        // tapping its address copies it into the search field, which searches again.
        ListView history = again.findViewById(R.id.taxi_poi_lv_history);
        assertEquals("清空历史记录", text(again, R.id.taxi_poi_tv_nothistory));
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("贵州省博物馆", ((TextView) row.findViewById(R.id.adapter_taxi_poi_tv_address)).getText().toString());
        row.findViewById(R.id.adapter_taxi_poi_tv_address).performClick();
        assertEquals("贵州省博物馆", text(again, R.id.poiresult_edt_eddre));
        TestBackend.await(() -> shown(again.findViewById(R.id.poiresult_re_info)));
    }

    @Test
    public void followTheTripAndCancelIt() throws Exception {
        // acceptedOrder returns the model parsed from the accept push, so the details screen gets
        // the same extra the map screen passes it.
        PushOrderReceivingModel order = t.acceptedOrder(t.newOrder());
        TaxiDetailsActivity screen = t.start(TaxiDetailsActivity.class,
                new Intent(TccApplication.getInstance(), TaxiDetailsActivity.class).putExtra("receivingModel", order));
        assertEquals(order.getDriverName(), text(screen, R.id.taxi_details_tv_name));
        assertEquals(order.getCarNo(), text(screen, R.id.taxi_details_tv_taxino));
        assertEquals("大十字", text(screen, R.id.taxi_details_tv_startaddre));
        // the whole trip, then the driver's live distance from the user
        TestBackend.await(() -> !text(screen, R.id.taxi_details_tv_whole).isEmpty());
        TestBackend.await(() -> text(screen, R.id.taxi_details_tv_distance).startsWith("司机距您"));

        // Cancel opens a confirm dialog first; only its confirm button sends the cancel, and the
        // screen finishes once the reply arrives, leaving status 21 in the backend.
        click(screen, R.id.taxi_details_top_tv_cancel);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancel_true).performClick();
        TestBackend.await(screen::isFinishing);
        assertEquals(21, t.status(order.getOrderId()));
    }

    @Test
    public void payTheOrderLeavesItUnpaidWithTheBankStandIn() throws Exception {
        // Brings the order to payment through the driver's calls: accept,
        // driver_receive_taxi_user, then the pay-method choice with pay type 1 and cost 23.5.
        String orderId = t.newOrder();
        t.driverAccepts(orderId);
        t.hera("driver_receive_taxi_user", "orderId", orderId);
        t.hera("taxi_driver_select_pay_method", "orderId", orderId, "payType", "1", "cost", "23.5");
        TaxiPayActivity screen = t.start(TaxiPayActivity.class, new Intent(TccApplication.getInstance(), TaxiPayActivity.class)
                .putExtra("orderId", orderId).putExtra("totalCost", "23.5"));
        // The fare is filled from the backend, so the wait for 23.5 makes sure the screen has
        // loaded before paying.
        TestBackend.await(() -> text(screen, R.id.taxi_pay_tv_fare).equals("23.5"));
        assertFalse(text(screen, R.id.taxi_pay_tv_name).isEmpty());

        // With no pay answer forced in this test, paying ends in the cancel toast; the order stays
        // at status 41 and the screen stays open for another try.
        click(screen, R.id.taxi_pay_tv_submit);
        TestBackend.await(() -> "支付取消".equals(lastToast()));
        assertEquals(41, t.status(orderId));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void rateTheDriverThenSeeTheRating() throws Exception {
        String orderId = t.newOrder();
        PushOrderReceivingModel order = t.acceptedOrder(orderId);
        t.hera("driver_receive_taxi_user", "orderId", orderId);
        t.hera("taxi_driver_arrive_destination", "orderId", orderId);
        // Status 8 is what the pay screen puts on the model it hands to rating, and with it the
        // rating screen takes a new rating.
        order.setStatus(8);
        Intent intent = new Intent(TccApplication.getInstance(), TaxiEvluateActivity.class).putExtra("orderReceivingModel", order);
        TaxiEvluateActivity screen = t.start(TaxiEvluateActivity.class, intent);
        ((RatingBar) screen.findViewById(R.id.taxi_evaluate_rb_star)).setRating(5);
        // Five stars shows the praise list with its label; clicking row 1's checkbox picks that
        // tag, and the typed text goes as a separate comment.
        assertEquals("非常满意", text(screen, R.id.taxi_evaluate_tv_evaluate));
        ListView praise = screen.findViewById(R.id.taxi_evaluate_lv_satisfy);
        praise.getAdapter().getView(1, null, praise).findViewById(R.id.evaluate_item_cb).performClick();
        ((EditText) screen.findViewById(R.id.evaluate_input)).setText("准时到达");
        // The screen finishes only after the backend stores the rating and moves the order to
        // status 16.
        click(screen, R.id.taxi_evluate_tv_submit);
        TestBackend.await(screen::isFinishing);
        assertEquals(16, t.status(orderId));

        // the rated order shows the stored rating, read-only
        order.setStatus(16);
        // With status 16 the screen loads the stored rating instead of taking one: the stars, each
        // chosen tag followed by a newline, the comment, and no submit button.
        TaxiEvluateActivity rated = t.start(TaxiEvluateActivity.class, intent.putExtra("orderReceivingModel", order));
        TestBackend.await(() -> shown(rated.findViewById(R.id.evaluate_tv_showcontent)));
        assertEquals(5f, ((RatingBar) rated.findViewById(R.id.taxi_evaluate_rb_star)).getRating(), 0f);
        assertEquals("车技一流\n", text(rated, R.id.evaluate_tv_showcontent));
        assertEquals("准时到达", text(rated, R.id.evaluate_tv_showinputcontent));
        assertFalse(shown(rated.findViewById(R.id.taxi_evluate_tv_submit)));
    }

    /** The orders tab's taxi page, as OrderMainFragment adds it to the main screen. */
    static TaxiListFragment ordersPage(TaxiTesting t) {
        // A bare FragmentActivity hosts the page, so the list runs without the main screen;
        // commitNow attaches it at once, so getView is non-null on return.
        FragmentActivity host = t.start(FragmentActivity.class);
        TaxiListFragment page = new TaxiListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    static ListAdapter rows(TaxiListFragment page) {
        ListAdapter adapter = ((ListView) page.getView().findViewById(R.id.orderlist_lv_taxi)).getAdapter();
        // Once a footer is added the list wraps its adapter in a HeaderViewListAdapter, so this
        // unwraps it to count and read order rows only; before any adapter is set it returns null,
        // which callers check.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static View row(TaxiListFragment page, int position) {
        // Builds a new row view from the unwrapped adapter, so positions count orders only, 0
        // being the newest.
        return rows(page).getView(position, null, (ListView) page.getView().findViewById(R.id.orderlist_lv_taxi));
    }

    @Test
    public void myOrdersOpenTheScreenTheirStateCallsFor() throws Exception {
        // One order cancelled through the passenger call and one accepted by a driver give the
        // list a row in each of two states, newest first.
        String cancelled = t.newOrder();
        t.passenger("cancle_taxi_order", "orderId", cancelled, "type", "1");
        String onTrip = t.newOrder();
        t.driverAccepts(onTrip);
        TaxiListFragment page = ordersPage(t);
        TestBackend.await(() -> rows(page) != null && rows(page).getCount() == 2);
        View newest = row(page, 0);
        assertEquals("大十字", ((TextView) newest.findViewById(R.id.taxi_orderlist_tv_startadd)).getText().toString());
        assertEquals("进行中", ((TextView) newest.findViewById(R.id.taxi_orderlist_tv_status)).getText().toString());
        assertEquals("已取消", ((TextView) row(page, 1).findViewById(R.id.taxi_orderlist_tv_status)).getText().toString());

        // Tapping the in-progress row starts the trip screen with the whole order model; opening
        // that intent shows the driver name loads from it.
        newest.findViewById(R.id.taxi_orderlist_rl_item).performClick();
        Intent opened = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(TaxiDetailsActivity.class.getName(), opened.getComponent().getClassName());
        PushOrderReceivingModel model = (PushOrderReceivingModel) opened.getSerializableExtra("receivingModel");
        assertEquals(onTrip, model.getOrderId());
        // the trip screen opens from the row with the whole order
        TaxiDetailsActivity trip = t.start(TaxiDetailsActivity.class, opened);
        assertFalse(text(trip, R.id.taxi_details_tv_name).isEmpty());
    }
}
