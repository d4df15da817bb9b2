/*
 * Robolectric tests of paying a bus driver's scanned pay code and of the SMS check a new device
 * must pass before paying. Each test gets a fresh MeTesting helper, drives the main, pay and
 * verification screens by clicks, and follows screen changes through started intents. It waits on
 * what the backend stores: payments, orders and SMS codes. A Weex module call and an EventBus
 * subscriber act as the web page that asks to pay, and the last three tests pin the amount and
 * leaving rules the flows rest on.
 */
package com.raltalix.cct.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.common.Enumeration;
import com.raltalix.cct.main.activity.HomePageFragment;
import com.raltalix.cct.main.activity.MainActivity;
import com.raltalix.cct.main.activity.PaySelectActivity;
import com.raltalix.cct.main.activity.PayStatusInfoActivity;
import com.raltalix.cct.main.models.PaymentVerifyResultModel;
import com.raltalix.cct.user.activity.PaymentSecurityVerificationActivity;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.testing.TestBackend;
import com.raltalix.testing.TestUsers;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import backend.PayRoutes;
import raltalix.beans.callbackbeans.poseidon.payUserRiskMange.RiskManageCheckEquipmentCBBean;
import raltalix.beans.inputbeans.poseidon.riskManageCheckCode.RiskManageCheckEquipmentInput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a bus driver's pay code, the payment security check of a new device by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * A driver code that opens the pay screen with the driver's name, unlike the D000000 used for
     * the refusal.
     */
    private static final String DRIVER = "D520001";
    /**
     * The bank payment path, whose request count payingNeedsAnAmount compares to show that no
     * request was sent.
     */
    private static final String BANK_PAY = "/hrea/v1/tfBank/onlinePayment";
    private MeTesting t;

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void setUp() throws Exception {
        t = new MeTesting();
    }

    @After
    public void tearDown() {
        // Without this reset, a test's "success" return code would carry into the next test; it
        // runs before the screens close.
        TFPayFactory.setTestRetCode(null);
        t.close();
    }

    // ---- the jobs ----

    @Test
    public void scannedDriverCodeIsPaidOnceTheBankHasTheMoney() throws Exception {
        t.logIn();
        MainActivity main = t.openMain();
        // An invalid code first: it gives only a toast and starts no screen, so the started-intent
        // queue is empty for the next scan.
        scan(main, "D000000");
        MeTesting.awaitToast("无效的收款码");
        assertNull(shadowOf(main).getNextStartedActivity());

        PaySelectActivity pay = scanPayCode(main, DRIVER);
        assertEquals("王师傅", MeTesting.text(pay, R.id.pay_select_tv_name));
        // The order id created for the scan reaches the pay screen as an extra and keys the
        // server's payment and order records.
        String orderId = pay.getIntent().getStringExtra("orderId");

        // the bank stand-in takes no money: the payment stays open, no result is shown
        ((EditText) pay.findViewById(R.id.pay_select_edt_inputmoney)).setText("5");
        pay.findViewById(R.id.pay_select_but_submit).performClick();
        // The bank records the attempt asynchronously, so one record for this order is awaited
        // before checking that nothing followed.
        TestBackend.await(() -> payments(orderId).size() == 1);
        // Runs queued main-thread work, so a result screen, had one been started, would now be in
        // the queue.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("5", payments(orderId).get(0).get("amount"));

        // the bank has the money (test code only): paying again confirms the order
        PayRoutes.bankPaid(t.server.state, orderId);
        // From here the bank call returns success, and bankPaid above has recorded the money for
        // this order, so the second submit is confirmed.
        TFPayFactory.setTestRetCode("success");
        pay.findViewById(R.id.pay_select_but_submit).performClick();
        // Waits until the pay screen starts the result screen; peek leaves the intent in the queue
        // for started() to take.
        TestBackend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PayStatusInfoActivity done = t.started(pay, PayStatusInfoActivity.class);
        assertEquals("支付成功", MeTesting.text(done, R.id.pay_status_info_tv_pay_status));
        assertEquals("¥5", MeTesting.text(done, R.id.pay_status_info_tv_pay_amount));
        // The pay screen finishes itself once the result screen is opened.
        assertTrue(pay.isFinishing());
        Map<String, Map<String, Object>> orders = t.server.state.store("qrPayOrders", ConcurrentHashMap::new);
        assertEquals(true, orders.get(orderId).get("paid"));
    }

    @Test
    public void newDeviceIsVerifiedBySmsCodeBeforePaying() throws Exception {
        MainActivity main = onSecondDevice();
        AtomicReference<Map<String, Object>> answer = new AtomicReference<>();
        PaymentSecurityVerificationActivity verify = askToPay(main, answer);
        EditText input = verify.findViewById(R.id.pay_security_ver_actv_code_input);

        // a wrong code is refused by the server, and the page waits
        String code = securityCode();
        // Any code except the real one: 0000, or 1111 when the real code is 0000.
        input.setText("0000".equals(code) ? "1111" : "0000");
        verify.findViewById(R.id.pay_security_ver_btn_determine).performClick();
        MeTesting.awaitToast("验证码错误");
        assertFalse(verify.isFinishing());
        // No answer reaches the page while the code is wrong.
        assertNull(answer.get());

        input.setText(code);
        verify.findViewById(R.id.pay_security_ver_btn_determine).performClick();
        TestBackend.await(() -> answer.get() != null);
        // rc "0" is the success answer the page receives, and the verify screen closes after it.
        assertEquals("0", answer.get().get("rc"));
        assertTrue(verify.isFinishing());

        // the device is known now: the page's next check passes without a code
        answer.set(null);
        // The same module call as in askToPay; now that the device is known, it answers directly
        // and starts no screen.
        new WXSDKInstance().callModuleMethod("toCallTFPay", "paymentVerifyCallBack", (JSCallback) data -> answer.set(map(data)));
        TestBackend.await(() -> answer.get() != null);
        assertEquals("0", answer.get().get("rc"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---- the rules they rest on ----

    @Test
    public void payingNeedsAnAmount() throws Exception {
        // Opened directly with a made-up order and no login, so only the screen's own amount check
        // runs.
        PaySelectActivity pay = t.start(PaySelectActivity.class, new Intent(TccApplication.getInstance(), PaySelectActivity.class)
                .putExtra("orderId", "QR1").putExtra("driverName", "王师傅"));
        // The request count before the tap; an equal count afterwards shows that the empty amount
        // never reached the bank.
        int asked = t.asked(BANK_PAY);
        pay.findViewById(R.id.pay_select_but_submit).performClick();
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
        // Lets any queued request go out before counting again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked, t.asked(BANK_PAY));
    }

    @Test
    public void anAmountTypedFromItsDotIsRefusedUntilADigitComesFirst() throws Exception {
        PaySelectActivity pay = t.start(PaySelectActivity.class, new Intent(TccApplication.getInstance(), PaySelectActivity.class)
                .putExtra("orderId", "QR1").putExtra("driverName", "王师傅"));
        EditText amount = pay.findViewById(R.id.pay_select_edt_inputmoney);
        // A leading dot is dropped at once, so the field stays empty; after a digit has been
        // typed, the same dot is kept.
        amount.append(".");
        assertEquals("", amount.getText().toString());
        amount.append("0");
        amount.append(".");
        amount.append("5");
        assertEquals("0.5", amount.getText().toString());
    }

    @Test
    public void leavingWhileTheCodeIsOnItsWayAsksFirstThenTellsThePage() throws Exception {
        t.logIn();
        // Collects what the verify screen posts on the default EventBus.
        Page page = new Page();
        List<PaymentVerifyResultModel> results = page.results;
        EventBus.getDefault().register(page);
        try {
            PaymentSecurityVerificationActivity verify = t.start(PaymentSecurityVerificationActivity.class,
                    new Intent(TccApplication.getInstance(), PaymentSecurityVerificationActivity.class)
                            .putExtra("payType", Enumeration.paymentType.H5_PAYMENT));
            // Waits until the code has been sent and the get-code button is disabled, the state in
            // which leaving asks first.
            TestBackend.await(() -> securityCode() != null && !verify.findViewById(R.id.pay_security_ver_tv_getcode).isEnabled());

            verify.findViewById(R.id.pay_security_ver_tv_return).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals("验证码马上就到，确定要离开吗？", ((TextView) ask.findViewById(R.id.dialog_school_bus_tv_content)).getText().toString());
            // Nothing is posted while the dialog is only asking.
            assertTrue(results.isEmpty());
            ask.findViewById(R.id.dialog_school_bus_tv_look).performClick();
            assertEquals(1, results.size());
            // Confirming posts exactly one result, with rc -3, and closes the screen.
            assertEquals(-3, results.get(0).getRc());
            assertTrue(verify.isFinishing());
        } finally {
            // Unregistered even when an assertion fails, so events from later tests don't reach
            // this page.
            EventBus.getDefault().unregister(page);
        }
    }

    // ---- helpers ----

    /** The page's side of the verification result, as MainActivity's TFPayModule hears it. */
    public static class Page {
        /**
         * Results in the order they were posted.
         */
        final List<PaymentVerifyResultModel> results = new ArrayList<>();

        @Subscribe
        public void result(PaymentVerifyResultModel model) {
            results.add(model);
        }
    }

    /** Scans the code with the home tab's scan button. */
    private void scan(MainActivity main, String code) {
        // The scan button sits in the home tab's fragment, so that tab is shown first.
        HomePageFragment home = MeTesting.tab(main, R.id.home_main_lin_home_page, HomePageFragment.class);
        home.getView().findViewById(R.id.home_page_lin_scan_it).performClick();
        // t.scan answers the camera request that the button has just made.
        t.scan(main, code);
    }

    private PaySelectActivity scanPayCode(MainActivity main, String code) throws Exception {
        scan(main, code);
        // The pay screen starts after an asynchronous step, so its intent is awaited before
        // started() takes it.
        TestBackend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return t.started(main, PaySelectActivity.class);
    }

    /** The bank's payments of the order. */
    private List<Map<String, Object>> payments(String orderId) {
        // The list is shared with the backend, which may add to it during the read; the lock
        // covers the whole scan.
        List<Map<String, Object>> all = t.server.state.store("tfBankPayments", ArrayList::new);
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (all) {
            for (Map<String, Object> payment : all) {
                if (orderId.equals(payment.get("orderId"))) {
                    found.add(payment);
                }
            }
        }
        return found;
    }

    /**
     * A user who has paid from one phone, now logged in on a second one (a new install's
     * equipment id), with the main screen open.
     */
    private MainActivity onSecondDevice() throws Exception {
        t.logIn();
        // -1 means no answer yet; either callback overwrites it with the server's code.
        AtomicInteger rc = new AtomicInteger(-1);
        RiskManageCheckEquipmentInput check = new RiskManageCheckEquipmentInput();
        check.setCallback(new ModulesCallback<RiskManageCheckEquipmentCBBean>(RiskManageCheckEquipmentCBBean.class) {
            @Override
            public void onSuccess(RiskManageCheckEquipmentCBBean bean) {
                rc.set(bean.getRc());
            }

            @Override
            public void onError(int code, String msg) {
                rc.set(code);
            }
        });
        // Runs the equipment check once for the current install, which must answer 0.
        TccApplication.getInstance().Scheduler("poseidon", "riskManageCheckEquipment", check);
        TestBackend.await(() -> rc.get() != -1);
        assertEquals(0, rc.get());
        // Removing the stored device token and logging in again makes the next session look like a
        // new install.
        TccApplication.getInstance().getSharedPreferences("energyfly_session", 0).edit().remove("deviceToken").commit();
        TestUsers.logIn(t.server, t.phone, "abc123");
        return t.openMain();
    }

    /** The page asks to pay (Weex toCallTFPay.paymentVerifyCallBack); the new device is sent to the code screen. */
    private PaymentSecurityVerificationActivity askToPay(MainActivity main, AtomicReference<Map<String, Object>> answer) throws Exception {
        new WXSDKInstance().callModuleMethod("toCallTFPay", "paymentVerifyCallBack", (JSCallback) data -> answer.set(map(data)));
        // The module answers by starting the verify screen; its intent is peeked to check the pay
        // type, then taken by started().
        TestBackend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(Enumeration.paymentType.H5_PAYMENT, intent.getSerializableExtra("payType"));
        PaymentSecurityVerificationActivity verify = t.started(main, PaymentSecurityVerificationActivity.class);
        // The server stores the SMS code it sent, and the tests read it from there instead of from
        // a phone.
        TestBackend.await(() -> securityCode() != null);
        return verify;
    }

    private String securityCode() {
        Map<String, String> codes = t.server.state.store("smsCodes", ConcurrentHashMap::new);
        // Codes are kept under phone#type, and type 4 is the one this flow sends.
        return codes.get(t.phone + "#" + 4);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object data) {
        return (Map<String, Object>) data;
    }
}
