/*
 * Drives a school-bus account top-up. It checks the entered amount, asks the Hera module's
 * paymentuserRecharge service for a payment order, and passes the returned fields to the WeChat
 * SDK as a PayReq. A separate balance query reuses the student id saved by the last top-up call,
 * pushes the new money figure to IntercomManger, and shows it formatted on the view. Results,
 * including errors, go back through the ISchoolBusTopUp_V view.
 */
package com.raltalix.cct.schoolBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.main.utils.IntercomManger;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusTopUp_P;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusTopUp_V;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import raltalix.beans.callbackbeans.hera.RechargeRequsetPayCBBean;
import raltalix.beans.callbackbeans.hera.driverinfo.QueryAccountMoneyCBBean;
import raltalix.beans.inputbeans.driverinfo.QueryAccountMoneyInput;
import raltalix.beans.inputbeans.hera.PaymentUserRechargeInput;

public class SchoolBusTopUpPresenter implements ISchoolBusTopUp_P {

    private ISchoolBusTopUp_V iSchoolBusTopUp_v;
    /**
     * Set only by topUpSubmit; getAccountBalance sends whatever is held here, so the id is null
     * until a top-up has been submitted on this presenter.
     */
    private String studentId;

    public SchoolBusTopUpPresenter(ISchoolBusTopUp_V ischoolBusTopUp_V) {
        this.iSchoolBusTopUp_v = ischoolBusTopUp_V;
    }

    @Override
    public void topUpSubmit(String studentId, String amount) {
        // This is saved before validation, so even a rejected amount replaces the id that later
        // balance queries use.
        this.studentId = studentId;
        if (CommonUtils.isEmptyOrNullString(amount)) {
            iSchoolBusTopUp_v.showSchoolBusToast("请输入充值金额");
            return;
        }
        // Only these four literal strings are rejected locally. Any other text is sent on
        // unchanged and judged by the server's rc.
        if (amount.equals("0")
                || amount.equals("0.")
                || amount.equals("0.0")
                || amount.equals("0.00")) {
            iSchoolBusTopUp_v.showSchoolBusToast("请输入正确充值金额");
            return;
        }
        ModulesCallback<RechargeRequsetPayCBBean> callbackCallback = new ModulesCallback<RechargeRequsetPayCBBean>
                (RechargeRequsetPayCBBean.class) {
            @Override
            public void onSuccess(RechargeRequsetPayCBBean RechargeRequsetPayCBBean) {
                // An rc of 0 means the order fields are present. Any other rc shows the server's
                // rmsg as a toast.
                if (RechargeRequsetPayCBBean.getRc() == 0) {
                    // The client check runs only after the server has answered, so the recharge
                    // request has already been sent when this message appears.
                    if (!iSchoolBusTopUp_v.isInstallWeChat()) {
                        iSchoolBusTopUp_v.showSchoolBusToast("您未安装客户端，请安装微信客户端！");
                    } else {
                        iSchoolBusTopUp_v.onCancelLoadingDialog();
                        // Arguments are positional and all Strings: sign, timestamp, noncestr,
                        // partnerid, prepayid, package, appid. A swapped pair would still compile.
                        wXrequest(RechargeRequsetPayCBBean.getSign(), RechargeRequsetPayCBBean.getTimestamp(), RechargeRequsetPayCBBean.getNoncestr(),
                                RechargeRequsetPayCBBean.getPartnerid(), RechargeRequsetPayCBBean.getPrepayid(), RechargeRequsetPayCBBean.getPackageName(), RechargeRequsetPayCBBean.getAppid());
                    }
                } else {
                    iSchoolBusTopUp_v.showSchoolBusToast(RechargeRequsetPayCBBean.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                iSchoolBusTopUp_v.showSchoolBusToast(s);
            }
        };
        // The inputs are the student id, the amount text as entered, and a fixed "1". The callback
        // travels inside the input.
        PaymentUserRechargeInput input = new PaymentUserRechargeInput(
                studentId,
                amount,
                "1",
                callbackCallback
        );
        // The result comes back through callbackCallback rather than as a return value.
        TccApplication.getInstance().Scheduler("Hera", "paymentuserRecharge", input);
    }

    @Override
    public void getAccountBalance() {
        QueryAccountMoneyInput input = new QueryAccountMoneyInput();
        input.setUserId(studentId);
        input.setCallback(new ModulesCallback<QueryAccountMoneyCBBean>(QueryAccountMoneyCBBean.class) {
            @Override
            public void onSuccess(QueryAccountMoneyCBBean queryAccountMoneyCBBean) {
                if (queryAccountMoneyCBBean.getRc() != 0) {
                    iSchoolBusTopUp_v.showSchoolBusToast(queryAccountMoneyCBBean.getRmsg());
                } else {
                    // Listeners get the raw money string before the local view receives its
                    // formatted copy.
                    IntercomManger.getIntances().onRefreshSchoolBusInfo(studentId, queryAccountMoneyCBBean.getRm().getMoney());
                    IntercomManger.getIntances().onRefreshSchoolBusOrderList();
                    // Money arrives as a string. For example, Double.valueOf("12.5") formatted
                    // with %.2f gives "12.50" in the default locale, and a non-numeric value
                    // throws NumberFormatException here.
                    iSchoolBusTopUp_v.showUserBalance("当前余额 ¥" + String.format("%.2f", Double.valueOf(queryAccountMoneyCBBean.getRm().getMoney())));
                }
            }

            @Override
            public void onError(int i, String s) {
                // The error text s is not shown; the fixed timed_out resource string is shown
                // instead.
                iSchoolBusTopUp_v.showSchoolBusToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "queryAccountMoney", input);
    }

    //调起微信客户端，请求支付
    private void wXrequest(
            String sign,
            String timeStamp,
            String nonceStr,
            String partnerId,
            String prepayId,
            String packageValue,
            String appId
    ) {
        // registerApp must return true before a request is sent. It registers appId with the SDK
        // instance supplied by the view.
        IWXAPI weChatApi = iSchoolBusTopUp_v.getWeChatContext();
        if (weChatApi.registerApp(appId)) {
            PayReq payReq = new PayReq();
            payReq.appId = appId;
            payReq.partnerId = partnerId;
            payReq.prepayId = prepayId;
            payReq.packageValue = packageValue;
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp;
            payReq.sign = sign;

            // sendReq only hands the request to the WeChat client; the payment outcome is not
            // handled in this presenter.
            weChatApi.sendReq(payReq);
        } else {
            iSchoolBusTopUp_v.showSchoolBusToast("注册到微信失败，请检查是否登录过期！");
        }
    }
}
