/*
 * Runs SMS-code login. validationPhone checks the number, calls getCode and starts the 120 s
 * resend timer at once, without waiting for the reply. postLoginData validates the input locally,
 * attaches the location and sends loginByCode. On success it stores the user name, asks the "Hera"
 * module for the school app user type, whose reply sends the view to the home page, fires a usage
 * report and records the sign-in with the analytics libraries. The request callbacks and the inner
 * timer share isGetCode, countDown and downTime; stopDownTime resets the timer and display when
 * the code request fails or login succeeds.
 */
package com.raltalix.cct.user.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.fm.openinstall.OpenInstall;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.base.utils.DeviceUtils;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.cct.user.interfaces.ILogin;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.umeng.analytics.MobclickAgent;

import raltalix.beans.callbackbeans.hera.schoolbus.GetSchoolAppUserTypeBean;
import raltalix.beans.callbackbeans.poseidon.GetValidateCodeCBBean;
import raltalix.beans.callbackbeans.poseidon.LoginByCodeCBBean;
import raltalix.beans.callbackbeans.poseidon.ReportedAppUserUseCBBean;
import raltalix.beans.inputbeans.hera.schoolbus.GetSchoolAppUserTypeInput;
import raltalix.beans.inputbeans.poseidon.GetValidateCodeInput;
import raltalix.beans.inputbeans.poseidon.LoginByCodeInput;
import raltalix.beans.inputbeans.poseidon.ReportedAppUserUseInput;

public class LoginPresenter {
    private ILogin iLogin;

    /**
     * 倒计时
     */
    private countDownTime downTime;

    /**
     * Seconds shown in the countdown. It is 120 when idle and drops by one on each tick.
     */
    private int countDown = 120;
    /**
     * Set when a code request starts. It is cleared when the server answers or fails, when the
     * number is invalid, or when the timer finishes.
     */
    private boolean isGetCode = false;

    public LoginPresenter(ILogin iLogin) {
        this.iLogin = iLogin;
        // Push registration and the fixed default city id run on every construction, so each new
        // presenter repeats them.
        initData();
    }

    private void initData() {
        //初始化推送
        TccApplication.getInstance().getEros().initGetui();
        TccApplication.getInstance().getEros().registerGetui();
        //设置城市默认值
        TccApplication.getInstance().setCityId(286);
    }

    /**
     * 验证手机号码
     */
    public void validationPhone(String phone) {
        // An empty number returns before the isGetCode guard, so it never sets the flag.
        if (TextUtils.isEmpty(phone)) {
            iLogin.showLoginToast(TccApplication.mInstance.getResources().getString(R.string.phone_notnull));
            return;
        }

        // While a request is in flight, further taps do nothing.
        if (isGetCode) return;
        isGetCode = true;

        // The timer starts right after the request is queued. If getCode then fails, stopDownTime
        // cancels the timer. An invalid number clears the flag again so the user can retry.
        if (CommonUtils.isMobileNO(phone)) {
            getCode(phone);
            downTime = new countDownTime(120 * 1000, 1000);
            downTime.start();
        } else {
            iLogin.showLoginToast(TccApplication.mInstance.getResources().getString(R.string.phone_error));
            isGetCode = false;
        }
    }

