/*
 * Checks the rules the order jobs rest on: a payment counts only once the backend holds the money,
 * and a device not yet checked must pass security verification first. A rating needs stars and
 * stores each tag in its own slot, the order list pages by ten, and each row opens the screen its
 * order's state calls for. Each test logs in a new user through TaxiTesting. close also clears
 * TFPayFactory's forced answer so one test's value cannot reach the next. awaitingPayment and
 * payScreenFor prepare and open the pay screen, and the list tests reuse ordersPage, rows and row
 * from TaxiJobsTest.
 */
package com.raltalix.cct.taxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.google.gson.JsonObject;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.common.Enumeration;
import com.raltalix.cct.main.utils.IntercomManger;
import com.raltalix.cct.taxi.activity.TaxiEvluateActivity;
import com.raltalix.cct.taxi.activity.TaxiListFragment;
import com.raltalix.cct.taxi.activity.TaxiPayActivity;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;
import com.raltalix.cct.user.activity.PaymentSecurityVerificationActivity;
import com.raltalix.energyfly.core.Utils.Encrypts;
import com.raltalix.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.PayRoutes;
import raltalix.beans.callbackbeans.hera.UserQueryOrderListCBBean;

import static com.raltalix.cct.taxi.TaxiJobsTest.ordersPage;
import static com.raltalix.cct.taxi.TaxiJobsTest.row;
import static com.raltalix.cct.taxi.TaxiJobsTest.rows;
import static com.raltalix.cct.taxi.TaxiTesting.click;
import static com.raltalix.cct.taxi.TaxiTesting.lastToast;
import static com.raltalix.cct.taxi.TaxiTesting.shown;
import static com.raltalix.cct.taxi.TaxiTesting.started;
import static com.raltalix.cct.taxi.TaxiTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the order jobs rest on: payment, rating, the order list. */
@RunWith(RobolectricTestRunner.class)
public class TaxiOrderRulesTest {    private TaxiTesting t;
    @Before
    public void logIn() throws Exception {
        t = new TaxiTesting().logIn();
    }
    @After
    public void close() throws Exception {
        // Cleared before the screens close, since the value is set on the factory class and
        // outlives this test's objects.
        TFPayFactory.setTestRetCode(null);
        t.close();
    }
    /**
     * Opens the pay screen with the order id and cost as the app does, and returns only once the
     * fare loaded from the backend equals the cost, so a click right after acts on a loaded
     * screen.
     */
    private TaxiPayActivity payScreenFor(String orderId, String cost) throws Exception {
        TaxiPayActivity screen = t.start(TaxiPayActivity.class, new Intent(TccApplication.getInstance(), TaxiPayActivity.class)
                .putExtra("orderId", orderId).putExtra("totalCost", cost));
        TestBackend.await(() -> text(screen, R.id.taxi_pay_tv_fare).equals(cost));
        return screen;
    }
    /**
     * Walks a new order through driver acceptance, driver_receive_taxi_user and the pay-method
     * choice with pay type 1 and the given cost; the tests below find it at status 41.
     */
    private String awaitingPayment(String cost) throws Exception {
        String orderId = t.newOrder();
        t.driverAccepts(orderId);
        t.hera("driver_receive_taxi_user", "orderId", orderId);
        t.hera("taxi_driver_select_pay_method", "orderId", orderId, "payType", "1", "cost", cost);
        return orderId;
    }
    @Test
    public void anOrderIsPaidOnlyWhenTheBankHasTheMoney() throws Exception {
        String orderId = awaitingPayment("31");
        TaxiPayActivity screen = payScreenFor(orderId, "31");
        // The pay SDK is made to answer success, yet the backend holds no payment, so the app
        // shows the not-finished toast, keeps status 41 and starts no screen.
        TFPayFactory.setTestRetCode("success");
        click(screen, R.id.taxi_pay_tv_submit);
        TestBackend.await(() -> "支付未完成".equals(lastToast()));
        assertEquals(41, t.status(orderId));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Once the backend records the payment, a second submit moves the order to 9, starts
        // rating with a model at status 8, and finishes the pay screen.
        PayRoutes.bankPaid(t.server.state, orderId);
        click(screen, R.id.taxi_pay_tv_submit);
        Intent rating = started(screen);
        assertEquals(TaxiEvluateActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals(8, ((PushOrderReceivingModel) rating.getSerializableExtra("orderReceivingModel")).getStatus());
        assertEquals(9, t.status(orderId));
        assertTrue(screen.isFinishing());
    }
    @Test
    public void payingFromANewDeviceAsksForTheSecurityCode() throws Exception {
        String orderId = awaitingPayment("12");
        // the user's phone was first used to pay on another device
        JsonObject other = t.get("/poseidon0/cloud/login_phone?userName=" + t.phone + "&pwd=" + Encrypts.md5(TaxiTesting.PASSWORD)
                + "&equipmentId=other-phone");
        // checkEquipment runs under the token of the login with equipment id other-phone, and the
        // user then logs in here again, so this device is not the one checked for payment.
        t.get("/hrea/v1/pay/user/risk/manage/checkEquipment?token=" + other.get("token").getAsString());
        t.logIn(t.phone);

        TaxiPayActivity screen = payScreenFor(orderId, "12");
        // Submit goes to security verification with the native payment type before any payment is
        // made, so the order stays at 41.
        click(screen, R.id.taxi_pay_tv_submit);
        Intent verify = started(screen);
        assertEquals(PaymentSecurityVerificationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(Enumeration.paymentType.NATIVE_PAYMENT, verify.getSerializableExtra("payType"));
        assertEquals(41, t.status(orderId));
    }
    @Test
    public void aRatingNeedsStarsAndKeepsEachTagInItsPlace() throws Exception {
        String orderId = t.newOrder();
        PushOrderReceivingModel order = t.acceptedOrder(orderId);
        t.hera("driver_receive_taxi_user", "orderId", orderId);
        t.hera("taxi_driver_arrive_destination", "orderId", orderId);
        order.setStatus(8);
        TaxiEvluateActivity screen = t.start(TaxiEvluateActivity.class,
                new Intent(TccApplication.getInstance(), TaxiEvluateActivity.class).putExtra("orderReceivingModel", order));
        // With no stars, submit only toasts and sends nothing, so the status stays 8.
        click(screen, R.id.taxi_evluate_tv_submit);
        assertEquals("请选择评价星级", lastToast());
        assertEquals(8, t.status(orderId));

        ((RatingBar) screen.findViewById(R.id.taxi_evaluate_rb_star)).setRating(2);
        // Two stars shows the complaint list and hides the praise list.
        ListView complaints = screen.findViewById(R.id.taxi_evaluate_lv_yawp);
        assertTrue(shown(complaints));
        assertFalse(shown(screen.findViewById(R.id.taxi_evaluate_lv_satisfy)));
        // Tags are stored as seven comma-terminated slots in row order; picking rows 0 and 6 fills
        // those slots and leaves slots 1 to 5 empty, giving the string asserted below.
        complaints.getAdapter().getView(0, null, complaints).findViewById(R.id.evaluate_item_cb).performClick();
        complaints.getAdapter().getView(6, null, complaints).findViewById(R.id.evaluate_item_cb).performClick();
        click(screen, R.id.taxi_evluate_tv_submit);
        TestBackend.await(screen::isFinishing);
        JsonObject rating = t.passenger("query_evalute_msg_by_order_id", "orderId", orderId).getAsJsonObject("rm");
        assertEquals(2, rating.get("level").getAsInt());
        assertEquals("车牌与软件显示不合,,,,,,超员,", rating.get("evaluteMsg").getAsString());
    }
    @Test
    public void theOrderListPagesByTenAndShowsWhenEmpty() throws Exception {
        TaxiListFragment page = ordersPage(t);
        TextView empty = page.getView().findViewById(R.id.orderlist_emptyview).findViewById(R.id.regularbus_empty_tv_content);
        // Before any order exists the empty view turns visible; its text lives in a view nested
        // inside that layout.
        TestBackend.await(() -> shown(page.getView().findViewById(R.id.orderlist_emptyview)));
        assertEquals("暂无订单", empty.getText().toString());

        List<String> ids = new ArrayList<>();
        // Eleven orders, one more than a page of ten, so the first page fills and one order is
        // left for the second.
        for (int i = 0; i < 11; i++) {
            ids.add(t.newOrder());
        }
        // The list does not notice new orders by itself; this refresh hook reloads page one.
        IntercomManger.getIntances().onRefreshTaxiOrderList();
        TestBackend.await(() -> rows(page) != null && rows(page).getCount() == 10);
        assertFalse(shown(page.getView().findViewById(R.id.orderlist_emptyview)));
        ListView list = page.getView().findViewById(R.id.orderlist_lv_taxi);
        HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
        // The adapter is wrapped now because a footer was added; its last item is the load-more
        // footer, and clicking it asks for page two.
        all.getView(all.getCount() - 1, null, list).performClick();
        // Moves the main looper's clock ahead 1.6 s so work posted with up to that delay by the
        // footer click runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        TestBackend.await(() -> rows(page).getCount() == 11);
        // Newest first, so the first order created ends as row 10, the one row loaded from page
        // two.
        assertEquals(ids.get(0), ((UserQueryOrderListCBBean) rows(page).getItem(10)).getOrderId());
    }
    @Test
    public void eachOrderRowOpensTheScreenOfItsState() throws Exception {
        // Cancelled, rated and awaiting-payment orders are made in that order, so the list shows
        // them reversed: row 0 awaits payment, row 2 is cancelled.
        String cancelled = t.newOrder();
        t.passenger("cancle_taxi_order", "orderId", cancelled, "type", "1");
        String evaluated = t.newOrder();
        t.driverAccepts(evaluated);
        t.hera("driver_receive_taxi_user", "orderId", evaluated);
        t.hera("taxi_driver_arrive_destination", "orderId", evaluated);
        JsonObject driver = t.passenger("query_taxi_order_detail", "orderId", evaluated).getAsJsonObject("rm");
        // Rates level 4 through the passenger call with seven empty tag slots, the form a submit
        // with no tags sends.
        t.passenger("user_evaluate_driver", "orderId", evaluated, "driverId", driver.get("driverId").getAsString(),
                "level", "4", "evaluateMsg", ",,,,,,,");
        String toPay = awaitingPayment("40");
        TaxiListFragment page = ordersPage(t);
        TestBackend.await(() -> rows(page) != null && rows(page).getCount() == 3);
        Activity host = page.getActivity();

        // Row 0 opens the pay screen with its order id and the cost as the string 40.
        row(page, 0).findViewById(R.id.taxi_orderlist_rl_item).performClick();
        Intent pay = shadowOf(host).getNextStartedActivity();
        assertEquals(TaxiPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(toPay, pay.getStringExtra("orderId"));
        assertEquals("40", pay.getStringExtra("totalCost"));

        // Row 1 opens the rating screen read-only: it loads the stored 4 stars and the driver's
        // name and hides submit.
        row(page, 1).findViewById(R.id.taxi_orderlist_rl_item).performClick();
        Intent rating = shadowOf(host).getNextStartedActivity();
        assertEquals(TaxiEvluateActivity.class.getName(), rating.getComponent().getClassName());
        TaxiEvluateActivity shown = t.start(TaxiEvluateActivity.class, rating);
        TestBackend.await(() -> ((RatingBar) shown.findViewById(R.id.taxi_evaluate_rb_star)).getRating() == 4f);
        assertFalse(shown(shown.findViewById(R.id.taxi_evluate_tv_submit)));
        assertEquals(driver.get("driverName").getAsString(), text(shown, R.id.taxi_evaluate_tv_name));

        // Tapping the cancelled row starts no screen.
        row(page, 2).findViewById(R.id.taxi_orderlist_rl_item).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

}
