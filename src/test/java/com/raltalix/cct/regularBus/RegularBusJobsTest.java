/*
 * Each test gets a new logged-in RegularBusTesting in @Before and closes it in @After. Screens are
 * started through t.start, and the backend is called as passenger or driver through t.passenger
 * and t.call, while TestBackend.await polls until the asynchronous UI reaches the expected state.
 * Most tests first put an order into the state the screen expects, using t.newOrder,
 * t.driverAgrees and the local ride helper in that order. Screens that Weex pages open are reached
 * by calling MainActivity's module classes directly after openMain, and the intent they record on
 * the application is then started.
 */
package com.raltalix.cct.regularBus;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.OrderUtils;
import com.raltalix.cct.main.activity.MainActivity;
import com.raltalix.cct.regularBus.activity.InputTipsForH5Activity;
import com.raltalix.cct.regularBus.activity.OrderDetailForEvaluateActivity;
import com.raltalix.cct.regularBus.activity.RegionBusPositionActivity;
import com.raltalix.cct.regularBus.activity.RegularBusActivity;
import com.raltalix.cct.regularBus.activity.RegularBusCarListActivity;
import com.raltalix.cct.regularBus.activity.RegularBusMapActivity;
import com.raltalix.cct.regularBus.activity.RegularBusOrderListActivity;
import com.raltalix.cct.regularBus.activity.RegularBusOrderMapActivity;
import com.raltalix.cct.regularBus.activity.RegularBusRoadListMapActivity;
import com.raltalix.cct.regularBus.activity.RegularBusTimeListActivity;
import com.raltalix.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import raltalix.beans.callbackbeans.hera.UserQueryFreeRideListCBBean;

import static com.raltalix.cct.regularBus.RegularBusTesting.RB;
import static com.raltalix.cct.regularBus.RegularBusTesting.T;
import static com.raltalix.cct.regularBus.RegularBusTesting.click;
import static com.raltalix.cct.regularBus.RegularBusTesting.lastToast;
import static com.raltalix.cct.regularBus.RegularBusTesting.lines;
import static com.raltalix.cct.regularBus.RegularBusTesting.map;
import static com.raltalix.cct.regularBus.RegularBusTesting.markerTitles;
import static com.raltalix.cct.regularBus.RegularBusTesting.shown;
import static com.raltalix.cct.regularBus.RegularBusTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The regular-bus jobs, each started where the app starts it: pick a point for a Weex page, search
 * and call, book a seat, track and pay, evaluate, a line on the map, regional vehicles, the
 * timetable, the ride map and the order list.
 */
@RunWith(RobolectricTestRunner.class)
public class RegularBusJobsTest {
    /**
     * A new instance is made before each test, so no login or order is carried from one test to
     * the next.
     */
    private RegularBusTesting t;

    @Before
    public void logIn() throws Exception {
        // logIn returns the helper itself, so it can be assigned in one step.
        t = new RegularBusTesting().logIn();
    }

    @After
    public void close() {
        t.close();
    }

