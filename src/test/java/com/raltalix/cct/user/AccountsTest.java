/*
 * End-to-end Robolectric tests of the account flows, driving real activities against a test
 * backend started once for the class. Each test registers a fresh phone number, taps through the
 * screens with the `type` and `click` helpers, and then checks both the app's local session and
 * the backend's state. The backend state is read through named stores: users, sessions, SMS codes,
 * referrals and GPS tokens. Replies arrive asynchronously, so results are polled with
 * `TestBackend.await`, and `click` idles the main looper after each tap so that posted UI work
 * runs.
 */
package com.raltalix.cct.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.fm.openinstall.OpenInstall;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.common.Enumeration;
import com.raltalix.cct.main.activity.MainActivity;
import com.raltalix.cct.user.activity.ForgetPasswordActivity;
import com.raltalix.cct.user.activity.LogoutUserActivity;
import com.raltalix.cct.user.activity.PasswordLoginActivity;
import com.raltalix.cct.user.activity.RegisterActivity;
import com.raltalix.cct.user.activity.SafetyMangerActivity;
import com.raltalix.cct.user.activity.SettingActivity;
import com.raltalix.cct.user.activity.UpdatePasswordActivity;
import com.raltalix.cct.user.activity.loginActivity;
import com.raltalix.energyfly.core.Utils.Encrypts;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.testing.TestBackend;
import com.raltalix.testing.TestUsers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import raltalix.beans.callbackbeans.minos.RegisterUserTokenCBBean;
import raltalix.beans.inputbeans.minos.RegisterUserTokenInput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: log in, register, reset or change the password, log out, cancel the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Type numbers used in the SMS code key "phone#type", so a code for one job cannot be read as
     * another's.
     */
    private static final int LOGIN = 1;
    private static final int REGISTER = 2;
    private static final int PASSWORD = 3;
    private static final int SECURITY = 4;
    /**
     * Seeded from the clock so each run starts at a different counter; `newPhone` increments it
     * and zero-pads it to 8 digits after "137", giving 11 digits.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 40000000));

    /**
     * Kept so tests can inspect the backend's stores and the requests it received.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void noInstallLink() {
        // Clears the referral data set by `registerKeepsTheReferral`, so later registrations in
        // the same JVM carry no referrer.
        System.clearProperty(OpenInstall.DATA_SETTING);
    }

    // ---- the jobs ----

    @Test
    public void passwordLoginLandsOnHome() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        type(login, R.id.password_login_edt_phone, phone);
        type(login, R.id.password_login_edt_password, "secret1");
        click(login, R.id.password_login_lin_cbx);
        // Flushes work queued by the earlier taps, so the idle-time measurement below starts
        // clean.
        shadowOf(Looper.getMainLooper()).idle();
        // Reset just before the tap, so the `longestIdle < 1500` check covers only the work this
        // login click triggers.
        TestBackend.longestIdle = 0;
        login.findViewById(R.id.password_login_tv_login).performClick();

        Intent home = assertStarted(MainActivity.class, login);
        // the pause before the home screen does not hold the main thread
        assertTrue(String.valueOf(TestBackend.longestIdle), TestBackend.longestIdle < 1500);
        assertTrue(login.isFinishing());
        assertLoggedIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        ViewPager tabs = main.findViewById(R.id.home_main_vp_content);
        // The pager's adapter is set some time after setup, so the test waits for it before
        // checking that the first tab (index 0) is shown.
        TestBackend.await(() -> tabs.getAdapter() != null);
        assertEquals(0, tabs.getCurrentItem());
    }

    @Test
    public void smsCodeLoginLandsOnHome() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        type(login, R.id.login_code_edit_phone, phone);
        click(login, R.id.login_code_tv_login_code);
        type(login, R.id.login_code_edit_pwd, awaitCode(phone, LOGIN));
        click(login, R.id.login_code_lin_cbx);
        shadowOf(Looper.getMainLooper()).idle();
        // Same reset as in the password login: only the stall caused by this tap is measured.
        TestBackend.longestIdle = 0;
        login.findViewById(R.id.userbus_login_login_go).performClick();

        assertStarted(MainActivity.class, login);
        assertTrue(String.valueOf(TestBackend.longestIdle), TestBackend.longestIdle < 1500);
        assertLoggedIn(phone);
    }

    @Test
    public void registerKeepsTheReferral() throws Exception {
        String referrer = register(newPhone(), "secret1");
        // Supplies install data whose recommendId is the referrer's userId; the registration under
        // test should pass it on to the backend.
        System.setProperty(OpenInstall.DATA_SETTING, "{\"recommendId\":\"" + referrer + "\",\"projectId\":\"YOUR_PROJECT_ID\"}");
        String phone = newPhone();
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(page, R.id.register_edt_phone, phone);
        click(page, R.id.register_tv_getcode);
        type(page, R.id.register_edt_code, awaitCode(phone, REGISTER));
        type(page, R.id.register_edt_password, "secret1");
        click(page, R.id.login_code_lin_cbx);
        click(page, R.id.register_tv_confirm);

        awaitToast("注册成功！");
        // The backend stores the MD5 of the password, not the plain text.
        assertEquals(Encrypts.md5("secret1"), users().get(phone).get("pwd"));
        String userId = users().get(phone).get("userId");
        // The referral is recorded in the "recommenders" store, keyed by the new user's id and
        // holding the referrer's id.
        TestBackend.await(() -> referrer.equals(store("recommenders").get(userId)));
        // the page closes 2 s after the referral's reply
        TestBackend.await(() -> {
            // Each poll advances the main looper by 2 s of virtual time, so the delayed close
            // eventually runs without a real wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return page.isFinishing();
        });
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        // The passwordType extra puts the page into its forgotten-password mode.
        Intent intent = new Intent(TccApplication.getInstance(), ForgetPasswordActivity.class)
                .putExtra("passwordType", Enumeration.userPasswordType.FORGET_PASSWORD);
        ForgetPasswordActivity page = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        type(page, R.id.forget_password_edt_phone, phone);
        click(page, R.id.forget_password_tv_getcode);
        type(page, R.id.forget_password_edt_code, awaitCode(phone, PASSWORD));
        type(page, R.id.forget_password_edt_password, "secret2");
        click(page, R.id.forget_password_lin_cbx);
        click(page, R.id.forget_password_tv_confirm);

        awaitToast("密码修改成功，请进行登录操作");
        assertTrue(page.isFinishing());
        assertEquals(Encrypts.md5("secret2"), users().get(phone).get("pwd"));
    }

    @Test
    public void changePasswordFromSettingsLogsOut() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        logIn(phone, "secret1");
        String token = app().getToken();
        UpdatePasswordActivity page = startFromSafety(R.id.safety_manger_rl_updatapwd, UpdatePasswordActivity.class);
        assertEquals(phone, ((TextView) page.findViewById(R.id.reset_phone)).getText().toString());
        click(page, R.id.reset_code_btn);
        type(page, R.id.reset_code, awaitCode(phone, PASSWORD));
        type(page, R.id.reset_password, "secret2");
        click(page, R.id.reset_password_btn);

        awaitToast("修改密码成功");
        assertStarted(PasswordLoginActivity.class, page);
        assertEquals(Encrypts.md5("secret2"), users().get(phone).get("pwd"));
        // Both sides must drop the old session: the backend forgets the token and the app's stored
        // token becomes empty.
        TestBackend.await(() -> !sessions().containsKey(token) && app().getToken().isEmpty());
    }

    @Test
    public void logoutClearsTheSessionHereAndOnTheBackend() throws Exception {
        String phone = newPhone();
        String userId = register(phone, "secret1");
        logIn(phone, "secret1");
        String token = app().getToken();
        // as MainPresenter does once logged in
        RegisterUserTokenInput gps = new RegisterUserTokenInput();
        gps.setCallback(new ModulesCallback<RegisterUserTokenCBBean>(RegisterUserTokenCBBean.class) {
            @Override
            public void onSuccess(RegisterUserTokenCBBean bean) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        app().Scheduler("Minos", "registerUserToken", gps);
        // The backend has to hold the current session token under the userId before logout is
        // tried.
        TestBackend.await(() -> token.equals(store("gpsTokens").get(userId)));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.my_logout_block);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_school_bus_tv_look).performClick();

        assertStarted(PasswordLoginActivity.class, settings);
        assertEquals("", app().getToken());
        assertEquals("", app().getUserId_2());
        // Logout must remove both the backend session and the GPS token entry.
        TestBackend.await(() -> !sessions().containsKey(token) && !store("gpsTokens").containsKey(userId));
    }

    @Test
    public void logoutWhileTheServerCannotBeReachedStillEndsTheSessionHere() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        logIn(phone, "secret1");
        // From here the backend address no longer answers, so every request the app makes fails.
        TestBackend.pointAtClosedPort();
        // Reloads the app's base URL from the "tcc.server" property, so the app's own client uses
        // the unreachable address.
        app().getEros().changeBaseUrl(System.getProperty("tcc.server"));
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            click(settings, R.id.my_logout_block);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_school_bus_tv_look).performClick();
            assertStarted(PasswordLoginActivity.class, settings);
            // Even with the logout request failing, the locally stored user name is cleared.
            TestBackend.await(() -> app().getUserName().isEmpty());
        } finally {
            // Restarts the backend so later tests have a reachable server again.
            TestBackend.start();
        }
    }

    @Test
    public void cancelAccountWithSmsCode() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        logIn(phone, "secret1");
        String token = app().getToken();
        LogoutUserActivity page = startFromSafety(R.id.safety_manger_rl_logout, LogoutUserActivity.class);
        type(page, R.id.logout_manger_edt_phone, phone);
        click(page, R.id.logout_manger_tv_getcode);
        // SECURITY is the code type this cancellation screen requests.
        type(page, R.id.logout_manger_edt_code, awaitCode(phone, SECURITY));
        click(page, R.id.logout_manger_but_submit);

        awaitToast("注销成功，您将退出登录");
        assertStarted(PasswordLoginActivity.class, page);
        // Cancelling removes the user record and the session, and empties the app's token.
        assertFalse(users().containsKey(phone));
        assertFalse(sessions().containsKey(token));
        assertEquals("", app().getToken());
    }

    // ---- the rules they rest on ----

    @Test
    public void passwordLoginChecksPhonePasswordAgreementAndTheStoredPassword() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        // Each attempt fails one client-side check in turn. Here the first 10 digits fail the
        // length check.
        attemptLogin(login, phone.substring(0, 10), "secret1");
        assertEquals("手机号不能小于11位", ShadowToast.getTextOfLatestToast());
        // Eleven digits starting with "2" pass the length check but fail the format check.
        attemptLogin(login, "2" + phone.substring(1), "secret1");
        assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());
        // "secre" is 5 characters, one short of the 6-character minimum.
        attemptLogin(login, phone, "secre");
        assertEquals("输入密码不能小于6位", ShadowToast.getTextOfLatestToast());
        // Valid input, but the agreement box is still unticked.
        attemptLogin(login, phone, "secret1");
        assertEquals("请阅读《法律声明及隐私政策》并同意", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the login endpoint.
        assertEquals(0, requests("/poseidon0/cloud/login_phone", phone));

        click(login, R.id.password_login_lin_cbx);
        // Only now does a request go out; the backend rejects the wrong password, and no screen
        // starts and no token is kept.
        attemptLogin(login, phone, "secret2");
        awaitToast("密码错误");
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("", app().getToken());
    }

    @Test
    public void smsCodeMustMatchAndServesOnce() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        type(login, R.id.login_code_edit_phone, phone);
        click(login, R.id.login_code_tv_login_code);
        String code = awaitCode(phone, LOGIN);
        click(login, R.id.login_code_lin_cbx);
        // A guaranteed-wrong 4-digit code: for example "1234" becomes "1235", and "9999" wraps to
        // "0000".
        type(login, R.id.login_code_edit_pwd, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        click(login, R.id.userbus_login_login_go);
        awaitToast("验证码错误");
        assertNull(shadowOf(login).peekNextStartedActivity());

        // The correct code is typed after the failed attempt and is still accepted, so a mismatch
        // does not use it up.
        type(login, R.id.login_code_edit_pwd, code);
        click(login, R.id.userbus_login_login_go);
        assertStarted(MainActivity.class, login);

        // the code is used up: the same code no longer logs in
        loginActivity again = Robolectric.buildActivity(loginActivity.class).setup().get();
        type(again, R.id.login_code_edit_phone, phone);
        type(again, R.id.login_code_edit_pwd, code);
        click(again, R.id.login_code_lin_cbx);
        click(again, R.id.userbus_login_login_go);
        awaitToast("无效验证码");
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void registerWantsAFreePhoneAndResetARegisteredOne() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(page, R.id.register_edt_phone, phone);
        click(page, R.id.register_tv_getcode);
        // A registration code is refused for a phone that is already registered.
        awaitToast("用户已存在，请直接登录或找回密码");

        String stranger = newPhone();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.forget_password_edt_phone, stranger);
        click(forget, R.id.forget_password_tv_getcode);
        // A reset code is refused for a phone that was never registered.
        awaitToast("该用户未注册");
        // Neither refused request left a code in the backend's "smsCodes" store.
        assertNull(codes().get(phone + "#" + REGISTER));
        assertNull(codes().get(stranger + "#" + PASSWORD));
    }

    @Test
    public void cancelAccountNeedsTheAccountsPhoneAndItsCode() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        logIn(phone, "secret1");
        // Started directly rather than from the safety screen; the phone check below happens on
        // the client.
        LogoutUserActivity page = Robolectric.buildActivity(LogoutUserActivity.class).setup().get();
        String other = newPhone();
        type(page, R.id.logout_manger_edt_phone, other);
        click(page, R.id.logout_manger_tv_getcode);
        assertEquals("请输入您当前账号绑定的手机号", ShadowToast.getTextOfLatestToast());

        type(page, R.id.logout_manger_edt_phone, phone);
        click(page, R.id.logout_manger_tv_getcode);
        String code = awaitCode(phone, SECURITY);
        // Same off-by-one wrong code as in the SMS login test.
        type(page, R.id.logout_manger_edt_code, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        click(page, R.id.logout_manger_but_submit);
        awaitToast("验证码错误");
        // A wrong code leaves the account, the session and the current screen untouched.
        assertTrue(users().containsKey(phone));
        assertTrue(sessions().containsKey(app().getToken()));
        assertNull(shadowOf(page).peekNextStartedActivity());
        assertNull(codes().get(other + "#" + SECURITY));
    }

    // ---- helpers ----

    private static TccApplication app() {
        return TccApplication.getInstance();
    }

    private static String newPhone() {
        return "137" + String.format("%08d", PHONES.incrementAndGet());
    }

    /**
     * Backend user records, keyed by phone; each record holds at least "userId" and "pwd".
     */
    private static Map<String, Map<String, String>> users() {
        return server.state.store("users", ConcurrentHashMap::new);
    }

    /**
     * Backend sessions keyed by token; each session holds the "userId".
     */
    private static Map<String, Map<String, String>> sessions() {
        return server.state.store("sessions", ConcurrentHashMap::new);
    }

    private static Map<String, String> codes() {
        return store("smsCodes");
    }

    private static Map<String, String> store(String name) {
        return server.state.store(name, ConcurrentHashMap::new);
    }

    /**
     * Counts received requests to the given path whose "userName" field is the phone.
     */
    private static long requests(String path, String phone) {
        return server.received().stream().filter(r -> r.path.equals(path) && phone.equals(r.get("userName"))).count();
    }

    /** The SMS code the backend printed for the phone and type, once it was sent. */
    private static String awaitCode(String phone, int type) throws Exception {
        // Polls until the key exists. For example, with phone "13700012346" and LOGIN the key is
        // "13700012346#1".
        TestBackend.await(() -> codes().containsKey(phone + "#" + type));
        return codes().get(phone + "#" + type);
    }

    /** Registers the phone through the app's own calls; returns its userId. */
    private static String register(String phone, String pwd) throws Exception {
        // Goes through the shared registration helper, then reads the new userId back from the
        // users store.
        TestUsers.register(server, phone, pwd);
        return users().get(phone).get("userId");
    }

    /** Logs in through the app's own password login call, on the city the login screens set. */
    private static void logIn(String phone, String pwd) throws Exception {
        // Sets the city before logging in.
        app().setCityId(286);
        TestUsers.logIn(server, phone, pwd);
    }

    /**
     * Taps a row on the safety screen, checks which activity it starts, and builds that activity
     * with the same intent, so any extras the row adds reach the page.
     */
    private static <T extends Activity> T startFromSafety(int row, Class<T> target) {
        SafetyMangerActivity safety = Robolectric.buildActivity(SafetyMangerActivity.class).setup().get();
        click(safety, row);
        Intent next = shadowOf(safety).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(target, next).setup().get();
    }

    private static void attemptLogin(PasswordLoginActivity login, String phone, String pwd) {
        type(login, R.id.password_login_edt_phone, phone);
        type(login, R.id.password_login_edt_password, pwd);
        click(login, R.id.password_login_tv_login);
    }

    /**
     * Three-way agreement: the backend session's userId matches the user record and the app's
     * userId, and the app's user name is the phone.
     */
    private static void assertLoggedIn(String phone) {
        Map<String, String> session = sessions().get(app().getToken());
        assertEquals(users().get(phone).get("userId"), session.get("userId"));
        assertEquals(app().getUserId_2(), session.get("userId"));
        assertEquals(phone, app().getUserName());
    }

    /**
     * Waits with peek, then takes the intent with get, so it is consumed and a later check on the
     * same activity sees only newer starts.
     */
    private static Intent assertStarted(Class<?> expected, Activity from) throws Exception {
        TestBackend.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the toast (replies may come in any order, so not necessarily the latest one). */
    private static void awaitToast(String text) throws Exception {
        TestBackend.await(() -> ShadowToast.showedToast(text));
    }

    /**
     * Only sets the text; nothing is idled, so text watchers run but no posted work does.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles the main looper after the tap, so handlers, toasts and activity starts posted by the
     * click are in place before the next step.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