    /**
     * 获取验证码
     */
    public void getCode(String phone) {
        GetValidateCodeInput getValidateCodeInput = new GetValidateCodeInput();
        getValidateCodeInput.setPhone(phone);
        getValidateCodeInput.setType(GetValidateCodeInput.CodeType.TYPE_LOGIN);
        getValidateCodeInput.setCallback(new ModulesCallback<GetValidateCodeCBBean>(GetValidateCodeCBBean.class) {
            @Override
            public void onSuccess(GetValidateCodeCBBean getValidateCodeCBBean) {
                // The flag clears on any reply, whether the server accepted the request or not.
                isGetCode = false;
                if (getValidateCodeCBBean.getRc() != 0) {
                    iLogin.showLoginToast(getValidateCodeCBBean.getRmsg());
                    // A server refusal cancels the timer started in validationPhone and resets the
                    // display.
                    stopDownTime();
                } else {
                    iLogin.getCodeSucceed();
                }
            }

            @Override
            public void onError(int i, String s) {
                iLogin.onCancelLoadingDialog();
                isGetCode = false;
                stopDownTime();
                iLogin.showLoginToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "getValidateCode", getValidateCodeInput);
    }

    /**
     * 停止倒计时
     */
    private void stopDownTime() {
        // Does nothing before the first timer exists. Otherwise it also restores countDown to 120
        // and calls showHandlerCount.
        if (downTime != null) {
            downTime.cancel();
            countDown = 120;
            iLogin.showHandlerCount();
        }
    }

    /**
     * 提交登录信息
     *
     * @param userName   用户名
     * @param code       验证码
     * @param isAgreeAPP true 用户同意相关协议
     */
    public void postLoginData(final String userName, String code, boolean isAgreeAPP) {
        // The checks run in order and stop at the first failure: empty number, fewer than 11
        // characters, no isMobileNO match, empty code, then no agreement. For example, "1380013"
        // stops at the length check.
        if (TextUtils.isEmpty(userName)) {
            iLogin.showLoginToast("请输入手机号");
            return;
        } else if (userName.length() < 11) {
            iLogin.showLoginToast(TccApplication.mInstance.getResources().getString(R.string.phone_less_eleven));
            return;
        } else if (!CommonUtils.isMobileNO(userName)) {
            iLogin.showLoginToast(TccApplication.mInstance.getResources().getString(R.string.phone_error));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            iLogin.showLoginToast("请输入验证码");
            return;
        }
        if (!isAgreeAPP) {
            iLogin.showLoginToast("请阅读《法律声明及隐私政策》并同意");
            return;
        }

        LoginByCodeInput loginInput = new LoginByCodeInput();
        loginInput.setCode(code);
        loginInput.setUserName(userName);


        // An empty or null adcode from the location manager is sent as "0". Longitude and latitude
        // are turned into strings by joining them to "".
        if (!CommonUtils.isEmptyOrNullString(CommonLocationManger.getIntance().getUserLocation().getAdCode())) {
            loginInput.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode());//记录登录时的城市id
        } else {
            loginInput.setAdcode("0");
        }
        loginInput.setLongitude("" + CommonLocationManger.getIntance().getUserLocation().getLongitude());
        loginInput.setLatitude("" + CommonLocationManger.getIntance().getUserLocation().getLatitude());

        loginInput.setCallback(new ModulesCallback<LoginByCodeCBBean>(LoginByCodeCBBean.class) {
            @Override
            public void onSuccess(LoginByCodeCBBean loginByCodeCBBean) {
                if (loginByCodeCBBean.getRc() != 0) {
                    iLogin.showLoginToast(loginByCodeCBBean.getRmsg());
                } else {
                    // The stored user name is written only when it differs from the one just used.
                    if (!userName.equals(TccApplication.getInstance().getUserName())) {
                        TccApplication.getInstance().setUserName(userName);
                    }
                    // Only the reply to getSchoolAppUserType can move the view to the home page;
                    // reportedUserInfo has empty callbacks.
                    getSchoolAppUserType();//登录成功校车登录
                    reportedUserInfo();//登录成功上传统计信息
                    OpenInstall.reportRegister();
                    stopDownTime();
                    MobclickAgent.onProfileSignIn(loginByCodeCBBean.getUserId());//登录时友盟统计
                    CarpoolPreferences.getInstance().saveUserPhone(userName);
                }
            }

            @Override
            public void onError(int i, String s) {
                // Transport errors here show the raw message s, not the timed-out text used by
                // getCode.
                iLogin.showLoginToast(s);
            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "loginByCode", loginInput);
    }

    /**
     * 获取开通权限
     */
    private void getSchoolAppUserType() {
        GetSchoolAppUserTypeInput getSchoolAppUserTypeInput = new GetSchoolAppUserTypeInput();
        getSchoolAppUserTypeInput.setCallback(new ModulesCallback<GetSchoolAppUserTypeBean>(GetSchoolAppUserTypeBean.class) {

            @Override
            public void onSuccess(GetSchoolAppUserTypeBean getSchoolAppUserTypeBean) {
                // The loading dialog is closed on any successful reply. An rc of 0 opens the home
                // page, and any other rc shows the server's message.
                iLogin.onCancelLoadingDialog();
                if (getSchoolAppUserTypeBean.getRc() == 0) { //表示0跳转到主页
                    iLogin.intentHomePage();
                } else {
                    iLogin.showLoginToast(getSchoolAppUserTypeBean.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                iLogin.showLoginToast(s);
            }
        });
        // Sent to the "Hera" module rather than "poseidon", with no fields set on the input.
        TccApplication.getInstance().Scheduler("Hera", "getSchoolAppUserType", getSchoolAppUserTypeInput);
    }

    /**
     * 用户登录成功后，上传用户信息
     */
    public void reportedUserInfo() {
        // Uses the same adcode fallback and coordinate formatting as postLoginData and adds a
        // device system-info string. Both callbacks are empty, so a failed report shows nothing.
        ReportedAppUserUseInput reportedAppUserUse = new ReportedAppUserUseInput();
        if (!CommonUtils.isEmptyOrNullString(CommonLocationManger.getIntance().getUserLocation().getAdCode())) {
            reportedAppUserUse.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode());//记录登录时的城市id
        } else {
            reportedAppUserUse.setAdcode("0");
        }
        reportedAppUserUse.setLongitude("" + CommonLocationManger.getIntance().getUserLocation().getLongitude());
        reportedAppUserUse.setLatitude("" + CommonLocationManger.getIntance().getUserLocation().getLatitude());
        reportedAppUserUse.setClientInfo(DeviceUtils.getSystemInfo(TccApplication.mInstance));
        reportedAppUserUse.setCallback(new ModulesCallback<ReportedAppUserUseCBBean>(ReportedAppUserUseCBBean.class) {
            @Override
            public void onSuccess(ReportedAppUserUseCBBean reportedAppUserUseCBBean) {
            }

            @Override
            public void onError(int i, String s) {
            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "reportedAppUserUse", reportedAppUserUse);
    }

    class countDownTime extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public countDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Uses a pre-decrement, so the first tick shows 119.
            iLogin.countDownZero("" + --countDown);
        }

        @Override
        public void onFinish() {
            // Expiry reopens validationPhone and restores the idle display.
            isGetCode = false;
            countDown = 120;
            iLogin.showHandlerCount();
        }
    }

}
