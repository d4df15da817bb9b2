/*
 * Tests the bus account's screens end to end under Robolectric against the shared test backend:
 * logging in from the map's notice, registering with an SMS code, filling in the profile and
 * resetting a password. Each test starts from a fresh install with the bus map open and located,
 * and the backend's busUsers and busSmsCodes stores are read directly to check results and to get
 * the codes sent. Screen changes are followed with BusTesting.follow, and results that arrive
 * asynchronously are waited for with TestBackend.await instead of being asserted at once.
 */
package com.raltalix.cct.bus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.http.ZXBusUserAPI;
import com.raltalix.cct.base.utils.Md5Util;
import com.raltalix.cct.bus.activity.ZXBusMainTabActivity;
import com.raltalix.cct.bus.custonview.ClearEditLayout;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.user.login.CompleteMasterInfoUI;
import com.raltalix.cct.bus.user.login.LoginUI;
import com.raltalix.cct.bus.user.login.RegisterUI;
import com.raltalix.cct.bus.user.manager.MasterManager;
import com.raltalix.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in to the bus account, registering it, resetting its password and its profile. */
@RunWith(RobolectricTestRunner.class)
public class BusAccountTest {
    private static BackendServer server;
    /**
     * Returned by BusTesting.freshStart; its location model shows when the map has located the
     * user.
     */
    private CitiesAndRoadManger manager;
    /**
     * Replaced by openLogin, which opens the map again.
     */
    private ZXBusMainTabActivity map;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    /** A fresh install whose bus map has found the user in 贵阳. */
    @Before
    public void openMap() throws Exception {
        manager = BusTesting.freshStart();
        map = BusTesting.open(ZXBusMainTabActivity.class, new Intent());
        // Tests run only after the map has a location model with the expected adcode.
        TestBackend.await(() -> manager.mLocationModel != null && "520100".equals(manager.mLocationModel.getAdCode()));
    }

    @After
    public void closeScreens() throws Exception {
        // Closes every screen opened through BusTesting, including those a test followed to.
        BusTesting.close();
    }

    private static Map<String, Map<String, String>> users() {
        // Accounts keyed by phone; each holds the fields the assertions read, such as userId,
        // tokenId, gender and birthday.
        return server.state.store("busUsers", ConcurrentHashMap::new);
    }

    private static String code(String phone, int enterType) throws Exception {
        Map<String, String> codes = server.state.store("busSmsCodes", ConcurrentHashMap::new);
        // Codes are keyed by phone and enter type, e.g. phone P with type 2 is "P#2". The tests
        // use 2 to register and 3 to reset, and wait until the backend has stored the code.
        TestBackend.await(() -> codes.containsKey(phone + "#" + enterType));
        return codes.get(phone + "#" + enterType);
    }

    /** A bus account made through the app's own register calls. */
    private static void register(String phone, String pwd) throws Exception {
        // The code is asked for and then used with the MD5 of the password, the same way the
        // register screen sends it.
        ZXBusUserAPI.getRegisterCode(phone, 2, 286);
        ZXBusUserAPI.phoneRegister(phone, Md5Util.getMD5(pwd), code(phone, 2), 286);
        // Registration completes asynchronously, so the account is awaited before a test logs in.
        TestBackend.await(() -> users().containsKey(phone));
    }

