/*
 * Drives the forgot-password screen through three server calls. checkRegisterPhone asks the
 * "poseidon" module whether the number belongs to an account, and only on rc 0 calls getCode to
 * request a password-type SMS code. submitPwd sends the phone, code and new password. Each request
 * goes through TccApplication.Scheduler with a ModulesCallback that shows nonzero rc values as the
 * server's rmsg and transport errors as the timed-out string. The countDown field is shared with
 * the inner timer and doubles as a busy flag: any value other than 120 means a countdown is
 * running.
 */
package com.raltalix.cct.user.presenter;

import android.os.CountDownTimer;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.user.interfaces.IForgetPassword_P;
import com.raltalix.cct.user.interfaces.IForgetPassword_V;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.CheckRegisterPhoneCBBean;
import raltalix.beans.callbackbeans.poseidon.FindPasswordWithPhoneCBBean;
import raltalix.beans.callbackbeans.poseidon.GetValidateCodeCBBean;
import raltalix.beans.inputbeans.poseidon.CheckRegisterPhoneInput;
import raltalix.beans.inputbeans.poseidon.FindPasswordWithPhoneInput;
import raltalix.beans.inputbeans.poseidon.GetValidateCodeInput;

public class ForgetPasswordPresenter implements IForgetPassword_P {

    /**
     * Current resend timer. It is null until the first code is sent successfully and is replaced
     * on each later success.
     */
    private countDownTime downTime;
    /**
     * Seconds left on the display. The value 120 means idle, which is what checkRegisterPhone
     * tests; onTick decrements it and onFinish restores it.
     */
    private int countDown = 120;
    private IForgetPassword_V iForgetPassword_v;

    public ForgetPasswordPresenter(IForgetPassword_V iForgetPassword_v) {
        this.iForgetPassword_v = iForgetPassword_v;
    }

    /**
     * 获取验证码
     */
    private void getCode(final String phone) {
        GetValidateCodeInput input = new GetValidateCodeInput();
        input.setPhone(phone);
        input.setType(GetValidateCodeInput.CodeType.TYPE_PHONE_PWD);
        input.setCallback(new ModulesCallback<GetValidateCodeCBBean>(GetValidateCodeCBBean.class) {
            @Override
            public void onSuccess(GetValidateCodeCBBean o) {
                // A nonzero rc means the server refused to send the code, so its rmsg is shown and
                // no timer starts; the user can try again at once.
                if (o.getRc() != 0) {
                    iForgetPassword_v.showForgetPassword(o.getRmsg());
                } else {
                    // The countdown starts only after the server confirms the code was sent. 120 *
                    // 1000 ms at 1000 ms per tick gives about one tick per second for two minutes.
                    // Each success cancels the previous timer and restarts the count from 120.
                    stopDownTime();
                    countDown = 120;
                    downTime = new countDownTime(120 * 1000, 1000);
                    downTime.start();
                    iForgetPassword_v.showForgetPassword("验证短信已发送成功，请稍后！");
                }
            }

            @Override
            public void onError(int i, String s) {
                // Every transport failure shows the same timed-out text, whatever the code i or
                // message s.
                iForgetPassword_v.showForgetPassword(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "getValidateCode", input);
    }

    @Override
    public void checkRegisterPhone(final String phones) {
        // While a timer runs countDown is below 120, so a second tap only shows a busy message and
        // sends nothing. For example, about 30 s after a send countDown is near 90 and the request
        // is refused.
        if (countDown != 120) {
            iForgetPassword_v.showForgetPassword("正在获取验证码");
        } else {
            CheckRegisterPhoneInput checkRegisterPhoneInput = new CheckRegisterPhoneInput();
            checkRegisterPhoneInput.setUserName(phones);
            checkRegisterPhoneInput.setCallback(new ModulesCallback<CheckRegisterPhoneCBBean>(CheckRegisterPhoneCBBean.class) {
                @Override
                public void onSuccess(CheckRegisterPhoneCBBean checkRegisterPhoneCBBean) {
                    // rc 0 leads on to the code request. The two listed codes share one fixed
                    // message, and any other rc shows the server's text.
                    switch (checkRegisterPhoneCBBean.getRc()) {
                        case 0:
                            getCode(phones);
                            break;
                        case 1010007:
                        case 1010005:
                            iForgetPassword_v.showForgetPassword("该用户未注册");
                            break;
                        default:
                            iForgetPassword_v.showForgetPassword(checkRegisterPhoneCBBean.getRmsg());
                            break;
                    }
                }

                @Override
                public void onError(int i, String s) {
                    iForgetPassword_v.showForgetPassword(TccApplication.getInstance().getResources().getString(R.string.timed_out));
                }
            });
            // The phone number is sent as the user name under the method name userIsActive.
            TccApplication.getInstance().Scheduler("poseidon", "userIsActive", checkRegisterPhoneInput);
        }

    }

    @Override
    public void submitPwd(String phone, String newPassword, String code) {
        // Nothing is validated locally here; phone, code and password are sent as given and the
        // server's rc decides the outcome.
        FindPasswordWithPhoneInput findPasswordWithPhoneInput = new FindPasswordWithPhoneInput();
        findPasswordWithPhoneInput.setPhone(phone);
        findPasswordWithPhoneInput.setCode(code);
        findPasswordWithPhoneInput.setNewPassword(newPassword);
        findPasswordWithPhoneInput.setCallback(new ModulesCallback<FindPasswordWithPhoneCBBean>(FindPasswordWithPhoneCBBean.class) {
            @Override
            public void onSuccess(FindPasswordWithPhoneCBBean o) {
                if (o.getRc() != 0) {
                    iForgetPassword_v.showForgetPassword(o.getRmsg());
                } else {
                    // On success the timer is cancelled before the view is told through
                    // successfullySet.
                    stopDownTime();
                    iForgetPassword_v.showForgetPassword("密码修改成功，请进行登录操作");
                    iForgetPassword_v.successfullySet();
                }
            }

            @Override
            public void onError(int i, String s) {
                iForgetPassword_v.showForgetPassword(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "findPasswordWithPhone", findPasswordWithPhoneInput);
    }

    @Override
    public void countDownTimeDestroy() {
        stopDownTime();
    }

    public void stopDownTime() {
        // Does nothing while downTime is null, which is the case before any code has been sent.
        if (downTime != null) downTime.cancel();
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
            // Uses a pre-decrement, so the first tick shows 119; the value is passed as a string.
            iForgetPassword_v.showCountDownTime("" + --countDown);
        }

        @Override
        public void onFinish() {
            // Resetting to 120 reopens the checkRegisterPhone gate, and the view is then told to
            // stop its countdown display.
            countDown = 120;
            iForgetPassword_v.stopCountDownTime();
        }
    }
}
