/*
 * Robolectric tests of the chartered-bus screens, run against one backend per class, with a new
 * user logged in before each test. Screens are built with Robolectric controllers and recorded in
 * screens, so close() can destroy each one still alive. Charter orders, bank payments and the
 * request log are read straight from the backend's state to check what the screens did. charter()
 * makes an order through the form and returns its id, which the payment, cancel and refund tests
 * build on. TFPayFactory's test return code decides the bank's answer and is cleared after each
 * test.
 */
package com.raltalix.cct.charteredBus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceData;
import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.charteredBus.activity.CharteredBusExplainActivity;
import com.raltalix.cct.charteredBus.activity.CharteredBusInARefundActivity;
import com.raltalix.cct.charteredBus.activity.CharteredBusNotarizeRefundActivity;
import com.raltalix.cct.charteredBus.activity.CharteredBusOfflinePayActivity;
import com.raltalix.cct.charteredBus.activity.CharteredBusOrderListFragment;
import com.raltalix.cct.charteredBus.activity.CharteredBusPayActivity;
import com.raltalix.cct.charteredBus.activity.CharteredBusPayCuccessActivity;
import com.raltalix.cct.charteredBus.activity.CharteredBusSearActivity;
import com.raltalix.cct.main.activity.HomePageFragment;
import com.raltalix.cct.main.activity.MainActivity;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.testing.TestBackend;
import com.raltalix.testing.TestUsers;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17-20, the chartered bus: charter a bus, my charter orders, paying them, the refund screens. */
@RunWith(RobolectricTestRunner.class)
public class CharteredBusTest {
    /**
     * Seeded from nanoTime modulo 40,000,000 and incremented for each test, so every login in a
     * run uses a phone number not used before in that run.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 40000000));
    private static BackendServer server;
    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    /** The device located by the app at its start, and a new user logged in. */
    @Before
    public void logIn() throws Exception {
        // The form's start is the user's location, and charterABus compares it with the order's
        // start, so the location must be known before the test begins.
        TestBackend.await(() -> CommonLocationManger.getIntance().getUserLocation().getLatitude() > 0);
        // "135" plus eight zero-padded digits make an eleven-digit number; for example, 7 becomes
        // 13500000007.
        TestUsers.logIn(server, "135" + String.format("%08d", PHONES.incrementAndGet()), "charter1");
    }

