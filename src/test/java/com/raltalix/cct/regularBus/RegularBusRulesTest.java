/*
 * Exercises the regular-bus screens under Robolectric against a local backend reached through
 * RegularBusTesting. Each test gets a newly logged-in user, drives the activities the way a
 * passenger would, and plays the driver app and the bank by calling the backend directly. It then
 * checks both what the screen shows and the order status the backend reports. The helpers build on
 * each other: callTheComingBus runs the search flow from RegularBusTesting to reach the car list,
 * openOrder waits until the order map has loaded, and pay opens, settles and confirms a bank
 * payment before a test goes on.
 */
package com.raltalix.cct.regularBus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.OrderUtils;
import com.raltalix.cct.main.activity.MainActivity;
import com.raltalix.cct.regularBus.activity.ChoosePlaceActivity;
import com.raltalix.cct.regularBus.activity.InputTipsActivity;
import com.raltalix.cct.regularBus.activity.InputTipsForH5Activity;
import com.raltalix.cct.regularBus.activity.OrderDetailForEvaluateActivity;
import com.raltalix.cct.regularBus.activity.RegularBusActivity;
import com.raltalix.cct.regularBus.activity.RegularBusCarListActivity;
import com.raltalix.cct.regularBus.activity.RegularBusOrderMapActivity;
import com.raltalix.cct.regularBus.activity.RegularBusTimeListActivity;
import com.raltalix.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static com.raltalix.cct.regularBus.RegularBusTesting.RB;
import static com.raltalix.cct.regularBus.RegularBusTesting.click;
import static com.raltalix.cct.regularBus.RegularBusTesting.lastToast;
import static com.raltalix.cct.regularBus.RegularBusTesting.shown;
import static com.raltalix.cct.regularBus.RegularBusTesting.text;
import static com.raltalix.cct.regularBus.RegularBusTesting.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the regular-bus jobs rest on: calls that end without a booking, cancels, payment, picked points, searches. */
@RunWith(RobolectricTestRunner.class)
public class RegularBusRulesTest {
    /**
     * Rebuilt for every test in logIn and torn down in close. It holds the backend server, the
     * pushes already delivered and the activity controllers the test started.
     */
    private RegularBusTesting t;

    @Before
    public void logIn() throws Exception {
        // The constructor points the app's base URL at a freshly started backend. logIn then waits
        // for a device location and logs in a phone number built from the clock and a counter.
        t = new RegularBusTesting().logIn();
    }

    @After
    public void close() {
        // Destroys every screen started through t and stops the car-query and reminder timers the
        // screens may leave running, so they cannot reach into the next test.
        t.close();
    }

    /** The car list with its one coming bus, 贵A·R2002, whose call button is tapped. */
    RegularBusCarListActivity callTheComingBus() throws Exception {
        // searchAndPickTheLine returns the intent the search screen started on tapping its single
        // line, so the car list opens with that line's extras.
        RegularBusCarListActivity screen = t.start(RegularBusCarListActivity.class, t.searchAndPickTheLine());
        ListView cars = screen.findViewById(R.id.regularbus_car_list);
        // The car list fills from the backend asynchronously; building row 0 before it has rows
        // would fail.
        TestBackend.await(() -> cars.getAdapter().getCount() > 0);
        // getView with a null convertView inflates a new row bound to car 0, and clicking its call
        // button runs the same listener as a tap on the visible row.
        cars.getAdapter().getView(0, null, cars).findViewById(R.id.regularbus_car_item_tv_call).performClick();
        return screen;
    }

