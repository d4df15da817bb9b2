/*
 * Drives the wallet screens under Robolectric against a backend started once for the class,
 * checking both what the screens show and what the backend stored. Each test builds a fresh
 * MeTesting helper before it runs and closes it afterwards. The helper logs in, opens screens, and
 * exposes the backend's state through its server field. The recharge and prepayId helpers both
 * search the backend's recharges store for the entry whose accountId matches. The recharge test
 * uses them to read the opened recharge, then marks it paid through SchoolRoutes.rechargePaid
 * before it checks the balance, the flow list and the balance screens.
 */
package com.raltalix.cct.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eros.framework.model.RouterModel;
import com.google.gson.JsonObject;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.SimpleWeexActivity;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.main.activity.MainActivity;
import com.raltalix.cct.main.activity.MemberInfoFragment;
import com.raltalix.cct.user.activity.BalanceDetailsActivity;
import com.raltalix.cct.user.activity.MyMoneyActivity;
import com.raltalix.cct.user.activity.MyWalletActivity;
import com.raltalix.cct.user.activity.StudentBalanceActivity;
import com.raltalix.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.SchoolRoutes;
import raltalix.beans.callbackbeans.hera.AccountFlowsCBBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: balance, WeChat recharge, the account's flows; a student's balance by a scanned code, student recharge. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * A new helper for every test, closed in tearDown; tests reach the backend's shared state
     * through its server field.
     */
    private MeTesting t;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the whole class, so every test shares this backend and its stored
        // state, which is why the helpers pick out recharges by account id.
        TestBackend.start();
    }

    @Before
    public void setUp() throws Exception {
        t = new MeTesting();
    }

    @After
    public void tearDown() {
        t.close();
    }

    // ---- the jobs ----

    @Test
    public void walletRechargeIsCreditedOnlyOnceWeChatPaysAndShowsInTheFlows() throws Exception {
        t.logIn();
        // Read after logging in, because the helpers find this account's recharge by its accountId
        // field.
        String userId = TccApplication.getInstance().getUserId_2();
        MainActivity main = t.openMain();
        // The wallet is opened from the 我的 tab's entry rather than started directly, so the test
        // also proves that the entry starts MyWalletActivity.
        MemberInfoFragment me = MeTesting.tab(main, R.id.home_main_lin_my_information, MemberInfoFragment.class);
        me.getView().findViewById(R.id.mywallet).performClick();
        MyWalletActivity wallet = t.started(main, MyWalletActivity.class);

        ((EditText) wallet.findViewById(R.id.amount)).setText("20");
        ((CheckBox) wallet.findViewById(R.id.weixin_recharge)).setChecked(true);
        wallet.findViewById(R.id.recharge_btn).performClick();
        // the recharge is opened for the user and handed to WeChat, which pays nothing here
        TestBackend.await(() -> recharge(userId) != null && !ShadowDialog.getLatestDialog().isShowing());
        Map<String, Object> recharge = recharge(userId);
        // Uses compareTo rather than equals, because BigDecimal.equals also compares scale, so 20
        // and 20.00 would not be equal.
        assertEquals(0, new BigDecimal("20").compareTo((BigDecimal) recharge.get("amount")));
        assertEquals(false, recharge.get("paid"));
        // Before payment the balance still reads zero, so opening a recharge alone credits
        // nothing.
        assertEquals("¥0.00", MeTesting.text(wallet, R.id.balance));

        // WeChat pays (test code only): back on the wallet the balance has the money
        SchoolRoutes.rechargePaid(t.server.state, prepayId(userId));
        t.comeBack(wallet);
        // Polled rather than asserted at once, because the new balance reaches the screen
        // asynchronously.
        TestBackend.await(() -> "¥20.00".equals(MeTesting.text(wallet, R.id.balance)));

        wallet.findViewById(R.id.view_balance_details).performClick();
        BalanceDetailsActivity details = t.started(wallet, BalanceDetailsActivity.class);
        RecyclerView list = details.findViewById(R.id.income_details_list);
        // Waits for a non-null first item, because BaseQuickAdapter.getItem returns null for
        // positions outside its data; the check on index 1 below relies on the same behaviour.
        TestBackend.await(() -> list.getAdapter().getItemCount() > 0 && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0) != null);
        AccountFlowsCBBean.PageBean.ListBean flow = (AccountFlowsCBBean.PageBean.ListBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0);
        // The single flow carries the amount to two decimals, operate flag 0 and the WeChat
        // recharge description.
        assertEquals("20.00", flow.getConsumeBalance());
        assertEquals(0, flow.getOperateFlag());
        assertEquals("微信充值", flow.getOperateDesc());
        // A null at index 1 shows that one payment produced exactly one flow, not two.
        assertNull(((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(1));

        // the 我的 tab shows the balance again when it comes back, and its balance opens 我的余额
        t.comeBack(main);
        // The fragment instance found earlier is reused, and its view is read again after main
        // comes back.
        TextView money = me.getView().findViewById(R.id.my_money_value);
        TestBackend.await(() -> "¥20.00".equals(money.getText().toString()));
        money.performClick();
        MyMoneyActivity balance = t.started(main, MyMoneyActivity.class);
        // MyMoneyActivity formats the same balance differently: 20.00 followed by 元, without the ¥
        // sign.
        TestBackend.await(() -> "20.00元".equals(MeTesting.text(balance, R.id.my_money_tv_money)));
    }

    @Test
    public void scannedStudentCodeShowsTheStudentsBalanceAndStudentRechargeOpensItsPage() throws Exception {
        t.logIn();
        // Uses the first seeded student, so the expected name, balance and identity come from the
        // same seed the backend serves.
        JsonObject student = t.server.state.seed.getAsJsonObject("school").getAsJsonArray("students").get(0).getAsJsonObject();
        MainActivity main = t.openMain();
        MemberInfoFragment me = MeTesting.tab(main, R.id.home_main_lin_my_information, MemberInfoFragment.class);
        // 学生充值 is the Weex "My" page
        me.getView().findViewById(R.id.student_recharge).performClick();
        // Student recharge opens no native screen: the next started activity is the Weex host, and
        // its RouterModel extra must point at the My page script.
        Intent recharge = shadowOf(main).getNextStartedActivity();
        assertEquals(SimpleWeexActivity.class.getName(), recharge.getComponent().getClassName());
        assertTrue(((RouterModel) recharge.getSerializableExtra("ROUTERPARAMS")).url.endsWith("/My/index.js"));

        me.getView().findViewById(R.id.rl_query_student_balance).performClick();

        // The scan result is the student's id; the balance screen is then expected to have been
        // started from main.
        t.scan(main, student.get("id").getAsString());

        StudentBalanceActivity shown = t.started(main, StudentBalanceActivity.class);
        // Only the name is awaited; balance and identity are asserted straight afterwards, so they
        // must already be filled by the time the name appears.
        TestBackend.await(() -> student.get("realName").getAsString().equals(MeTesting.text(shown, R.id.query_student_balance_tv_name)));
        assertEquals(student.get("balance").getAsString(), MeTesting.text(shown, R.id.query_student_balance_tv_balance));
        assertEquals(student.get("identity").getAsString(), MeTesting.text(shown, R.id.query_student_balance_tv_idcard));
    }

    // ---- the rules they rest on ----

    @Test
    public void walletRefusesAnIncompleteRechargeAndShowsTheServersRefusal() throws Exception {
        t.logIn();
        String userId = TccApplication.getInstance().getUserId_2();
        MyWalletActivity wallet = t.start(MyWalletActivity.class);
        EditText amount = wallet.findViewById(R.id.amount);
        CheckBox agree = wallet.findViewById(R.id.weixin_recharge);

        // With no amount the amount check fires first, and with an amount but no agreement the
        // agreement check fires; the final assertion shows neither left a recharge.
        wallet.findViewById(R.id.recharge_btn).performClick();
        assertEquals("请选择或输入充值金额", ShadowToast.getTextOfLatestToast());
        amount.setText("10");
        wallet.findViewById(R.id.recharge_btn).performClick();
        assertEquals("请同意支付协议", ShadowToast.getTextOfLatestToast());

        // a recharge of nothing reaches the server, whose refusal (rc != 0) goes to onError
        agree.setChecked(true);
        amount.setText("0");
        wallet.findViewById(R.id.recharge_btn).performClick();
        // A zero amount passes both local checks, so this toast arrives only after the server's
        // reply, which is why it is awaited.
        MeTesting.awaitToast("请输入正确充值金额");
        // The refused request opens no recharge for this account.
        assertNull(recharge(userId));
    }

    @Test
    public void unknownStudentCodeShowsTheScanFailed() throws Exception {
        t.logIn();
        // Started directly with a studentId extra, bypassing the scan, using an id the test
        // expects the backend not to know.
        StudentBalanceActivity shown = t.start(StudentBalanceActivity.class,
                new Intent(TccApplication.getInstance(), StudentBalanceActivity.class).putExtra("studentId", "ST0000"));
        TestBackend.await(() -> "扫描失败".equals(MeTesting.text(shown, R.id.query_student_balance_tv_name)));
        // On failure the balance label is hidden and the error image shown, next to the failure
        // text in the name field.
        assertEquals(View.GONE, shown.findViewById(R.id.query_student_balance_tv_balance_text).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.query_student_balance_img_error).getVisibility());
    }

    // ---- helpers ----

    /** The recharge the backend opened for the account, or null. */
    private Map<String, Object> recharge(String accountId) {
        // The lookup uses the same store name and factory as prepayId, so both helpers read the
        // same map.
        Map<String, Map<String, Object>> recharges = t.server.state.store("recharges", LinkedHashMap::new);
        // Holds the map's lock while iterating, since the backend may add entries from its own
        // thread while the test polls.
        synchronized (recharges) {
            for (Map<String, Object> recharge : recharges.values()) {
                if (accountId.equals(recharge.get("accountId"))) {
                    // Returns the first entry the iteration meets for this account.
                    return recharge;
                }
            }
        }
        return null;
    }

    /**
     * Returns the map key of the account's recharge, which the test passes to rechargePaid as the
     * prepay id; fails the test with an AssertionError when no recharge was opened.
     */
    private String prepayId(String accountId) {
        Map<String, Map<String, Object>> recharges = t.server.state.store("recharges", LinkedHashMap::new);
        for (Map.Entry<String, Map<String, Object>> entry : recharges.entrySet()) {
            if (accountId.equals(entry.getValue().get("accountId"))) {
                return entry.getKey();
            }
        }
        throw new AssertionError("no recharge");
    }
}
