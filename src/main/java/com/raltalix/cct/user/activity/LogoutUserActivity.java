/*
 * Runs the account-cancellation screen. It asks for the phone bound to the current account and an
 * SMS code, then sends a "logoutUser" request through TccApplication.Scheduler. Requesting a code
 * goes validationPhone → getCode → "getValidateCode", and a successful reply starts a 120-second
 * countDownTime. That timer shares the countDown and isGetCode fields with stopDownTime and both
 * network callbacks. When cancellation succeeds, local login data is cleared and the user is sent
 * to the password login screen.
 */
package com.raltalix.cct.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.location.LocationManager;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.energyfly.core.Base.AppBase;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.raltalix.energyfly.core.eros.Exception.ResponseError;
import com.umeng.analytics.MobclickAgent;

import raltalix.beans.callbackbeans.poseidon.GetValidateCodeCBBean;
import raltalix.beans.callbackbeans.poseidon.LogoutUserCBBean;
import raltalix.beans.inputbeans.poseidon.GetValidateCodeInput;
import raltalix.beans.inputbeans.poseidon.LogoutUserInput;

public class LogoutUserActivity extends TccBaseActivity implements View.OnClickListener {

    private EditText edt_phone;
    private EditText edt_code;
    private TextView tv_getcode;

    /**
     * Null until the first successful code request; a new timer replaces it after each later
     * success.
     */
    private countDownTime downTime;
    /**
     * Seconds left on the resend countdown; 120 matches the 120 * 1000 ms timer, and it is reset
     * to 120 wherever the countdown stops.
     */
    private int countDown = 120;
    /**
     * Set while a code request is in flight to block duplicate requests; every path that sets it
     * true clears it on format failure, success or error.
     */
    private boolean isGetCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_user);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancels any running timer so its ticks do not touch the views after the activity is
        // destroyed.
        if (downTime != null) {
            downTime.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        ImageView img_return = (ImageView) getView(R.id.logout_manger_img_return);
        img_return.setOnClickListener(this);

        edt_phone = (EditText) getView(R.id.logout_manger_edt_phone);
        edt_code = (EditText) getView(R.id.logout_manger_edt_code);

        tv_getcode = (TextView) getView(R.id.logout_manger_tv_getcode);
        tv_getcode.setOnClickListener(this);

        Button but_submit = (Button) getView(R.id.logout_manger_but_submit);
        but_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logout_manger_img_return:
                finish();
                break;
            case R.id.logout_manger_tv_getcode:
                validationPhone(edt_phone.getText().toString().trim());
                break;
            case R.id.logout_manger_but_submit:
                postLogoutData(edt_phone.getText().toString().trim(), edt_code.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    public void validationPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            CustonBaseToast.CustonBaseToast(this, TccApplication.mInstance.getResources().getString(R.string.phone_notnull), Toast.LENGTH_SHORT);
            return;
        }
        // The entered number must equal the logged-in user name, so only the phone of the current
        // account can receive the cancellation code.
        if (!phone.equals(AppBase.getInstance().getUserName())) {
            CustonBaseToast.CustonBaseToast(this, "请输入您当前账号绑定的手机号", Toast.LENGTH_SHORT);
            return;
        }

        // The guard sits after the empty and ownership checks, so those toasts still appear while
        // a request is pending.
        if (isGetCode) {
            return;
        }
        isGetCode = true;

        // A number that fails the format check clears isGetCode again, so the user can correct it
        // and retry.
        if (CommonUtils.isMobileNO(phone)) {
            getCode(phone);
        } else {
            CustonBaseToast.CustonBaseToast(this, TccApplication.mInstance.getResources().getString(R.string.phone_error), Toast.LENGTH_SHORT);
            isGetCode = false;
        }
    }

    public void getCode(String phone) {
        // The loading indicator is dismissed in both onSuccess and onError.
        showCommmonLoading(this);

        GetValidateCodeInput getValidateCodeInput = new GetValidateCodeInput();
        getValidateCodeInput.setPhone(phone);
        // The code is requested with the payment-security-verification type.
        getValidateCodeInput.setType(GetValidateCodeInput.CodeType.TYPE_PAYMENT_SECURITY_VERIFICATION);
        getValidateCodeInput.setCallback(new ModulesCallback<GetValidateCodeCBBean>(GetValidateCodeCBBean.class) {
            @Override
            public void onSuccess(GetValidateCodeCBBean getValidateCodeCBBean) {
                dismissCommmonLoading();
                // Cleared as soon as any reply arrives; while a countdown runs, the disabled
                // button is what blocks new requests.
                isGetCode = false;
                // A non-zero rc means the server refused the request; its rmsg is shown and any
                // earlier countdown is stopped so the button is usable again.
                if (getValidateCodeCBBean.getRc() != 0) {
                    CustonBaseToast.CustonBaseToast(LogoutUserActivity.this, getValidateCodeCBBean.getRmsg(), Toast.LENGTH_SHORT);
                    stopDownTime();
                } else {
                    // 120 * 1000 ms total with a tick every 1000 ms, so the label counts down once
                    // per second from 120.
                    downTime = new countDownTime(120 * 1000, 1000);
                    downTime.start();
                    CustonBaseToast.CustonBaseToast(LogoutUserActivity.this, "验证码已发送", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onError(int i, String s) {
                dismissCommmonLoading();
                // NO_NETWORK and any unlisted error code both show the no-network message; only
                // TIMEOUT shows the retry message.
                switch (i) {
                    case ResponseError.NO_NETWORK:
                        CustonBaseToast.CustonBaseToast(LogoutUserActivity.this, "无网络，请检查网络设置", Toast.LENGTH_SHORT);
                        break;
                    case ResponseError.TIMEOUT:
                        CustonBaseToast.CustonBaseToast(LogoutUserActivity.this, "网络不稳定，请重试", Toast.LENGTH_SHORT);
                        break;
                    default:
                        CustonBaseToast.CustonBaseToast(LogoutUserActivity.this, "无网络，请检查网络设置", Toast.LENGTH_SHORT);
                        break;
                }
                isGetCode = false;
                // Resets the button after a failed request; this does nothing if no timer was ever
                // created.
                stopDownTime();
            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "getValidateCode", getValidateCodeInput);
    }

    private void stopDownTime() {
        // Resets countDown to 120 together with cancelling, so the next countdown starts from the
        // full value.
        if (downTime != null) {
            downTime.cancel();
            countDown = 120;
            showHandlerCount();
        }
    }

    public void showHandlerCount() {
        tv_getcode.setText("获取验证码");
        tv_getcode.setEnabled(true);
        tv_getcode.setTextColor(getResources().getColor(R.color.new_green));
    }

    public void countDownZero(String s) {
        // The label is built from the countDown field and not from the argument, so the field is
        // the single source of the displayed seconds.
        tv_getcode.setText(countDown + "S后重试");
        tv_getcode.setEnabled(false);
        tv_getcode.setTextColor(getResources().getColor(R.color.regularbus_sear_huise));
    }

    public void postLogoutData(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            CustonBaseToast.CustonBaseToast(this, "请输入手机号", Toast.LENGTH_SHORT);
            return;
        }
        // Numbers shorter than 11 characters get their own message before the general format
        // check, for example "1381234" (7 characters) shows the too-short toast.
        if (phone.length() < 11) {
            CustonBaseToast.CustonBaseToast(this, TccApplication.mInstance.getResources().getString(R.string.phone_less_eleven), Toast.LENGTH_SHORT);
            return;
        }

        if (!CommonUtils.isMobileNO(phone)) {
            CustonBaseToast.CustonBaseToast(this, TccApplication.mInstance.getResources().getString(R.string.phone_error), Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            CustonBaseToast.CustonBaseToast(this, "请输入验证码", Toast.LENGTH_SHORT);
            return;
        }
        showCommmonLoading(this);
        // The request carries only the verification code.
        LogoutUserInput logoutUserInput = new LogoutUserInput();
        logoutUserInput.setCode(code);
        logoutUserInput.setCallback(new ModulesCallback<LogoutUserCBBean>(LogoutUserCBBean.class) {
            @Override
            public void onSuccess(LogoutUserCBBean logoutUserCBBean) {
                dismissCommmonLoading();
                if (logoutUserCBBean.getRc() != 0) {
                    CustonBaseToast.CustonBaseToast(LogoutUserActivity.this, logoutUserCBBean.getRmsg(), Toast.LENGTH_SHORT);
                } else {

                    CustonBaseToast.CustonBaseToast(LogoutUserActivity.this, "注销成功，您将退出登录", Toast.LENGTH_SHORT);
                    // On success, local state is cleared before navigation: school user type, GPS
                    // submission, the Umeng profile session, saved user info, token, user id and
                    // civil-servant flag.
                    CarpoolPreferences.getInstance().saveSchoolUserType(0);
                    LocationManager.getInstance().setBumitGPS(false);
                    MobclickAgent.onProfileSignOff();
                    CarpoolPreferences.getInstance().romveUserInfo();
                    AppBase.getInstance().setToken("");
                    AppBase.getInstance().setUserId("");
                    CarpoolPreferences.getInstance().setCivilServant("");
                    // Opens the password login screen, then pops the non-tab activities above it
                    // so the user cannot go back into the cancelled account.
                    startActivity(new Intent(LogoutUserActivity.this, PasswordLoginActivity.class));
                    TccActivityManager.getInstance().popNonTabLoginActivity();
                }
            }

            @Override
            public void onError(int i, String s) {
                switch (i) {
                    case ResponseError.NO_NETWORK:
                        CustonBaseToast.CustonBaseToast(LogoutUserActivity.this, "无网络，请检查网络设置", Toast.LENGTH_SHORT);
                        break;
                    case ResponseError.TIMEOUT:
                        CustonBaseToast.CustonBaseToast(LogoutUserActivity.this, "网络不稳定，请重试", Toast.LENGTH_SHORT);
                        break;
                    default:
                        CustonBaseToast.CustonBaseToast(LogoutUserActivity.this, "无网络，请检查网络设置", Toast.LENGTH_SHORT);
                        break;
                }
                // Here the loading indicator is dismissed after the toast, and isGetCode is
                // untouched because this path is the cancellation request, not the code request.
                dismissCommmonLoading();
            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "logoutUser", logoutUserInput);
    }

    /**
     * Drives the resend button: each tick shows the decremented countDown, and onFinish re-enables
     * the button.
     */
    class countDownTime extends CountDownTimer {

        public countDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Decrements its own counter instead of deriving seconds from the millisUntilFinished
            // argument.
            countDown--;
            countDownZero("" + countDown);
        }

        @Override
        public void onFinish() {
            // Clears the request guard and restores the counter so a new code can be requested
            // after the full 120 seconds.
            isGetCode = false;
            countDown = 120;
            showHandlerCount();
        }
    }
}