    static AlertDialog awaitAlert() throws Exception {
        // Requires the dialog to be showing as well, because getLatestAlertDialog keeps returning
        // a dialog even after it has been dismissed.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aRefusedOrWithdrawnCallEndsTheWait() throws Exception {
        RegularBusCarListActivity screen = callTheComingBus();
        // Calling the bus creates an order and shows a waiting dialog until the driver side
        // answers.
        AlertDialog waiting = awaitAlert();
        // The new order's id is not on the screen, so it is read back through the backend's
        // in-progress query in the passenger's name.
        String refused = t.passenger(RB + "isProgressOrderRegularBus").getAsJsonObject("rm").get("id").getAsString();
        // The refusal is sent as the driver app would send it. deliverPushes then hands the
        // resulting push to ZIntentService, which is the only way the screen learns of it.
        t.call(RB + "driverRefuseOrderRegularBus", "orderId", refused);
        t.deliverPushes();
        assertEquals("司机已拒绝接单，请选择其他车辆", lastToast());
        assertFalse(waiting.isShowing());
        // The refused order keeps status 7 on the backend, which differs from the 3 that the
        // passenger's own withdrawal gets below.
        assertEquals(7, t.order(refused).get("status").getAsInt());

        ListView cars = screen.findViewById(R.id.regularbus_car_list);
        // The same row is tapped again to start a second call on the same bus.
        cars.getAdapter().getView(0, null, cars).findViewById(R.id.regularbus_car_item_tv_call).performClick();
        // The comparison with the first dialog keeps the await from passing on the dialog that the
        // refusal already closed.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != waiting && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        String withdrawn = t.passenger(RB + "isProgressOrderRegularBus").getAsJsonObject("rm").get("id").getAsString();
        // The negative button of the waiting dialog withdraws the call, and the screen toasts 取消成功
        // once the backend has cancelled it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestBackend.await(() -> "取消成功".equals(lastToast()));
        assertEquals(3, t.order(withdrawn).get("status").getAsInt());
        // the driver can no longer take the withdrawn call
        assertEquals(1100231, t.call(RB + "driverAgreeOrderRegularBus", "orderId", withdrawn).get("rc").getAsInt());
    }

