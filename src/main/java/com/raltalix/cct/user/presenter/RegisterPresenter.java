/*
 * Runs the phone-number registration screen's logic and reports every outcome back to the view it
 * was built with. checkRegisterPhone asks the server about the number first; depending on the
 * result code it requests an SMS code, warns that the user exists, or keeps a returned user id and
 * opens a dialog. settingPassword later relies on that stored id. A successful code request starts
 * a 120-second countdown that blocks new requests until it finishes. Each request puts its
 * callback on an input bean and hands it to the application's Scheduler under the "poseidon"
 * module with a method name.
 */
package com.raltalix.cct.user.presenter;

import android.os.CountDownTimer;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.base.utils.DeviceUtils;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.user.interfaces.IRegister_P;
import com.raltalix.cct.user.interfaces.IRegister_V;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.CheckRegisterPhoneCBBean;
import raltalix.beans.callbackbeans.poseidon.GetValidateCodeCBBean;
import raltalix.beans.callbackbeans.poseidon.RegisterDrivierPhoneCBBean;
import raltalix.beans.callbackbeans.poseidon.ReportedAppUserUseCBBean;
import raltalix.beans.callbackbeans.poseidon.UpdatePwdCBBean;
import raltalix.beans.callbackbeans.poseidon.userqrcode.AddRecommendUserCBBean;
import raltalix.beans.inputbeans.poseidon.CheckRegisterPhoneInput;
import raltalix.beans.inputbeans.poseidon.GetValidateCodeInput;
import raltalix.beans.inputbeans.poseidon.RegisterDrivierPhoneInput;
import raltalix.beans.inputbeans.poseidon.ReportedAppUserUseInput;
import raltalix.beans.inputbeans.poseidon.UpdatePwdInput;
import raltalix.beans.inputbeans.poseidon.userqrcode.AddRecommendUserInput;

public class RegisterPresenter implements IRegister_P {
    private IRegister_V iRegister_v;
    /**
     * Holds 120 while no countdown is running; onTick lowers it by one and onFinish puts it back
     * to 120, so any other value means a code was sent recently.
     */
    private int countDown = 120;
    /**
     * Stays null until the first code request succeeds; each success replaces it with a new timer.
     */
    private countDownTime downTime;
    /**
     * Set only when the phone check returns 1010039; settingPassword copies it into the
     * application's user id.
     */
    private String userId;

    public RegisterPresenter(IRegister_V iRegister_v) {
        this.iRegister_v = iRegister_v;
    }

