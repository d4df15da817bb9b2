/*
 * Drives SMS-code verification before a payment: requests a code for a phone, runs a 120-second
 * countdown shown through the view, and checks the entered code with the "poseidon" service.
 * Verification outcomes reach the rest of the app as EventBus events whose class depends on
 * payType. setPayType must therefore be called before validationPhone with an empty phone or a
 * successful checkCode. The countdown value is a field shared by the timer ticks and stopDownTime.
 */
package com.raltalix.cct.user.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.common.Enumeration;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.main.models.NativePaymentVerifyResultModel;
import com.raltalix.cct.main.models.PaymentVerifyResultModel;
import com.raltalix.cct.user.interfaces.IPaymentSecurityVerification_P;
import com.raltalix.cct.user.interfaces.IPaymentSecurityVerification_V;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.poseidon.GetValidateCodeCBBean;
import raltalix.beans.callbackbeans.poseidon.payUserRiskMange.RiskManageCheckCodeCBBean;
import raltalix.beans.inputbeans.poseidon.GetValidateCodeInput;
import raltalix.beans.inputbeans.poseidon.riskManageCheckCode.RiskManageCheckCodeInput;

import org.greenrobot.eventbus.EventBus;

public class PaymentSecurityVerificationPresenter implements IPaymentSecurityVerification_P{
    private IPaymentSecurityVerification_V iPaymentSecurityVerification_v;
    /**
     * Timer from the last successful code request; null until then.
     */
    private countDownTime downTime;
    /**
     * Seconds shown on the view; lowered by one per tick and reset to 120 by stopDownTime or
     * onFinish, not when a new timer starts.
     */
    private int countDown = 120;
    /**
     * Chooses the event class in payResultInfo; null until setPayType is called.
     */
    private Enumeration.paymentType payType;

    public PaymentSecurityVerificationPresenter(IPaymentSecurityVerification_V iPaymentSecurityVerification_v){
        this.iPaymentSecurityVerification_v = iPaymentSecurityVerification_v;
    }

    @Override
    public void setPayType(Enumeration.paymentType type) {
        this.payType = type;
    }

    @Override
    public void validationPhone(String phone) {
        // An empty phone is reported both as an event with code -1 and to the view; no request is
        // sent.
        if (TextUtils.isEmpty(phone)){
            payResultInfo(-1, TccApplication.mInstance.getResources().getString(R.string.phone_notnull));
            iPaymentSecurityVerification_v.showRequestError();
        }else {
            getSevurityVerificationCode(phone);
        }
    }

    /**
     * 调用接口获取验证码
     * @param phone
     */
    private void getSevurityVerificationCode(String phone) {
        GetValidateCodeInput getValidateCodeInput = new GetValidateCodeInput();
        getValidateCodeInput.setPhone(phone);
        getValidateCodeInput.setType(GetValidateCodeInput.CodeType.TYPE_PAYMENT_SECURITY_VERIFICATION);
        getValidateCodeInput.setCallback(new ModulesCallback<GetValidateCodeCBBean>(GetValidateCodeCBBean.class) {
            @Override
            public void onSuccess(GetValidateCodeCBBean body) {
                int returnCode = body.getRc();
                switch (returnCode) {
                    case 0:
                        // Success starts a new 120 s timer that ticks every second and shows 120
                        // at once; the field now holds this new timer.
                        downTime = new countDownTime(120*1000, 1000);
                        downTime.start();
                        iPaymentSecurityVerification_v.showCodeDownTime(120);
                        break;
                    // Shows the message and error but, unlike the default case, leaves any running
                    // countdown alone.
                    case 1010022:
                        iPaymentSecurityVerification_v.showPaymentSecurityVerificationToast(body.getRmsg());
                        iPaymentSecurityVerification_v.showRequestError();
                        break;
                    default:
                        iPaymentSecurityVerification_v.showPaymentSecurityVerificationToast(body.getRmsg());
                        iPaymentSecurityVerification_v.showRequestError();
                        // Any other code also stops the countdown and resets the display.
                        stopDownTime();
                        break;
                }
            }

            @Override
            public void onError(int i, String s) {
                // The countdown is stopped before the error code is mapped to a message.
                stopDownTime();
                switch (i){
                    // -10004 means an unstable network; -10003 and every other code share the
                    // no-network text.
                    case -10004:
                        iPaymentSecurityVerification_v.showPaymentSecurityVerificationToast("网络不稳定，请重试");
                        break;
                    case -10003:
                        iPaymentSecurityVerification_v.showPaymentSecurityVerificationToast("无网络，请检查网络设置");
                        break;
                    default:
                        iPaymentSecurityVerification_v.showPaymentSecurityVerificationToast("无网络，请检查网络设置");
                        break;
                }
                iPaymentSecurityVerification_v.showRequestError();
            }
        });
        // Dispatched under "poseidon" / "getValidateCode".
        TccApplication.getInstance().Scheduler("poseidon", "getValidateCode", getValidateCodeInput);
    }