    @Test
    public void callingWithAnOrderUnderWayOffersThatOrder() throws Exception {
        // Books an order straight on the backend first, so the call below finds this user with an
        // order under way.
        String open = t.newOrder();
        RegularBusCarListActivity screen = callTheComingBus();
        AlertDialog dialog = awaitAlert();
        // The message names the bus of the open order, the one newOrder booked.
        assertEquals("您有正在进行的定制公交订单（贵A·R2002）", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity start runs on the main looper after the click; idling the looper records
        // the start before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegularBusOrderMapActivity.class.getName(), opened.getComponent().getClassName());
        // The order map opens on the existing order's id, not on a new call.
        assertEquals(open, opened.getStringExtra("orderId"));
    }

    RegularBusOrderMapActivity openOrder(String orderId) throws Exception {
        RegularBusOrderMapActivity screen = t.start(RegularBusOrderMapActivity.class,
                new Intent(TccApplication.getInstance(), RegularBusOrderMapActivity.class)
                        .putExtra("orderId", orderId).putExtra("backto", OrderUtils.BACK_GO_TO_MAIN));
        // pay_status gets text only once the order's details have arrived, and the tests read
        // payment state and tap cancel only after that.
        TestBackend.await(() -> text(screen, R.id.pay_status).length() > 0);
        return screen;
    }

    /**
     * The cancel icon opens a confirmation dialog, and its cancel_true view confirms it.
     */
    void confirmCancel(RegularBusOrderMapActivity screen) {
        click(screen, R.id.car_info_map_img_cancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_true).performClick();
    }

    /** Pays the order through the bank as the app does, the money received. */
    void pay(String orderId) throws Exception {
        // Opens the payment the way the app's pay button does, with order type 6, channel 1 and a
        // fee of 10.00. bankPays polls the backend's payment store for up to 20 s until this
        // order's payment appears, then marks it paid.
        t.passenger("/hrea/v1/tfBank/onlinePayment", "orderId", orderId, "orderType", "6", "channelTypeId", "1", "totalFee", "10.00");
        t.bankPays(orderId);
        // payConfirming must answer rc 0 once the bank holds the money; otherwise the later steps
        // would run on an unpaid order.
        assertEquals(0, t.passenger("/hrea/v1/tfBank/payConfirming", "orderId", orderId, "orderType", "6", "channelTypeId", "1")
                .get("rc").getAsInt());
    }

    @Test
    public void cancellingAnOrderRefundsOnlyWhatWasPaid() throws Exception {
        String unpaid = t.newOrder();
        t.driverAgrees(unpaid);
        // An accepted but unpaid order: confirming the cancel closes the screen with a toast and
        // shows no refund notice.
        RegularBusOrderMapActivity screen = openOrder(unpaid);
        confirmCancel(screen);
        TestBackend.await(screen::isFinishing);
        assertEquals("订单取消成功", lastToast());
        assertEquals(4, t.order(unpaid).get("status").getAsInt());

        String paid = t.newOrder();
        t.driverAgrees(paid);
        pay(paid);
        RegularBusOrderMapActivity paidScreen = openOrder(paid);
        // The paid state must be loaded before cancelling, or the screen would take the unpaid
        // branch.
        assertEquals("已付款", text(paidScreen, R.id.pay_status));
        confirmCancel(paidScreen);
        // For a paid order, the cancel shows an RxDialogSure about the refund going back the way
        // it came within 1-7 working days, and the order screen stays open beneath it.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof com.vondear.rxtools.view.dialog.RxDialogSure);
        Dialog refund = ShadowDialog.getLatestDialog();
        assertTrue(((com.vondear.rxtools.view.dialog.RxDialogSure) refund).getContentView().getText().toString()
                .contains("1-7个工作日原路返还"));
        assertFalse(paidScreen.isFinishing());
        // Both cases end with the same backend status 4; only the screen's handling differs.
        assertEquals(4, t.order(paid).get("status").getAsInt());
    }

    @Test
    public void theBankStandInLeavesTheOrderUnpaidUntilTheMoneyCameAndTheDriverPicksUp() throws Exception {
        String orderId = t.newOrder();
        t.driverAgrees(orderId);
        RegularBusOrderMapActivity screen = openOrder(orderId);
        // The payment started by this tap ends cancelled, as the toast shows. pay_status and the
        // backend status 8 therefore stay at unpaid.
        click(screen, R.id.pay_button);
        TestBackend.await(() -> "支付取消".equals(lastToast()));
        assertEquals("待付款", text(screen, R.id.pay_status));
        assertEquals(8, t.order(orderId).get("status").getAsInt());
        // no driver takes an unpaid passenger on board
        assertEquals(1100277, t.call(RB + "driverGotOnBusOrderRegularBus", "orderId", orderId).get("rc").getAsInt());

        // After pay settles the money, the same boarding call from the driver app now answers rc
        // 0.
        pay(orderId);
        assertEquals(0, t.call(RB + "driverGotOnBusOrderRegularBus", "orderId", orderId).get("rc").getAsInt());
        // Boarding sends a push. Once it is delivered, the order map finishes and opens the
        // evaluation screen with the order id under "order" and the backto value it was opened
        // with.
        t.deliverPushes();
        assertTrue(screen.isFinishing());
        Intent evaluation = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailForEvaluateActivity.class.getName(), evaluation.getComponent().getClassName());
        assertEquals(orderId, evaluation.getStringExtra("order"));
        assertEquals(OrderUtils.BACK_GO_TO_MAIN, evaluation.getIntExtra("backto", -1));
    }

    @Test
    public void evaluatingNeedsStars() throws Exception {
        String orderId = t.newOrder();
        t.driverAgrees(orderId);
        OrderDetailForEvaluateActivity screen = t.start(OrderDetailForEvaluateActivity.class,
                new Intent(TccApplication.getInstance(), OrderDetailForEvaluateActivity.class).putExtra("order", orderId));
        // The driver's name shows once the order has loaded; submitting before that would test
        // nothing.
        TestBackend.await(() -> text(screen, R.id.taxi_evaluate_tv_name).equals("张师傅"));
        assertEquals("未支付", text(screen, R.id.pay_way));
        // Submitting with no stars set shows the evluate_numer string and keeps the screen open.
        click(screen, R.id.tv_submit);
        assertEquals(screen.getString(R.string.evluate_numer), lastToast());
        assertFalse(screen.isFinishing());
    }