    @After
    public void close() {
        // Clearing the code restores the bank's default answer, so one test's successful payment
        // doesn't carry into the next test.
        TFPayFactory.setTestRetCode(null);
        for (ActivityController<?> controller : screens) {
            // Screens that finished and were already destroyed are skipped, so none is destroyed
            // twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    @Test
    public void charterABus() throws Exception {
        CharteredBusSearActivity form = start(CharteredBusSearActivity.class, null);
        assertEquals("我的位置", text(form, R.id.chartered_sear_tv_start));
        fill(form, "甲秀楼", day(1, 10), "60");
        form.findViewById(R.id.chartered_sear_btn_submit).performClick();
        // The form finishes itself only after the backend accepts the order.
        TestBackend.await(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // back on the main screen, the result opens my charter orders
        assertEquals(HomePageFragment.INTENT_CHARTERED, shadowOf(form).getResultCode());
        assertEquals("charterBus", shadowOf(form).getResultIntent().getStringExtra("charterBus"));

        Object order = lastOrder();
        // With no start picked, the order's start is the located address.
        assertEquals(CommonLocationManger.getIntance().getUserLocation().getAddre(), field(order, "startAdd"));
        assertEquals("甲秀楼", field(order, "endAdd"));
        assertEquals("0", field(order, "rideType"));
        assertEquals(0L, field(order, "returnTime"));
        // 60 riders need two 45-seat buses at the lowest fare
        assertEquals("600.00", field(order, "totalCost"));
    }

    @Test
    public void theFormStopsAtTheFirstBadField() throws Exception {
        // The order count before any submission, used to show that refused submissions create no
        // order.
        int made = orders().size();
        CharteredBusSearActivity form = start(CharteredBusSearActivity.class, null);
        // Each submit reports only the first failing check; after that, fill() repairs every field
        // and one field is spoiled again.
        assertEquals("终点不能为空！", submit(form));
        fill(form, "甲秀楼", day(-1, 10), "60");
        assertEquals("出发时间应大于当前时间", submit(form));
        fill(form, "甲秀楼", day(1, 22), "60");
        assertEquals("非法时间请求，包车订单的发车时间不能是晚上10点到凌晨6点！", submit(form));
        fill(form, "甲秀楼", day(1, 10), "10000");
        assertEquals("包车人数不能超过9999人", submit(form));
        fill(form, "甲秀楼", day(1, 10), "0");
        assertEquals("包车人数不能少人1人", submit(form));
        fill(form, "甲秀楼", day(1, 10), "60");
        // Unticks the clause box that fill() ticked.
        form.findViewById(R.id.chartered_sear_cb_clause).performClick();
        assertEquals("请阅读条款，并同意条款才能提交订单！", submit(form));
        // Ticks it again for the checks that follow.
        form.findViewById(R.id.chartered_sear_cb_clause).performClick();

        // a return trip: its return time is checked too
        form.findViewById(R.id.chartered_sear_rb_return).performClick();
        // The return-time field is shown only for a return trip.
        assertEquals(View.VISIBLE, form.findViewById(R.id.chartered_sear_tv_return).getVisibility());
        ((TextView) form.findViewById(R.id.chartered_sear_tv_return)).setText(day(1, 10));
        assertEquals("返回时间与出发时间不能相同！", submit(form));
        ((TextView) form.findViewById(R.id.chartered_sear_tv_return)).setText(day(1, 9));
        assertEquals("返回时间应大于出发时间！", submit(form));
        ((TextView) form.findViewById(R.id.chartered_sear_tv_return)).setText(day(1, 23));
        assertEquals("非法时间请求，包车订单的返回时间不能是晚上10点到凌晨6点！", submit(form));
        assertFalse(form.isFinishing());
        // None of the refused submissions reached the backend as an order.
        assertEquals(made, orders().size());

        ((TextView) form.findViewById(R.id.chartered_sear_tv_return)).setText(day(2, 18));
        form.findViewById(R.id.chartered_sear_btn_submit).performClick();
        TestBackend.await(form::isFinishing);
        assertEquals("1", field(lastOrder(), "rideType"));
        // Twice the one-way fare for the same 60 riders: 2 × 600.00 = 1200.00.
        assertEquals("1200.00", field(lastOrder(), "totalCost"));
    }

    @Test
    public void myCharterOrdersAndCancellingOne() throws Exception {
        String older = charter("甲秀楼", "30");
        String newer = charter("贵阳北站", "30");
        CharteredBusOrderListFragment page = ordersPage();
        // rows counts order rows only, without headers; both orders belong to this new user.
        TestBackend.await(() -> rows(page).getCount() == 2);
        // The list shows the newest order first, so the older order is in row 1.
        assertEquals("订单号：" + newer, rowText(page, 0, R.id.chartered_item_tv_orderid));
        assertEquals("待付款", rowText(page, 1, R.id.chartered_item_tv_status));

        row(page, 1).findViewById(R.id.chartered_item_tv_cancel).performClick();
        confirm();
        // The row's status changes in place once the cancel reply comes.
        TestBackend.await(() -> "已取消".equals(rowText(page, 1, R.id.chartered_item_tv_status)));
        assertEquals("订单取消成功！", ShadowToast.getTextOfLatestToast());
        // The backend holds status 2 for the order cancelled from the list.
        assertEquals(2, field(orders().get(older), "status"));
        // A cancelled order's row no longer offers a cancel button.
        assertEquals(View.GONE, row(page, 1).findViewById(R.id.chartered_item_tv_cancel).getVisibility());

        // tapping an order opens its payment screen
        ListView list = page.getView().findViewById(R.id.chartered_orderlist_lv);
        // The position just after the headers is the first order row, which holds the newer order.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent pay = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(CharteredBusPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(newer, pay.getStringExtra("orderId"));
    }

    @Test
    public void payAnOrderAndSeeThePayment() throws Exception {
        String orderId = charter("甲秀楼", "30");
        CharteredBusPayActivity pay = start(CharteredBusPayActivity.class, orderId);
        // The price is shown once the order has been loaded from the backend.
        TestBackend.await(() -> "300.00元".equals(text(pay, R.id.chartered_info_tv_totalcost)));
        assertEquals("单程", text(pay, R.id.chartered_info_tv_ridetype));

        // the bank stand-in pays nothing
        pay.findViewById(R.id.chartered_pay_btn_online).performClick();
        TestBackend.await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // After the cancelled payment, the order keeps the status it had, 1.
        assertEquals(1, field(orders().get(orderId), "status"));

        // paid at the bank (test code only)
        TFPayFactory.setTestRetCode("success");
        pay.findViewById(R.id.chartered_pay_btn_online).performClick();
        // The second payment the app opens for this order (the first was the cancelled try) is the
        // one the bank marks as paid.
        bankPays(orderId, 2);
        Intent next = started(pay);
        assertEquals(CharteredBusPayCuccessActivity.class.getName(), next.getComponent().getClassName());
        // Status 11 follows the bank's confirmation.
        assertEquals(11, field(orders().get(orderId), "status"));

        CharteredBusPayCuccessActivity result = start(CharteredBusPayCuccessActivity.class, next.getStringExtra("orderId"));
        TestBackend.await(() -> "在线支付".equals(text(result, R.id.chartered_cuccess_tv_paytype)));
        // The screen shows the transaction id the backend recorded for the order.
        assertEquals(field(orders().get(orderId), "transactionId"), text(result, R.id.chartered_cuccess_tv_transactionid));
        assertEquals("支付成功", text(result, R.id.chartered_cuccess_tv_paystatus));
        assertEquals("300.00元", text(result, R.id.chartered_info_tv_totalcost));
    }

    @Test
    public void payOfflineThenCancelAndTheListFollows() throws Exception {
        String orderId = charter("甲秀楼", "30");
        CharteredBusOrderListFragment page = ordersPage();
        TestBackend.await(() -> rows(page).getCount() == 1);
        // The number of list requests so far, which must stay the same through the offline
        // payment.
        long listCalls = count("/hrea/charterOrder/listUserCharterOrder");

        CharteredBusPayActivity pay = start(CharteredBusPayActivity.class, orderId);
        TestBackend.await(() -> "300.00元".equals(text(pay, R.id.chartered_info_tv_totalcost)));
        pay.findViewById(R.id.chartered_pay_btn_offline).performClick();
        // The confirm dialog states the order amount.
        assertTrue(message().contains("订单金额：300.00元"));
        confirm();
        Intent next = started(pay);
        assertEquals(CharteredBusOfflinePayActivity.class.getName(), next.getComponent().getClassName());
        // Choosing to pay offline sets status 10.
        assertEquals(10, field(orders().get(orderId), "status"));
        // the list learns of it without asking the backend
        assertEquals("已付款", rowText(page, 0, R.id.chartered_item_tv_status));
        // No new list request was made, so the row changed from a notice within the app.
        assertEquals(listCalls, count("/hrea/charterOrder/listUserCharterOrder"));

        CharteredBusOfflinePayActivity offline = start(CharteredBusOfflinePayActivity.class, orderId);
        // The cancel button is enabled only after the order has loaded.
        TestBackend.await(() -> offline.findViewById(R.id.chartered_offline_btn_cancel).isEnabled());
        offline.findViewById(R.id.chartered_offline_btn_cancel).performClick();
        confirm();
        TestBackend.await(offline::isFinishing);
        assertEquals("订单取消成功！", ShadowToast.getTextOfLatestToast());
        // An offline order cancelled here gets status 3, not the 2 given by a cancel from the
        // list.
        assertEquals(3, field(orders().get(orderId), "status"));
        assertEquals("已取消", rowText(page, 0, R.id.chartered_item_tv_status));

        // a cancelled order can't be paid any more
        CharteredBusPayActivity again = start(CharteredBusPayActivity.class, orderId);
        TestBackend.await(() -> "300.00元".equals(text(again, R.id.chartered_info_tv_totalcost)));
        again.findViewById(R.id.chartered_pay_btn_online).performClick();
        // Paying a cancelled order is refused with the backend's message shown as a toast.
        TestBackend.await(() -> "订单当前不能支付，请刷新订单".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theRefundScreens() throws Exception {
        String orderId = charter("甲秀楼", "30");
        Intent intent = new Intent(TccApplication.getInstance(), CharteredBusNotarizeRefundActivity.class)
                .putExtra("orderId", orderId).putExtra("refundCost", "270.00").putExtra("refundReason", "行程取消");
        // The confirmation screen takes its amount and reason from the intent extras.
        CharteredBusNotarizeRefundActivity notarize = track(Robolectric.buildActivity(CharteredBusNotarizeRefundActivity.class, intent).setup());
        assertEquals("270.00", text(notarize, R.id.regularbus_job_notarize_money));
        assertEquals("行程取消", text(notarize, R.id.regularbus_sear_explain_tv));
        notarize.findViewById(R.id.regularbus_sear_expalin_clause).performClick();
        Intent explain = shadowOf(notarize).getNextStartedActivity();
        assertEquals(CharteredBusExplainActivity.class.getName(), explain.getComponent().getClassName());
        CharteredBusExplainActivity page = track(Robolectric.buildActivity(CharteredBusExplainActivity.class, explain).setup());
        // The terms page is a bundled asset loaded into the WebView.
        assertEquals("file:///android_asset/explain.html", shadowOf((WebView) page.findViewById(R.id.web_explain)).getLastLoadedUrl());

        // leaving the refund in progress shows the charter page of my orders
        MainActivity main = track(Robolectric.buildActivity(MainActivity.class,
                new Intent(TccApplication.getInstance(), MainActivity.class)).setup());
        ViewPager tabs = main.findViewById(R.id.home_main_vp_content);
        // The main screen's pager gets its adapter later; it is waited for so the refund screen's
        // return can switch its tab.
        TestBackend.await(() -> tabs.getAdapter() != null);
        CharteredBusInARefundActivity refund = track(Robolectric.buildActivity(CharteredBusInARefundActivity.class,
                new Intent(TccApplication.getInstance(), CharteredBusInARefundActivity.class).putExtra("orderId", orderId)).setup());
        // Return on the refund screen finishes that screen and the confirmation screen and leaves
        // the main screen open.
        refund.findViewById(R.id.regularbus_sear_job_detail_is_a_refund_return).performClick();
        assertTrue(refund.isFinishing());
        assertTrue(notarize.isFinishing());
        assertFalse(main.isFinishing());
        // The main pager's tab 1 and the order pager's page 2 are the ones the return must select.
        assertEquals(1, tabs.getCurrentItem());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_order_vp_content)).getCurrentItem());
    }

    // ---- helpers ----

    private <T extends Activity> T start(Class<T> type, String orderId) {
        // Intents are built on the application context, and orderId is added only when one is
        // given.
        Intent intent = new Intent(TccApplication.getInstance(), type);
        if (orderId != null) {
            intent.putExtra("orderId", orderId);
        }
        // setup() takes the screen through create, start and resume; track records the controller
        // for close().
        return track(Robolectric.buildActivity(type, intent).setup());
    }

    private <T extends Activity> T track(ActivityController<T> controller) {
        screens.add(controller);
        return controller.get();
    }

    /** Picks the end as the place picker answers, and types the time and the riders. */
    private static void fill(CharteredBusSearActivity form, String end, String time, String riders) {
        // Tapping the end field starts the place picker for a result.
        form.findViewById(R.id.chartered_sear_tv_end).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        // A start for a result is also queued among the plain started activities; this removes it
        // there, so later started() and getNextStartedActivity calls see only later screens.
        shadowOf(form).getNextStartedActivity();
        // The picker's answer is built here: result code 2001, the place, and the request's
        // poiType sent back.
        shadowOf(form).receiveResult(request, 2001, new Intent().putExtra("focusAddress", place(end))
                .putExtra("poiType", request.getIntExtra("poiType", 0)));
        ((TextView) form.findViewById(R.id.chartered_sear_tv_departure)).setText(time);
        ((EditText) form.findViewById(R.id.chartered_sear_et_count)).setText(riders);
        // Each click toggles the box, so it is clicked only when unticked.
        if (!((CheckBox) form.findViewById(R.id.chartered_sear_cb_clause)).isChecked()) {
            form.findViewById(R.id.chartered_sear_cb_clause).performClick();
        }
    }

    private static String submit(CharteredBusSearActivity form) {
        // Toasts are cleared first, so a null return means this submit showed no toast.
        ShadowToast.reset();
        form.findViewById(R.id.chartered_sear_btn_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** A one-way charter made on the form; its order id. */
    private String charter(String end, String riders) throws Exception {
        CharteredBusSearActivity form = start(CharteredBusSearActivity.class, null);
        fill(form, end, day(1, 10), riders);
        form.findViewById(R.id.chartered_sear_btn_submit).performClick();
        TestBackend.await(form::isFinishing);
        List<String> ids = new ArrayList<>(orders().keySet());
        // The backend's store keeps insertion order, so the last key is the order just made.
        return ids.get(ids.size() - 1);
    }

    private static PoiItem place(String name) {
        // Looks up a point of interest of ServiceData's first city by exact name; an unknown name
        // fails the test with that name.
        for (ServiceData.Poi poi : ServiceData.firstCity().pois) {
            if (poi.name.equals(name)) {
                return PoiItem.of(poi);
            }
        }
        throw new AssertionError(name);
    }

    /** "yyyy-MM-dd HH:00" of the day so many days from today, as the date and time pickers fill it. */
    private static String day(int days, int hour) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, and a negative count goes back in time.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        // Seconds and milliseconds stay as they were, but the pattern drops them.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(calendar.getTime());
    }

    /** The orders tab's charter page hosted as OrderMainFragment hosts its pages. */
    private CharteredBusOrderListFragment ordersPage() {
        // A plain FragmentActivity holds the page in its content view; commitNow makes the page's
        // view exist before the method returns.
        FragmentActivity host = track(Robolectric.buildActivity(FragmentActivity.class).setup());
        CharteredBusOrderListFragment page = new CharteredBusOrderListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static ListAdapter rows(CharteredBusOrderListFragment page) {
        // The header wrapper is removed, so positions count orders only.
        ListAdapter adapter = ((ListView) page.getView().findViewById(R.id.chartered_orderlist_lv)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(CharteredBusOrderListFragment page, int position) {
        // A null convertView makes the adapter build a new row, so its texts reflect the current
        // data.
        return rows(page).getView(position, null, (ListView) page.getView().findViewById(R.id.chartered_orderlist_lv));
    }

    private static String rowText(CharteredBusOrderListFragment page, int position, int id) {
        return ((TextView) row(page, position).findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is cast to AlertDialog, so this fails if some other kind of dialog
        // came last.
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    /**
     * Presses the positive button of the latest dialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static Intent started(Activity screen) throws Exception {
        Intent[] next = new Intent[1];
        // A one-element array carries the intent out of the lambda, which may only capture
        // effectively final locals.
        TestBackend.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The charter orders the backend holds, oldest first. */
    private static Map<String, Object> orders() {
        // Keyed by order id in a LinkedHashMap, so the values run oldest first.
        return server.state.store("charterOrders", LinkedHashMap::new);
    }

    private static Object lastOrder() {
        List<Object> all = new ArrayList<>(orders().values());
        return all.get(all.size() - 1);
    }

    private static Object field(Object order, String name) throws ReflectiveOperationException {
        // Only fields declared on the order's own class are found.
        Field field = order.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(order);
    }

    private static long count(String path) {
        // Counts the requests the backend received with exactly this path.
        return server.received().stream().filter(r -> r.path.equals(path)).count();
    }

    /** The bank receives the money once the app has opened the order's payment of that number. */
    private static void bankPays(String orderId, int payment) throws InterruptedException {
        // The backend's record of the payments the app opened at the bank.
        List<Map<String, Object>> payments = server.state.store("tfBankPayments", ArrayList::new);
        // Waits at most 20 s; after that, the order is marked paid anyway.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Counting happens under the list's lock, so an append made under the same lock can't
            // change the list mid-count.
            synchronized (payments) {
                // For example, with payment 2 this waits until two records exist for the order.
                if (payments.stream().filter(p -> orderId.equals(p.get("orderId"))).count() >= payment) {
                    break;
                }
            }
            Thread.sleep(20);
        }
        // The backend is then told that the bank received the money for the order.
        PayRoutes.bankPaid(server.state, orderId);
    }
}