    @Override
    public void checkRegisterPhone(final String phones) {
        // Blocks a second check and code request while the countdown runs. Once a tick has lowered
        // countDown below 120, the view gets a toast and no request is made.
        if (countDown != 120) {
            iRegister_v.showRegisterToast("正在获取验证码");
            return;
        }
        CheckRegisterPhoneInput checkRegisterPhoneInput = new CheckRegisterPhoneInput();
        checkRegisterPhoneInput.setUserName(phones);
        // The callback must be on the input before Scheduler is called below, because the response
        // is delivered through it.
        checkRegisterPhoneInput.setCallback(new ModulesCallback<CheckRegisterPhoneCBBean>(CheckRegisterPhoneCBBean.class) {
            @Override
            public void onSuccess(CheckRegisterPhoneCBBean callbackBean) {
                int rc = callbackBean.getRc();
                switch (rc) {
                    // Codes 0 and 1010007 both go on to request the SMS code with the same number.
                    case 0:
                        //成功,发送验证码
                        getCode(phones);
                        break;
                    //手机没注册
                    case 1010007:
                        //手机没有注册，发送验证码
                        getCode(phones);
                        break;
                    //手机已注册
                    case 1010010:
                        iRegister_v.showRegisterToast("用户已存在，请直接登录或找回密码");
                        break;
                    // The user id is stored before the dialog opens, so a password set from that
                    // dialog can use it.
                    case 1010039:
                        userId = callbackBean.getUserId();
                        //弹出弹框
                        iRegister_v.showAlerDialog();
                        break;

                    default:
                        iRegister_v.showRegisterToast(callbackBean.getRmsg());
                        break;
                }
            }

            @Override
            public void onError(int i, String s) {
                // Any transport failure shows the shared timed-out string, whatever error code or
                // message comes back.
                iRegister_v.showRegisterToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "checkRegisterPhone", checkRegisterPhoneInput);
    }


    private void getCode(final String phone) {
        GetValidateCodeInput getValidateCodeInput = new GetValidateCodeInput();
        getValidateCodeInput.setPhone(phone);
        //手机号注册
        getValidateCodeInput.setType(GetValidateCodeInput.CodeType.TYPE_PHONE_REGISTER);
        getValidateCodeInput.setCallback(new ModulesCallback<GetValidateCodeCBBean>(GetValidateCodeCBBean.class) {
            @Override
            public void onSuccess(GetValidateCodeCBBean callbackBean) {
                // A nonzero rc shows the server's message and starts no countdown, so countDown
                // stays at 120 and the user can try again at once.
                if (callbackBean.getRc() != 0) {
                    iRegister_v.showRegisterToast(callbackBean.getRmsg());
                } else {
                    // A 120 000 ms timer ticking every 1000 ms gives about 120 ticks, matching
                    // countDown's starting value of 120.
                    downTime = new countDownTime(120 * 1000, 1000);
                    downTime.start();
                    iRegister_v.showRegisterToast("验证短信已发送成功，请稍后！");
                }
            }

            @Override
            public void onError(int i, String s) {
                iRegister_v.showRegisterToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "getValidateCode", getValidateCodeInput);
    }

    @Override
    public void countDownTimeDestroy() {
        stopDownTime();
    }

    @Override
    public void submitRegister(String phone, String pwd, String code) {
        RegisterDrivierPhoneInput registerDrivierPhoneInput = new RegisterDrivierPhoneInput();
        registerDrivierPhoneInput.setPhone(phone);
        registerDrivierPhoneInput.setPwd(pwd);
        // Both password fields get the same value, so any check that two typed entries match has
        // to happen before this call.
        registerDrivierPhoneInput.setPwdSure(pwd);
        registerDrivierPhoneInput.setCode(code);
        // An empty or null area code is sent as "0". The location is fetched again for each field
        // rather than once.
        if (!CommonUtils.isEmptyOrNullString(CommonLocationManger.getIntance().getUserLocation().getAdCode())){
            registerDrivierPhoneInput.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode());
        }else {
            registerDrivierPhoneInput.setAdcode("0");
        }
        // Coordinates are turned into strings by concatenation; a longitude of 116.4 is sent as
        // "116.4".
        registerDrivierPhoneInput.setLongitude(CommonLocationManger.getIntance().getUserLocation().getLongitude()+"");
        registerDrivierPhoneInput.setLatitude(CommonLocationManger.getIntance().getUserLocation().getLatitude()+"");
        registerDrivierPhoneInput.setCallback(new ModulesCallback<RegisterDrivierPhoneCBBean>(RegisterDrivierPhoneCBBean.class) {
            @Override
            public void onSuccess(RegisterDrivierPhoneCBBean callbackBean) {
                if (callbackBean.getRc() != 0) {
                    //显示错误原因
                    iRegister_v.showRegisterToast(callbackBean.getRmsg());
                } else {
                    //注册成功
                    TccApplication.getInstance().setUserId(callbackBean.getUserId());
                    TccApplication.getInstance().setToken(callbackBean.getToken());
                    reportedUserSys();
                    iRegister_v.showRegisterToast("注册成功！");
                    iRegister_v.registerSuccess();
                }
            }

            @Override
            public void onError(int i, String s) {
                iRegister_v.showRegisterToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "registerDrivierPhone", registerDrivierPhoneInput);
    }

    @Override
    public void settingPassword(String pwd) {
        // Passwords under six characters are rejected before any request; "12345" (length 5) only
        // produces the failure toast.
        if (pwd.length() < 6) {
            iRegister_v.showRegisterToast("设置失败，密码不足6位");
            return;
        }
        // The application-wide user id is replaced with the stored one before the update request.
        // It is still null if no 1010039 response was received earlier.
        TccApplication.getInstance().setUserId(userId);
        UpdatePwdInput updatePwdInput = new UpdatePwdInput();
        updatePwdInput.setPwd("");
        updatePwdInput.setNewPwd(pwd);
        updatePwdInput.setCallback(new ModulesCallback<UpdatePwdCBBean>(UpdatePwdCBBean.class) {
            @Override
            public void onSuccess(UpdatePwdCBBean callbackBean) {
                if (callbackBean.getRc() != 0) {
                    iRegister_v.showRegisterToast(callbackBean.getRmsg());
                } else {
                    iRegister_v.showRegisterToast("密码设置成功");
                    iRegister_v.settingPasswordSuccess();
                }
            }

            @Override
            public void onError(int i, String s) {
                iRegister_v.showRegisterToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "updatePwd", updatePwdInput);
    }

    public void stopDownTime() {
        // No timer exists if no code was ever sent successfully, so the null check avoids
        // cancelling nothing.
        if (downTime != null) {
            downTime.cancel();
        }
    }

    /**
     * 统计注册用户上传设备信息
     */
    private void reportedUserSys() {
        // Sends the same area-code fallback and coordinate strings as submitRegister, plus system
        // info read from the application instance.
        ReportedAppUserUseInput reportedAppUserUseInput = new ReportedAppUserUseInput();
        if (!CommonUtils.isEmptyOrNullString(CommonLocationManger.getIntance().getUserLocation().getAdCode())){
            reportedAppUserUseInput.setAdcode(CommonLocationManger.getIntance().getUserLocation().getAdCode());
        }else {
            reportedAppUserUseInput.setAdcode("0");
        }
        reportedAppUserUseInput.setLongitude(CommonLocationManger.getIntance().getUserLocation().getLongitude()+"");
        reportedAppUserUseInput.setLatitude(CommonLocationManger.getIntance().getUserLocation().getLatitude()+"");
        reportedAppUserUseInput.setClientInfo(DeviceUtils.getSystemInfo(TccApplication.mInstance));
        // Both callbacks are empty, so the report's result and any failure are never shown to the
        // user.
        reportedAppUserUseInput.setCallback(new ModulesCallback<ReportedAppUserUseCBBean>(ReportedAppUserUseCBBean.class) {
            @Override
            public void onSuccess(ReportedAppUserUseCBBean callbackBean) {
            }

            @Override
            public void onError(int i, String s) {
            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "reportedAppUserUse", reportedAppUserUseInput);
    }


    /**
     * A non-static inner class, so each tick can change the presenter's countDown field and call
     * its view directly.
     */
    class countDownTime extends CountDownTimer {

        public countDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The view gets the remaining seconds as a string, for example "119" after the first
            // tick.
            countDown -= 1;
            iRegister_v.showCountDownTime(countDown + "");
        }

        @Override
        public void onFinish() {
            // Resetting to 120 lets checkRegisterPhone request a code again.
            countDown = 120;
            iRegister_v.stopCountDownTime();
        }
    }

    @Override
    public void addRecommendUserSubmit(String recommendId) {
        AddRecommendUserInput addRecommendUserInput = new AddRecommendUserInput();
        addRecommendUserInput.setRecommendId(recommendId);
        addRecommendUserInput.setCallback(new ModulesCallback<AddRecommendUserCBBean>(AddRecommendUserCBBean.class) {
            @Override
            public void onSuccess(AddRecommendUserCBBean callbackBean) {
                // Only rc 0 counts as success; any other rc and any transport error both lead to
                // addRecommendUserError.
                if (callbackBean.getRc() == 0) {
                    iRegister_v.addRecommendUserSuccess();
                } else {
                    iRegister_v.addRecommendUserError();
                }
            }

            @Override
            public void onError(int i, String s) {
                iRegister_v.addRecommendUserError();
            }
        });
        TccApplication.getInstance().Scheduler("poseidon", "addRecommendUser", addRecommendUserInput);
    }
}