    /** The point picker as MainActivity opens it for a Weex page choosing the boarding point, the drop-off at 甲秀楼. */
    InputTipsForH5Activity openPicker(MainActivity.GetMapModule module) {
        // Asks the module for a point as a Weex page would. The intent below repeats the same
        // data: point/value is the point being chosen, point1/value1 the empty start at 0,0,
        // point2/value2 the drop-off, and sign_boarding_breakout_point is 1.
        module.JumpMapSearchPage("", 0, 0, "甲秀楼", 26.5765, 106.7155, "1", null);
        Intent intent = new Intent(TccApplication.getInstance(), InputTipsForH5Activity.class)
                .putExtra("point", new LatLonPoint(26.5765, 106.7155)).putExtra("value", "甲秀楼")
                .putExtra("point1", new LatLonPoint(0, 0)).putExtra("value1", "")
                .putExtra("point2", new LatLonPoint(26.5765, 106.7155)).putExtra("value2", "甲秀楼")
                .putExtra("sign_boarding_breakout_point", 1);
        return t.start(InputTipsForH5Activity.class, intent);
    }

    static JsonObject answer(MainActivity.GetMapModule module) {
        // Collects whatever the module passes to the callback. The reference is read right after
        // registering, so the module must already hold an answer and call back at once; the cast
        // expects that answer to be a JSON string.
        AtomicReference<Object> answer = new AtomicReference<>();
        module.getMapSearchPageCallBack(answer::set);
        return new Gson().fromJson((String) answer.get(), JsonObject.class);
    }