    /**
     * 发送验证结果
     * @param retCode  结果码
     * @param retMsg   描述
     */
    private void payResultInfo(int retCode,String retMsg){
        // A null payType makes this switch throw NullPointerException; any value other than these
        // two posts nothing.
        switch (payType){
            case H5_PAYMENT:
                EventBus.getDefault().post(new PaymentVerifyResultModel(retCode,retMsg));
                break;
            case NATIVE_PAYMENT:
                EventBus.getDefault().post(new NativePaymentVerifyResultModel(retCode,retMsg));
                break;
        }
    }

    /**
     * 验证验证码
     * @param code
     */
    @Override
    public void checkCode(String code) {
        // Codes shorter than 4 characters are rejected locally with no request, e.g. "123".
        if (CommonUtils.isEmptyOrNullString(code) || code.length() < 4) {
            iPaymentSecurityVerification_v.showPaymentSecurityVerificationToast("请输入正确的验证码");
            iPaymentSecurityVerification_v.showRequestError();
            return;
        }
        RiskManageCheckCodeInput input = new RiskManageCheckCodeInput();
        input.setValidateCode(code);
        input.setCallback(new ModulesCallback<RiskManageCheckCodeCBBean>(RiskManageCheckCodeCBBean.class) {
            @Override
            public void onSuccess(RiskManageCheckCodeCBBean body) {
                int returnCode = body.getRc();
                String returnString = body.getRmsg();
                // A non-zero rc shows the server message and the view error; no event is posted.
                if (returnCode != 0) {
                    iPaymentSecurityVerification_v.showPaymentSecurityVerificationToast(returnString);
                    iPaymentSecurityVerification_v.showRequestError();
                } else {
                    // Success posts code 0 with the server message before notifying the view.
                    payResultInfo(0, returnString); //发送验证结果
                    iPaymentSecurityVerification_v.checkCodeSuccess(); //成功回调
                }
            }
            @Override
            public void onError(int i, String s) {
                // Same mapping as for the code request, but the countdown keeps running here.
                switch (i){
                    case -10004:
                        iPaymentSecurityVerification_v.showPaymentSecurityVerificationToast("网络不稳定，请重试");
                        break;
                    case -10003:
                        iPaymentSecurityVerification_v.showPaymentSecurityVerificationToast("无网络，请检查网络设置");
                        break;
                    default:
                        iPaymentSecurityVerification_v.showPaymentSecurityVerificationToast("无网络，请检查网络设置");
                        break;
                }
                iPaymentSecurityVerification_v.showRequestError();
            }
        });
        // Dispatched under "poseidon" / "riskManageCheckCode".
        TccApplication.getInstance().Scheduler("poseidon","riskManageCheckCode",input);
    }

    /**
     * 取消计时
     */
    private void stopDownTime() {
        // Does nothing until a timer exists; otherwise it cancels it, restores 120 and sends 0 to
        // the view, the same value onFinish sends.
        if (downTime != null) {
            downTime.cancel();
            countDown = 120;
            iPaymentSecurityVerification_v.showCodeDownTime(0);
        }
    }

    /**
     * 验证码计时器
     */
    class countDownTime extends CountDownTimer {
        /**
         * Passes the total time and tick interval in milliseconds to CountDownTimer, e.g. 120000
         * and 1000.
         */
        public countDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Counts with the shared field rather than millisUntilFinished, e.g. 120 becomes 119
            // on the first tick.
            countDown--;
            iPaymentSecurityVerification_v.showCodeDownTime(countDown);
        }

        @Override
        public void onFinish() {
            // A natural end does the same reset as stopDownTime.
            countDown = 120;
            iPaymentSecurityVerification_v.showCodeDownTime(0);
        }
    }
}