    /** The bus login, opened from the notice on the map that asks for it. */
    private LoginUI openLogin() throws Exception {
        // A fresh map is opened so that the login screen is started from this map's notice.
        BusTesting.close();
        map = BusTesting.open(ZXBusMainTabActivity.class, new Intent());
        ViewPager strip = map.findViewById(R.id.sysViewPager);
        String logIn = "登录公交账户，收藏的线路和地点换手机也不丢";
        // The notice page appears only after the strip has loaded, so it is awaited before being
        // clicked.
        TestBackend.await(() -> BusMapExtrasTest.page(strip, logIn) != null);
        BusMapExtrasTest.page(strip, logIn).performClick();
        return BusTesting.follow(map, LoginUI.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static EditText field(Activity screen, int layout) {
        // The phone and password fields on these screens sit inside ClearEditLayout, which holds
        // the EditText; the login password is a plain EditText.
        return ((ClearEditLayout) screen.findViewById(layout)).getEditText();
    }

    private static void logIn(LoginUI login, String phone, String pwd) {
        field(login, R.id.account_edit_layout).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText(pwd);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Asks for a code on the register or password screen and types the one the backend sent. */
    private static void typeCode(RegisterUI screen, String phone, int enterType) throws Exception {
        field(screen, R.id.account_edit_layout).setText(phone);
        screen.findViewById(R.id.verify_code_btn).performClick();
        // The code exists only after the backend accepted the request; the toast marks that, so
        // the code is read after it.
        TestBackend.await(() -> "已将验证码通过短信发送至您的手机！请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.verify_code_edit)).setText(code(phone, enterType));
    }

    @Test
    public void theNoticeAskingToLogInOpensTheBusLoginWhichLogsTheUserIn() throws Exception {
        register("13900000018", "bus1801");
        LoginUI login = openLogin();
        assertEquals("登录", text(login, R.id.common_topbar_title));
        logIn(login, "13900000018", "bus1801");
        TestBackend.await(login::isFinishing);
        assertEquals(users().get("13900000018").get("userId"), MasterManager.getUserId());
        assertEquals(users().get("13900000018").get("tokenId"), MasterManager.getTokenId());
    }

    @Test
    public void aLoginNeedsBothFieldsAKnownPhoneAndItsPassword() throws Exception {
        register("13900000019", "bus1901");
        LoginUI login = openLogin();
        logIn(login, "13900000019", "");
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        logIn(login, "13900000010", "bus1901");
        TestBackend.await(() -> "用户名不存在".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, "13900000019", "bus1902");
        TestBackend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", MasterManager.getUserId());
    }

    @Test
    public void aNewUserRegistersIsLoggedInAndCompletesTheProfile() throws Exception {
        LoginUI login = openLogin();
        login.findViewById(R.id.regiser_btn).performClick();
        RegisterUI register = BusTesting.follow(login, RegisterUI.class);
        assertEquals("注册", text(register, R.id.common_topbar_title));
        typeCode(register, "13900000020", 2);
        // the button counts down before a code may be asked again
        assertEquals("59秒", text(register, R.id.verify_code_btn));
        assertFalse(register.findViewById(R.id.verify_code_btn).isEnabled());
        field(register, R.id.password_edit_layout).setText("bus2001");
        field(register, R.id.confirm_password_edit_layout).setText("bus2001");
        ((android.widget.CheckBox) register.findViewById(R.id.user_agreement_cb)).setChecked(true);
        // The button is enabled only once the code, both passwords and the agreement box are
        // filled in.
        assertTrue(register.findViewById(R.id.bt_register_next).isEnabled());
        register.findViewById(R.id.bt_register_next).performClick();
        TestBackend.await(register::isFinishing);
        // Registering also logs in, so the bus user id is the new account's.
        assertEquals(users().get("13900000020").get("userId"), MasterManager.getUserId());

        CompleteMasterInfoUI profile = BusTesting.follow(register, CompleteMasterInfoUI.class);
        assertEquals("完善资料", text(profile, R.id.common_topbar_title));
        assertEquals("未填写", text(profile, R.id.nickname_text));
        assertEquals("未设置", text(profile, R.id.gender_text));
        assertEquals("跳 过", text(profile, R.id.action_btn));

        profile.findViewById(R.id.gender_Layout).performClick();
        ShadowAlertDialog genders = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The second item sets the gender code "1" on the backend and the matching label on the
        // screen.
        genders.clickOnItem(1);
        TestBackend.await(() -> "女".equals(text(profile, R.id.gender_text)));
        assertEquals("1", users().get("13900000020").get("gender"));
        assertEquals("下一步", text(profile, R.id.action_btn));

        profile.findViewById(R.id.age_layout).performClick();
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dates).getView()).updateDate(1990, 4, 20);
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> "1990-05-20".equals(users().get("13900000020").get("birthday")));
        TestBackend.await(() -> !"未设置".equals(text(profile, R.id.age_text)));
        // The age label is computed from the birthday, so only its form of digits and a suffix is
        // checked.
        assertTrue(text(profile, R.id.age_text), text(profile, R.id.age_text).matches("\\d+岁"));
        profile.findViewById(R.id.action_btn).performClick();
        // Once a field is filled the action button moves on and finishes the profile screen.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void registeringRefusesATakenPhoneUnmatchedPasswordsAndAWrongCode() throws Exception {
        register("13900000022", "bus2201");
        LoginUI login = openLogin();
        login.findViewById(R.id.regiser_btn).performClick();
        RegisterUI register = BusTesting.follow(login, RegisterUI.class);
        // a phone with an account gets no code
        field(register, R.id.account_edit_layout).setText("13900000022");
        register.findViewById(R.id.verify_code_btn).performClick();
        // A phone with an account gets a refusal toast instead of a code.
        TestBackend.await(() -> register.getString(R.string.reg_phone_number_userd).equals(ShadowToast.getTextOfLatestToast()));

        typeCode(register, "13900000023", 2);
        // Adds one to the code, wrapping within four digits: "0042" becomes "0043" and "9999"
        // becomes "0000". The result always differs from the real code.
        String wrong = String.format("%04d", (Integer.parseInt(code("13900000023", 2)) + 1) % 10000);
        ((EditText) register.findViewById(R.id.verify_code_edit)).setText(wrong);
        field(register, R.id.password_edit_layout).setText("bus2301");
        field(register, R.id.confirm_password_edit_layout).setText("bus2302");
        ((android.widget.CheckBox) register.findViewById(R.id.user_agreement_cb)).setChecked(true);
        register.findViewById(R.id.bt_register_next).performClick();
        // Mismatched passwords are caught before any call, so the toast is checked without
        // waiting.
        assertEquals("两次输入的密码不同", ShadowToast.getTextOfLatestToast());
        field(register, R.id.confirm_password_edit_layout).setText("bus2301");
        ((android.widget.CheckBox) register.findViewById(R.id.user_agreement_cb)).setChecked(false);
        register.findViewById(R.id.bt_register_next).performClick();
        // An unchecked agreement is also refused locally.
        assertEquals(register.getString(R.string.reg_user_agreement_no_readed), ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) register.findViewById(R.id.user_agreement_cb)).setChecked(true);
        register.findViewById(R.id.bt_register_next).performClick();
        // Only the backend rejects the wrong code; no account is made and the screen stays open.
        TestBackend.await(() -> register.getString(R.string.verification_code_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(users().containsKey("13900000023"));
        assertFalse(register.isFinishing());
    }

    @Test
    public void aPhoneTakenAfterItsCodeIsSaidAndTheWaitEnds() throws Exception {
        LoginUI login = openLogin();
        login.findViewById(R.id.regiser_btn).performClick();
        RegisterUI register = BusTesting.follow(login, RegisterUI.class);
        typeCode(register, "13900000024", 2);
        // the phone gets an account elsewhere before this one is sent
        users().put("13900000024", new ConcurrentHashMap<>());
        field(register, R.id.password_edit_layout).setText("bus2401");
        field(register, R.id.confirm_password_edit_layout).setText("bus2401");
        ((android.widget.CheckBox) register.findViewById(R.id.user_agreement_cb)).setChecked(true);
        register.findViewById(R.id.bt_register_next).performClick();
        // A waiting dialog is shown while the request is pending and closed when the refusal
        // comes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestBackend.await(() -> register.getString(R.string.reg_phone_number_userd).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aForgottenPasswordIsResetWithACode() throws Exception {
        register("13900000021", "bus2101");
        LoginUI login = openLogin();
        login.findViewById(R.id.forget_password).performClick();
        RegisterUI reset = BusTesting.follow(login, RegisterUI.class);
        assertEquals("找回密码", text(reset, R.id.common_topbar_title));
        // Enter type 3 is the reset code, sent from the same RegisterUI screen the
        // forgotten-password link opens.
        typeCode(reset, "13900000021", 3);
        field(reset, R.id.password_edit_layout).setText("bus2102");
        field(reset, R.id.confirm_password_edit_layout).setText("bus2102");
        reset.findViewById(R.id.bt_register_next).performClick();
        TestBackend.await(reset::isFinishing);
        assertEquals("重置成功！", ShadowToast.getTextOfLatestToast());

        // Goes back to the login screen, which is still open, so the new password can be used
        // there.
        BusTesting.back(login);
        logIn(login, "13900000021", "bus2102");
        TestBackend.await(login::isFinishing);
        // The new password logs in as the same account.
        assertEquals(users().get("13900000021").get("userId"), MasterManager.getUserId());
    }
}