    /** The main screen, whose Weex modules' events open the map pages. */
    MainActivity openMain() throws Exception {
        MainActivity main = t.start(MainActivity.class, new Intent(TccApplication.getInstance(), MainActivity.class));
        ViewPager pager = main.findViewById(R.id.home_main_vp_content);
        // The view pager gets its adapter only once the home pages are set up; waiting for it
        // means the main screen is ready.
        TestBackend.await(() -> pager.getAdapter() != null);
        // Each call pops one intent that the main screen started, and the empty loop ends when
        // none are left.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only what the Weex modules open below is looked at
        }
        return main;
    }

    @Test
    public void pickABoardingPointForAWeexPage() throws Exception {
        openMain();
        // The module is created directly rather than through the Weex engine, so its methods can
        // be called like a page would call them.
        MainActivity.GetMapModule module = new MainActivity.GetMapModule();
        module.JumpMapSearchPage("大十字", 26.5798, 106.7125, "贵阳北站", 26.622, 106.674, "1", null);
        Intent opened = shadowOf(TccApplication.getInstance()).getNextStartedActivity();
        assertEquals(InputTipsForH5Activity.class.getName(), opened.getComponent().getClassName());
        InputTipsForH5Activity screen = t.start(InputTipsForH5Activity.class, opened);

        ((EditText) screen.findViewById(R.id.keyWord)).setText("甲秀楼");
        ListView list = screen.findViewById(R.id.inputtip_list);
        // The search runs asynchronously, so the test waits until the tips list is visible and has
        // at least one entry.
        TestBackend.await(() -> shown(list) && list.getAdapter().getCount() > 0);
        // Clicking the first tip with a null view is enough for the screen to store the place and
        // finish.
        list.performItemClick(null, 0, 0);
        assertTrue(screen.isFinishing());

        AtomicReference<Object> answer = new AtomicReference<>();
        // The answer is read right after this call, so the test relies on the module invoking the
        // callback before it returns.
        module.getMapSearchPageCallBack(answer::set);
        JsonObject reply = new Gson().fromJson((String) answer.get(), JsonObject.class);
        assertEquals("0", reply.get("rc").getAsString());
        assertEquals("甲秀楼", reply.getAsJsonObject("data").get("Name").getAsString());
        // The latitude is compared within 1e-6 because it comes back as a double.
        assertEquals(26.5765, reply.getAsJsonObject("data").get("Lat").getAsDouble(), 1e-6);

        // the next time the place is in the search history
        InputTipsForH5Activity again = t.start(InputTipsForH5Activity.class, opened);
        ListView history = again.findViewById(R.id.inputtip_list);
        assertEquals("搜索历史", text(again, R.id.search_result));
        assertEquals(1, history.getAdapter().getCount());
    }

    @Test
    public void searchALineAndOpenItsBuses() throws Exception {
        RegularBusActivity first = t.start(RegularBusActivity.class,
                new Intent(TccApplication.getInstance(), RegularBusActivity.class).putExtra("status", 1));
        // The history is cleared first so that exactly one entry exists after the search below.
        click(first, R.id.regularbus_sear_tv_clear_history);
        assertEquals("暂无历史记录", text(first, R.id.regularbus_sear_tv_history));
        // searchAndPickTheLine returns the intent that picking the line started; here it must open
        // the car list.
        Intent carList = t.searchAndPickTheLine();
        assertEquals(RegularBusCarListActivity.class.getName(), carList.getComponent().getClassName());

        // the search is kept in the history of the next search
        RegularBusActivity again = t.start(RegularBusActivity.class,
                new Intent(TccApplication.getInstance(), RegularBusActivity.class).putExtra("status", 1));
        assertEquals("历史记录", text(again, R.id.regularbus_sear_tv_history));
        ListView history = again.findViewById(R.id.regularbus_sear_list_history);
        assertEquals(1, history.getAdapter().getCount());
        // With a null convertView the adapter inflates a new row, which is then read directly.
        android.view.View row = history.getAdapter().getView(0, null, history);
        assertEquals("贵阳北站", ((TextView) row.findViewById(R.id.history_tv_endaddress)).getText().toString());
    }

    @Test
    public void bookASeatOnTheApproachingBus() throws Exception {
        RegularBusCarListActivity screen = t.start(RegularBusCarListActivity.class, t.searchAndPickTheLine());
        ListView cars = screen.findViewById(R.id.regularbus_car_list);
        // 贵A·R2001 has passed 大十字; 贵A·R2002 is coming
        TestBackend.await(() -> cars.getAdapter().getCount() > 0);
        // Only the bus that has not yet passed the boarding point is listed, so the count is
        // exactly one.
        assertEquals(1, cars.getAdapter().getCount());
        android.view.View row = cars.getAdapter().getView(0, null, cars);
        assertEquals("贵A·R2002", ((TextView) row.findViewById(R.id.regularbus_car_item_tv_busno)).getText().toString());

        row.findViewById(R.id.regularbus_car_item_tv_call).performClick();
        // Calling a bus is asynchronous; the alert dialog showing means the order has been placed.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        String orderId = t.passenger(RB + "isProgressOrderRegularBus").getAsJsonObject("rm").get("id").getAsString();
        // A new call stands at status 1 until a driver acts on it.
        assertEquals(1, t.order(orderId).get("status").getAsInt());

        t.driverAgrees(orderId);
        // The driver's acceptance reaches the app only as a push, so pushes are delivered before
        // the screen is checked.
        t.deliverPushes();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegularBusOrderMapActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(orderId, opened.getStringExtra("orderId"));
        // The car list finishes itself once it has opened the order's map.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEarlierOrderAcceptedWhileTheCarListIsOpenOpensItsMap() throws Exception {
        // The order is created before the car list opens, so the acceptance push concerns an order
        // the list did not place.
        String earlier = t.newOrder();
        RegularBusCarListActivity screen = t.start(RegularBusCarListActivity.class, t.searchAndPickTheLine());
        t.driverAgrees(earlier);
        t.deliverPushes();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegularBusOrderMapActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(earlier, opened.getStringExtra("orderId"));
    }

    @Test
    public void trackPayAndBoardAnOrder() throws Exception {
        String orderId = t.newOrder();
        t.driverAgrees(orderId);
        RegularBusOrderMapActivity screen = t.start(RegularBusOrderMapActivity.class,
                new Intent(TccApplication.getInstance(), RegularBusOrderMapActivity.class)
                        .putExtra("orderId", orderId).putExtra("backto", OrderUtils.BACK_GO_TO_ORDER_LIST));
        // The driver's name appears once the order details have loaded, so the later checks wait
        // on it.
        TestBackend.await(() -> text(screen, R.id.car_info_map_tv_dirvername).equals("张师傅"));
        assertEquals("贵A·R2002", text(screen, R.id.car_info_map_tv_busno));
        assertEquals("大十字", text(screen, R.id.car_info_map_tv_startaddre));
        // The distance line appears only after the bus position has been fetched.
        TestBackend.await(() -> text(screen, R.id.car_info_map_tv_distance).startsWith("车距上车点"));
        assertEquals(1, lines(map(screen, R.id.car_info_map_view)));
        assertTrue(markerTitles(map(screen, R.id.car_info_map_view)).contains("贵A·R2002"));
        assertEquals("待付款", text(screen, R.id.pay_status));
        assertEquals("立即支付    10.00元", text(screen, R.id.pay_button));

        // The payment SDK is set to return "success", so the pay button completes without a real
        // payment screen.
        TFPayFactory.setTestRetCode("success");
        click(screen, R.id.pay_button);
        // The bank's notice to the server is what moves the order to paid; the screen then shows
        // "已付款" on its own.
        t.bankPays(orderId);
        TestBackend.await(() -> text(screen, R.id.pay_status).equals("已付款"));
        // The order's server status is 12 once it has been paid.
        assertEquals(12, t.order(orderId).get("status").getAsInt());

        // The same button, clicked again after payment, closes the screen and opens the
        // evaluation.
        click(screen, R.id.pay_button);
        TestBackend.await(screen::isFinishing);
        Intent evaluation = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailForEvaluateActivity.class.getName(), evaluation.getComponent().getClassName());
        assertEquals(orderId, evaluation.getStringExtra("order"));
        // After the second click the order's server status is 10.
        assertEquals(10, t.order(orderId).get("status").getAsInt());
    }

    /** Pays the accepted order through the bank and has the driver take the passenger on board. */
    void ride(String orderId) throws Exception {
        t.passenger("/hrea/v1/tfBank/onlinePayment", "orderId", orderId, "orderType", "6", "channelTypeId", "1", "totalFee", "10.0");
        t.bankPays(orderId);
        t.passenger("/hrea/v1/tfBank/payConfirming", "orderId", orderId, "orderType", "6", "channelTypeId", "1");
        // The boarding call is made through t.call rather than t.passenger, and it must return the
        // number 0 in rc.
        assertEquals(0, t.call(RB + "driverGotOnBusOrderRegularBus", "orderId", orderId).get("rc").getAsInt());
    }

    @Test
    public void evaluateARiddenOrder() throws Exception {
        String orderId = t.newOrder();
        t.driverAgrees(orderId);
        ride(orderId);
        OrderDetailForEvaluateActivity screen = t.start(OrderDetailForEvaluateActivity.class,
                new Intent(TccApplication.getInstance(), OrderDetailForEvaluateActivity.class)
                        .putExtra("order", orderId).putExtra("backto", OrderUtils.BACK_GO_TO_ORDER_LIST));
        // The driver's name is the signal that the order and the driver's data have loaded.
        TestBackend.await(() -> text(screen, R.id.taxi_evaluate_tv_name).equals("张师傅"));
        assertEquals("大十字-贵阳北站", text(screen, R.id.road_name));
        assertEquals("¥10.00", text(screen, R.id.riding_fare));
        assertEquals("2人", text(screen, R.id.riding_number));

        ((RatingBar) screen.findViewById(R.id.click_rb_star)).setRating(5);
        ListView tags = screen.findViewById(R.id.evaluate_list);
        // The first tag's checkbox is found in a freshly inflated row and clicked.
        tags.getAdapter().getView(0, null, tags).findViewById(R.id.evaluate_item_cb).performClick();
        ((EditText) screen.findViewById(R.id.evaluate_input)).setText("准时");
        click(screen, R.id.tv_submit);
        TestBackend.await(screen::isFinishing);
        // The screen finishes and shows the toast "评价成功" only after the submission succeeds.
        assertEquals("评价成功", lastToast());
        JsonObject evaluation = t.passenger(RB + "getOrderRegularBusAndEvaluateById", "orderId", orderId).getAsJsonObject("rm");
        assertEquals("5", evaluation.get("evaluteLevel").getAsString());
        // The typed text is stored after a comma, following whatever the checked tag adds to the
        // message.
        assertTrue(evaluation.get("evaluteMsg").getAsString(), evaluation.get("evaluteMsg").getAsString().endsWith(",准时"));
    }

    @Test
    public void seeALineWithItsBusesFromAWeexPage() throws Exception {
        openMain();
        // The JSON has the fields a Weex page sends. busNo is empty, and the screen still shows
        // the line's approaching bus.
        new MainActivity.GetMapModule().JumpMapLookPage("{\"roadId\":\"RB01\",\"roadName\":\"贵阳站-贵阳北站定制专线\",\"direction\":0,"
                + "\"onOrderNo\":\"3\",\"onAdd\":\"大十字\",\"onAddLat\":\"26.5798\",\"onAddLon\":\"106.7125\",\"offAdd\":\"贵阳北站\","
                + "\"offAddLat\":\"26.622\",\"offAddLon\":\"106.674\",\"busNo\":\"\",\"isCheckMapLine\":\"1\"}");
        Intent opened = shadowOf(TccApplication.getInstance()).getNextStartedActivity();
        assertEquals(RegularBusRoadListMapActivity.class.getName(), opened.getComponent().getClassName());
        RegularBusRoadListMapActivity screen = t.start(RegularBusRoadListMapActivity.class, opened);
        TestBackend.await(() -> text(screen, R.id.car_info_map_tv_distance).startsWith("车距上车点"));
        assertEquals("贵阳站-贵阳北站定制专线", text(screen, R.id.car_info_map_tv_startaddre));
        assertEquals(1, lines(map(screen, R.id.car_info_map_view)));
        // The map has to show the boarding point, the alighting point and the bus.
        assertTrue(markerTitles(map(screen, R.id.car_info_map_view)).containsAll(
                java.util.Arrays.asList("上车点", "下车点", "贵A·R2002")));
    }

    @Test
    public void seeRegionalVehiclesFromAWeexPage() throws Exception {
        openMain();
        // Two vehicles are sent, so the count text reads "共2辆车" and each one has a marker titled
        // with its busNo.
        new MainActivity.toVehiclePosition().JumpPage("[{\"busNo\":\"贵A·R2001\",\"latitude\":26.5798,\"longitude\":106.7125},"
                + "{\"busNo\":\"贵A·R2004\",\"latitude\":26.5745,\"longitude\":106.7065}]");
        Intent opened = shadowOf(TccApplication.getInstance()).getNextStartedActivity();
        assertEquals(RegionBusPositionActivity.class.getName(), opened.getComponent().getClassName());
        RegionBusPositionActivity screen = t.start(RegionBusPositionActivity.class, opened);
        assertEquals("共2辆车", text(screen, R.id.region_bus_position_tv_count));
        assertTrue(markerTitles(map(screen, R.id.region_bus_position_map_view)).containsAll(
                java.util.Arrays.asList("贵A·R2001", "贵A·R2004")));
    }

    @Test
    public void findTheDaysRunsInTheTimetable() throws Exception {
        RegularBusTimeListActivity screen = t.start(RegularBusTimeListActivity.class,
                new Intent(TccApplication.getInstance(), RegularBusTimeListActivity.class));
        // The station field is filled only after the search-info panel appears, which is why the
        // test waits for that panel.
        TestBackend.await(() -> shown(screen.findViewById(R.id.regularbus_time_rl_seek_info)));
        assertEquals("大十字", text(screen, R.id.regularbus_time_tv_station));

        ((EditText) screen.findViewById(R.id.regularbus_time_et_start)).setText("大十字");
        ((EditText) screen.findViewById(R.id.regularbus_time_et_end)).setText("贵阳北站");
        click(screen, R.id.regularbus_time_img_search);
        ListView runs = screen.findViewById(R.id.regularbus_time_list);
        TestBackend.await(() -> runs.getAdapter().getCount() > 0);
        assertEquals(2, runs.getAdapter().getCount());
        // Each run appears as a string of the form "time  line  bus\nfrom → to", in departure
        // order.
        assertEquals("07:30  贵阳站-贵阳北站定制专线  贵A·R2001\n大十字 → 贵阳北站", runs.getAdapter().getItem(0));
        assertEquals("09:00  贵阳站-贵阳北站定制专线  贵A·R2002\n大十字 → 贵阳北站", runs.getAdapter().getItem(1));
        assertFalse(shown(screen.findViewById(R.id.regularbus_time_tv_no_data)));
    }

    @Test
    public void followARideRemindOfTheBusAndConfirmBoarding() throws Exception {
        // A taxi order of type 3 is created with the current time as useTime, so the seeded
        // drivers can accept it.
        JsonObject created = t.passenger(T + "create_taxi_order", "orderType", "3", "adcode", "520102",
                "createUserPhone", "13600000000", "startAdd", "大十字", "startAddLat", "26.5798", "startAddLon", "106.7125",
                "endAdd", "贵阳北站", "endAddLat", "26.622", "endAddLon", "106.674", "rideCount", "1", "thankCost", "0",
                "useTime", String.valueOf(System.currentTimeMillis()));
        String orderId = created.get("orderId").getAsString();
        String driver = null;
        // Each seeded driver tries to accept in turn, and the first one whose call returns rc 0 is
        // kept. driver stays null if none of them accepts.
        for (com.google.gson.JsonElement d : t.server.state.seed.getAsJsonObject("taxi").getAsJsonArray("drivers")) {
            if (t.call(T + "driver_accept_taxi_order", "orderId", orderId, "carId",
                    d.getAsJsonObject().get("carId").getAsString()).get("rc").getAsInt() == 0) {
                driver = d.getAsJsonObject().get("driverName").getAsString();
                break;
            }
        }
        // The ride bean is built from JSON so that it carries the new orderId together with the
        // line, direction and boarding point.
        UserQueryFreeRideListCBBean ride = new Gson().fromJson("{\"orderId\":\"" + orderId + "\",\"carNo\":\"贵A·R2002\","
                + "\"roadId\":\"RB01\",\"dir\":0,\"startAddLat\":\"26.5798\",\"startAddLon\":\"106.7125\"}", UserQueryFreeRideListCBBean.class);
        RegularBusMapActivity screen = t.start(RegularBusMapActivity.class,
                new Intent(TccApplication.getInstance(), RegularBusMapActivity.class).putExtra("freeRideModel", ride));
        // driver is reassigned in the loop, so it is copied into an effectively final local that
        // the lambda can capture.
        String name = driver;
        TestBackend.await(() -> text(screen, R.id.regularbus_map_tv_driver).endsWith(name));
        TestBackend.await(() -> shown(screen.findViewById(R.id.regularbus_map_tv_time_distance)));
        assertEquals("贵阳站-贵阳北站定制专线", text(screen, R.id.regularbus_map_tv_title));
        assertEquals(1, lines(map(screen, R.id.regularbus_map_view)));
        assertTrue(markerTitles(map(screen, R.id.regularbus_map_view)).contains("贵A·R2002"));

        // the bus is within 2 km of the boarding point: the reminder says so once
        click(screen, R.id.regularbus_map_tv_remind);
        // The button text changing to "到站提醒" means the reminder has been handled.
        TestBackend.await(() -> text(screen, R.id.regularbus_map_tv_remind).equals("到站提醒"));
        Dialog remind = ShadowDialog.getLatestDialog();
        String said = ((TextView) remind.findViewById(R.id.you_remind_tv_content)).getText().toString();
        assertTrue(said, said.startsWith("从贵阳站-贵阳北站定制专线的班车贵A·R2002号车，即将到站"));

        click(screen, R.id.regularbus_map_tv_got_on);
        TestBackend.await(() -> text(screen, R.id.regularbus_map_tv_got_on).equals("已上车"));
        // After boarding is confirmed, the order's server status is 24.
        assertEquals(24, t.passenger(T + "query_free_ride_order_detail", "orderId", orderId).getAsJsonObject("rm").get("status").getAsInt());
    }

    @Test
    public void myOrdersOpenTheScreenTheirStateCallsFor() throws Exception {
        String ridden = t.newOrder();
        t.driverAgrees(ridden);
        ride(ridden);
        String waiting = t.newOrder();
        t.driverAgrees(waiting);
        RegularBusOrderListActivity screen = t.start(RegularBusOrderListActivity.class,
                new Intent(TccApplication.getInstance(), RegularBusOrderListActivity.class));
        ListView orders = screen.findViewById(R.id.regularbus_order_list);
        // One ridden order and one accepted order give exactly two rows.
        TestBackend.await(() -> orders.getAdapter().getCount() == 2);
        // the list redrawn with recycled rows: the one row shows each order in turn
        android.view.View row = orders.getAdapter().getView(0, null, orders);
        assertEquals("待付款", ((TextView) row.findViewById(R.id.regularbus_orderlist_tv_etatus)).getText().toString());
        // Position 0 is the accepted order waiting for payment, so clicking it opens that order's
        // map.
        row.findViewById(R.id.regularbus_orderlist_rl_item).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegularBusOrderMapActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(waiting, opened.getStringExtra("orderId"));

        // Passing the row back as convertView returns the same view, rebound to position 1, so the
        // next click acts on the ridden order.
        assertEquals(row, orders.getAdapter().getView(1, row, orders));
        assertEquals("已完成", ((TextView) row.findViewById(R.id.regularbus_orderlist_tv_etatus)).getText().toString());
        row.findViewById(R.id.regularbus_orderlist_rl_item).performClick();
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailForEvaluateActivity.class.getName(), opened.getComponent().getClassName());
        // A finished order opens its evaluation screen, keyed by the "order" extra.
        assertEquals(ridden, opened.getStringExtra("order"));
    }

    @Test
    public void myOrdersRefusedByTheServerTellTheUser() throws Exception {
        // the server has ended the login the app still holds, and refuses the list without a page
        Map<String, ?> sessions = t.server.state.store("sessions", ConcurrentHashMap::new);
        // Clearing the server's sessions ends the login while the app still holds its token.
        sessions.clear();
        RegularBusOrderListActivity screen = t.start(RegularBusOrderListActivity.class,
                new Intent(TccApplication.getInstance(), RegularBusOrderListActivity.class));
        String timedOut = screen.getString(R.string.timed_out);
        // The order list shows the timed_out string as a toast when the server refuses the
        // request.
        TestBackend.await(() -> timedOut.equals(lastToast()));
    }
}
