/*
 * Validates phone and password input, logs in through the "poseidon" service, then requests the
 * school app user type from the "Hera" service before going to the home page. The view's loading
 * dialog opens only after validation passes and is closed on each failure path shown. The success
 * path ends in intentHomePage without closing the dialog here. Creating the presenter also sets up
 * push messaging and a fixed city id.
 */
package com.raltalix.cct.user.presenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.cct.user.interfaces.IPasswordLogin_P;
import com.raltalix.cct.user.interfaces.IPasswordLogin_V;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.umeng.analytics.MobclickAgent;

import raltalix.beans.callbackbeans.hera.schoolbus.GetSchoolAppUserTypeBean;
import raltalix.beans.callbackbeans.poseidon.LoginCBBean;
import raltalix.beans.inputbeans.hera.schoolbus.GetSchoolAppUserTypeInput;
import raltalix.beans.inputbeans.poseidon.LoginPhonePwdInput;

public class PasswordLoginPresenter implements IPasswordLogin_P {

    /**
     * View that receives toasts, dialog state and navigation.
     */
    private IPasswordLogin_V iPasswordLogin_v;

    public PasswordLoginPresenter(IPasswordLogin_V iPasswordLogin_v) {
        this.iPasswordLogin_v = iPasswordLogin_v;
        // Runs at construction time, before any login attempt.
        initData();
    }

    /**
     * Initialises the push SDK before registering it, then sets city id 286 each time a presenter
     * is created.
     */
    private void initData() {
        /**
         * 初始化个推SDK
         */
        TccApplication.getInstance().getEros().initGetui();
        TccApplication.getInstance().getEros().registerGetui();
        //设置城市ID
        TccApplication.getInstance().setCityId(286);
    }

    @Override
    public void passwordLogin(final String phoneNumber, String password, boolean isLegalStatement) {
        // Checks run in this order, and the first failure shows its message and returns: empty
        // phone, fewer than 11 characters, failing isMobileNO, empty password, password under 6
        // characters, unchecked legal statement. E.g. "1380000" stops at the length check.
        if (CommonUtils.isEmptyOrNullString(phoneNumber)) {
            iPasswordLogin_v.showPasswordLoginToast("手机号不能为空");
            return;
        }
        if (phoneNumber.length() < 11) {
            iPasswordLogin_v.showPasswordLoginToast("手机号不能小于11位");
            return;
        }
        if (!CommonUtils.isMobileNO(phoneNumber)) {
            iPasswordLogin_v.showPasswordLoginToast("请输入正确格式的手机号码");
            return;
        }
        if (CommonUtils.isEmptyOrNullString(password)) {
            iPasswordLogin_v.showPasswordLoginToast("密码不能为空");
            return;
        }
        if (password.length() < 6) {
            iPasswordLogin_v.showPasswordLoginToast("输入密码不能小于6位");
            return;
        }
        if (!isLegalStatement) {
            iPasswordLogin_v.showPasswordLoginToast("请阅读《法律声明及隐私政策》并同意");
            return;
        }
        // The dialog is shown only after every check has passed.
        iPasswordLogin_v.isShowLoadDialog(true, "登录中");
        requestLogin(phoneNumber, password);
    }

    private void requestLogin(final String phoneNumber, String password) {
        LoginPhonePwdInput loginPhonePwdInput = new LoginPhonePwdInput();
        loginPhonePwdInput.setPhone(phoneNumber);
        loginPhonePwdInput.setPwd(password);

        loginPhonePwdInput.setCallback(new ModulesCallback<LoginCBBean>(LoginCBBean.class) {
            @Override
            public void onSuccess(LoginCBBean body) {
                // A null body does nothing, so the dialog stays open.
                if (body != null) {
                    // A non-zero rc ends the flow: the dialog is closed and the server message
                    // shown.
                    if (body.getRc() != 0) {
                        iPasswordLogin_v.isShowLoadDialog(false, null);
                        iPasswordLogin_v.showPasswordLoginToast(body.getRmsg());
                    } else {
                        // The stored user name is replaced only when a different phone logs in.
                        if (!phoneNumber.equals(TccApplication.getInstance().getUserName())) {
                            TccApplication.getInstance().setUserName(phoneNumber);
                        }
                        // The second request goes out before the analytics and preference updates
                        // below; the dialog stays open until its callback runs.
                        getSchoolAppUserType();
                        // Records the sign-in with analytics under the user id held by the
                        // application.
                        MobclickAgent.onProfileSignIn(TccApplication.getInstance().getUserId_2());
                        CarpoolPreferences.getInstance().saveUserPhone(phoneNumber);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                iPasswordLogin_v.isShowLoadDialog(false, null);
                // A transport error shows the timed-out text resource.
                iPasswordLogin_v.showPasswordLoginToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        // Dispatched under "poseidon" / "loginPhonePwd".
        TccApplication.getInstance().Scheduler("poseidon", "loginPhonePwd", loginPhonePwdInput);
    }

    /**
     * 登录后，获取学校APP用户类型【Hera】
     */
    private void getSchoolAppUserType() {
        GetSchoolAppUserTypeInput schoolAppUserTypeInput = new GetSchoolAppUserTypeInput();
        schoolAppUserTypeInput.setCallback(new ModulesCallback<GetSchoolAppUserTypeBean>(GetSchoolAppUserTypeBean.class) {
            @Override
            public void onSuccess(GetSchoolAppUserTypeBean body) {
                // A non-zero rc closes the dialog and shows the message; rc 0 goes to the home
                // page.
                if (body.getRc() != 0) {
                    iPasswordLogin_v.isShowLoadDialog(false, null);
                    iPasswordLogin_v.showPasswordLoginToast(body.getRmsg());
                } else {
                    iPasswordLogin_v.intentHomePage();
                }
            }

            @Override
            public void onError(int i, String s) {
                iPasswordLogin_v.isShowLoadDialog(false, null);
                // Shows the raw error string from the callback, unlike the login error, which uses
                // the timed-out resource.
                iPasswordLogin_v.showPasswordLoginToast(s);
            }
        });
        // The module name is passed as "Hera", capitalised unlike "poseidon".
        TccApplication.getInstance().Scheduler("Hera", "getSchoolAppUserType", schoolAppUserTypeInput);
    }
}