    @Test
    public void aPickedPointMustBeAwayFromTheOtherAndMayBePickedOnTheMap() throws Exception {
        MainActivity.GetMapModule module = new MainActivity.GetMapModule();
        InputTipsForH5Activity screen = openPicker(module);
        ((EditText) screen.findViewById(R.id.keyWord)).setText("甲秀楼");
        ListView list = screen.findViewById(R.id.inputtip_list);
        // Search tips arrive asynchronously; the list must be visible and have rows before one is
        // picked.
        TestBackend.await(() -> shown(list) && list.getAdapter().getCount() > 0);
        // Picking the drop-off's own place as the boarding point is refused with a toast, the
        // picker stays open, and the module answers rc "-1".
        list.performItemClick(null, 0, 0);
        assertEquals("起点和终点不能相同", lastToast());
        assertFalse(screen.isFinishing());
        assertEquals("-1", answer(module).get("rc").getAsString());

        // on the map, around the user at 大十字
        click(screen, R.id.map_choose_locaiton);
        // The map button starts ChoosePlaceActivity; the test starts it itself from the captured
        // intent, as the system would.
        Intent mapPick = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChoosePlaceActivity.class.getName(), mapPick.getComponent().getClassName());
        ChoosePlaceActivity map = t.start(ChoosePlaceActivity.class, mapPick);
        ListView places = map.findViewById(R.id.choose_place_list);
        TestBackend.await(() -> places.getAdapter().getCount() > 0);
        // Walks every row and keeps the last match; at stays -1 when the place is missing, and the
        // assert below then fails.
        int at = -1;
        for (int i = 0; i < places.getAdapter().getCount(); i++) {
            if ("大十字".equals(places.getAdapter().getItem(i))) {
                at = i;
            }
        }
        assertTrue(at >= 0);
        // Picking the place closes both the map and the picker and answers the module with rc "0"
        // and the place name under data.Name.
        places.performItemClick(null, at, at);
        assertTrue(map.isFinishing());
        assertTrue(screen.isFinishing());
        JsonObject picked = answer(module);
        assertEquals("0", picked.get("rc").getAsString());
        assertEquals("大十字", picked.getAsJsonObject("data").get("Name").getAsString());
    }

    @Test
    public void searchesOutsideTheServiceOrWithoutALineSaySo() throws Exception {
        RegularBusActivity screen = t.start(RegularBusActivity.class,
                new Intent(TccApplication.getInstance(), RegularBusActivity.class).putExtra("status", 0));
        // Started with status 0, the search screen shows the not-yet-served alert. It is dismissed
        // so the search button below can be tapped.
        assertEquals("该地区暂未开通定制公交", shadowOf(awaitAlert()).getMessage().toString());
        awaitAlert().dismiss();

        // Searching before both places are chosen is stopped with a toast.
        click(screen, R.id.regularbus_sear_btn_search);
        assertEquals("请选择起点和终点", lastToast());

        click(screen, R.id.regularbus_sear_tv_end);
        // The end field asks InputTipsActivity for a result. The test feeds it back with code 101
        // and a Tip, as that screen would return it.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(InputTipsActivity.class.getName(), request.intent.getComponent().getClassName());
        // 观山湖区 is beyond reach of every line's stations
        shadowOf(screen).receiveResult(request.intent, 101,
                new Intent().putExtra("ExtraTip", tip("观山湖区", 26.6151, 106.6255, "520115")));
        // This search does reach the backend and finds no line: an alert says so and the road list
        // stays empty.
        click(screen, R.id.regularbus_sear_btn_search);
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("暂无可乘坐的线路", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, ((ListView) screen.findViewById(R.id.regularbus_sear_list_road)).getAdapter().getCount());
    }

    @Test
    public void myLocationPickedAgainAsTheStartIsWhereTheSearchStarts() throws Exception {
        // Started with status 1, unlike the test above.
        RegularBusActivity screen = t.start(RegularBusActivity.class,
                new Intent(TccApplication.getInstance(), RegularBusActivity.class).putExtra("status", 1));
        click(screen, R.id.regularbus_sear_tv_start);
        // a start in another city, outside the service
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 101,
                new Intent().putExtra("ExtraTip", tip("遵义站", 27.7253, 106.9272, "520302")));
        // the user goes back to starting where they are
        click(screen, R.id.regularbus_sear_tv_start);
        // Result code 103 with an empty intent puts the start back at the user's location,
        // replacing the 遵义站 tip chosen just before.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 103, new Intent());
        click(screen, R.id.regularbus_sear_tv_end);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 101,
                new Intent().putExtra("ExtraTip", tip("贵阳北站", 26.622, 106.674, "520115")));
        click(screen, R.id.regularbus_sear_btn_search);
        ListView roads = screen.findViewById(R.id.regularbus_sear_list_road);
        TestBackend.await(() -> roads.getAdapter() != null && roads.getAdapter().getCount() > 0);
        // The line found boards at 大十字, the located position, so the earlier out-of-area pick left
        // no trace.
        assertEquals("贵阳站-贵阳北站定制专线\n上车：大十字\n下车：贵阳北站", roads.getAdapter().getItem(0));
    }

    @Test
    public void theTimetableNeedsBothPlacesAndSaysWhenNoRunJoinsThem() throws Exception {
        RegularBusTimeListActivity screen = t.start(RegularBusTimeListActivity.class,
                new Intent(TccApplication.getInstance(), RegularBusTimeListActivity.class));
        // The timetable checks that both fields are filled before searching.
        click(screen, R.id.regularbus_time_img_search);
        assertEquals("请输入起点和终点", lastToast());

        ((EditText) screen.findViewById(R.id.regularbus_time_et_start)).setText("甲秀楼");
        ((EditText) screen.findViewById(R.id.regularbus_time_et_end)).setText("贵阳北站");
        click(screen, R.id.regularbus_time_img_search);
        // No run joins 甲秀楼 to 贵阳北站: the no-data view shows and the list is empty.
        TestBackend.await(() -> shown(screen.findViewById(R.id.regularbus_time_tv_no_data)));
        assertEquals(0, ((ListView) screen.findViewById(R.id.regularbus_time_list)).getAdapter().getCount());

        // the way back is another direction's run
        ((EditText) screen.findViewById(R.id.regularbus_time_et_start)).setText("贵阳北站");
        ((EditText) screen.findViewById(R.id.regularbus_time_et_end)).setText("大十字");
        click(screen, R.id.regularbus_time_img_search);
        ListView runs = screen.findViewById(R.id.regularbus_time_list);
        TestBackend.await(() -> runs.getAdapter().getCount() > 0);
        assertEquals("17:30  贵阳站-贵阳北站定制专线  贵A·R2003\n贵阳北站 → 大十字", runs.getAdapter().getItem(0));
        // The reverse trip finds exactly one run: bus 贵A·R2003 at 17:30 in the other direction.
        assertEquals(1, runs.getAdapter().getCount());
    }
}
