/*
 * Checks how the app's two WeChat callback screens, WXPayEntryActivity and WXEntryActivity, react
 * to answers that TestWeChat builds, and which answers they post to the Eros event bus. An
 * anonymous listener registered on that bus before each test collects pay results and sign-in
 * responses in arrival order, so the tests read them by index. The teardown unregisters the
 * listener and resets the static WXPayEntryActivity.payMode, which one test switches to Eros. The
 * payment test also counts the pay library's exit broadcasts and drives the top-up screen's
 * lifecycle around each answer.
 */
package com.raltalix.cct.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.eros.erospluginwxpay.model.WeChatPayResultModel;
import com.eros.framework.manager.ManagerFactory;
import com.eros.framework.manager.impl.dispatcher.DispatchEventManager;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.schoolBus.activity.SchoolBusTopUpActivity;
import com.raltalix.testing.TestBackend;
import com.raltalix.testing.TestUsers;
import com.raltalix.testing.TestWeChat;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The screens the WeChat app answers, and where they hand its answers on. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {
    /**
     * Started once and shared by every test in the class.
     */
    private static BackendServer server;
    /** What reached the Eros bus, where Eros pages hear WeChat's answers. */
    private final List<Object> onErosBus = new ArrayList<>();
    private final Object erosListener = new Object() {
        @Subscribe
        public void onPaid(WeChatPayResultModel result) {
            onErosBus.add(result);
        }

        @Subscribe
        public void onSignedIn(SendAuth.Resp resp) {
            onErosBus.add(resp);
        }
    };

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    @Before
    public void listen() {
        // Registered for each test, so the list only holds answers sent during that test.
        ManagerFactory.getManagerService(DispatchEventManager.class).getBus().register(erosListener);
    }

    @After
    public void stopListening() {
        ManagerFactory.getManagerService(DispatchEventManager.class).getBus().unregister(erosListener);
        // payMode is static and outlives the test, so it is set back to the mode the tests start
        // from.
        WXPayEntryActivity.payMode = WXPayEntryActivity.PAY_MODE_SRC;
    }

    @Test
    public void weChatsPaymentAnswerReachesThePayingScreen() throws Exception {
        // The 132 prefix followed by the clock's last eight digits, so 123456789 ns gives
        // 13223456789, making a new account on each run.
        TestUsers.logIn(server, "132" + String.format("%08d", System.nanoTime() % 100000000L), "secret1");
        Intent topUpIntent = new Intent(TccApplication.getInstance(), SchoolBusTopUpActivity.class)
                .putExtra("titleName", "孩子充值").putExtra("studentId", "ST1001").putExtra("schoolName", "第一中学")
                .putExtra("className", "2019届3班").putExtra("studentName", "李明").putExtra("balance", -1d);
        ActivityController<SchoolBusTopUpActivity> controller = Robolectric.buildActivity(SchoolBusTopUpActivity.class, topUpIntent).setup();
        SchoolBusTopUpActivity topUp = controller.get();
        TextView balance = topUp.findViewById(R.id.school_bus_topup_tv_money);
        EditText amount = topUp.findViewById(R.id.school_bus_topup_edt_inputmoney);
        List<String> exits = new ArrayList<>();
        // Counts local broadcasts with the pay library's exit action; a successful answer is
        // expected to send exactly one.
        LocalBroadcastManager.getInstance(topUp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exits.add(intent.getAction());
            }
        }, new IntentFilter("com.cgnb.tfpay.exit"));

        // the user asks to pay 30 (the recharge is opened; this device has no WeChat to hand it
        // to), pays in WeChat, which answers the pay entry screen
        amount.setText("30");
        topUp.findViewById(R.id.school_bus_topup_but_submit).performClick();
        TestBackend.await(() -> "您未安装客户端，请安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()));
        // Paused and stopped as when WeChat comes to the front, so the later restart and resume
        // replay the return to the app.
        controller.pause().stop();
        WXPayEntryActivity entry = weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertTrue(entry.isFinishing());
        // A successful answer closes the entry screen, posts status 0 to the bus and sends one
        // exit broadcast.
        assertEquals(0, ((WeChatPayResultModel) onErosBus.get(0)).status);
        assertEquals(1, exits.size());

        // back on the top-up screen, the paid amount is cleared and the balance asked for again
        controller.restart().resume();
        assertEquals("", amount.getText().toString());
        TestBackend.await(() -> !balance.getText().toString().equals("当前余额 ¥-1.00"));
        // The refreshed text must be a non-negative amount with two decimals, which the -1.00
        // starting text would not match.
        assertTrue(balance.getText().toString(), balance.getText().toString().matches("当前余额 ¥\\d+\\.\\d\\d"));

        // a payment the user gives up clears the amount and asks for nothing
        balance.setText("");
        amount.setText("20");
        controller.pause().stop();
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        // The cancel code reaches the bus unchanged, as the second entry.
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, ((WeChatPayResultModel) onErosBus.get(1)).status);
        controller.restart().resume();
        assertEquals("", amount.getText().toString());
        // Sleeps and runs one await pass to give any balance request time to finish, then checks
        // that the balance is still blank.
        Thread.sleep(300);
        TestBackend.await(() -> true);
        assertEquals("", balance.getText().toString());
    }

    @Test
    public void signInAnswersGoToErosOnlyForErosPages() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        // One answer intent is reused for all three screens.
        Intent answer = TestWeChat.answer(TccApplication.getInstance(), WXEntryActivity.class, resp);

        // the app's own sign-in is Umeng's: nothing goes to Eros
        WXEntryActivity own = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(onErosBus.isEmpty());
        // Without Eros pay mode, the sign-in screen stays open.
        assertFalse(own.isFinishing());

        // a page asked through Eros (erosCallWXPay.setPaySign("1")): the code goes to Eros
        WXPayEntryActivity.payMode = WXPayEntryActivity.PAY_MODE_EROS;
        WXEntryActivity eros = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // In Eros mode the code is posted to the bus and the screen finishes.
        assertEquals("wx-code-1", ((SendAuth.Resp) onErosBus.get(0)).code);
        assertTrue(eros.isFinishing());

        // the pay entry screen leaves answers other than payments alone
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
                TestWeChat.answer(TccApplication.getInstance(), WXPayEntryActivity.class, resp)).setup().get();
        // Given a sign-in response instead of a payment, the pay entry screen posts nothing more
        // and stays open, so the bus still holds only the earlier code.
        assertEquals(1, onErosBus.size());
        assertFalse(pay.isFinishing());
    }

    /** WeChat answers a payment with the error code; the pay entry screen it started. */
    private static WXPayEntryActivity weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The prepay id is fixed, so the answers the test sends differ only in their error code.
        resp.prepayId = "wx-prepay-1";
        return Robolectric.buildActivity(WXPayEntryActivity.class,
                TestWeChat.answer(TccApplication.getInstance(), WXPayEntryActivity.class, resp)).setup().get();
    }
}
