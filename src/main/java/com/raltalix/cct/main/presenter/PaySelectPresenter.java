/*
 * Starts an online payment for an order and checks its outcome in a separate call, reporting every
 * result back through the view passed to the constructor, which is the only state held. Each
 * request fills an input bean, attaches a ModulesCallback, and hands it to the application
 * Scheduler under "Hera" with an action name; the reply then arrives in onSuccess or onError. A
 * successful payment request gives the view a data string through openTFPay, and the status query
 * reduces the reply code to "1" or "2" for showPayStatus.
 */
package com.raltalix.cct.main.presenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.main.interfaces.IPaySelect_P;
import com.raltalix.cct.main.interfaces.IPaySelect_V;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import raltalix.beans.callbackbeans.hera.charterbus.OnlinePaymentCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.UserConfirmingCBBean;
import raltalix.beans.inputbeans.hera.charterbus.OnlinePaymentInput;
import raltalix.beans.inputbeans.hera.charterbus.UserConfirmingInput;

public class PaySelectPresenter implements IPaySelect_P {

    private IPaySelect_V iPaySelect_v;

    public PaySelectPresenter(IPaySelect_V iPaySelect_v) {
        this.iPaySelect_v = iPaySelect_v;
    }

    @Override
    public void qrCodeOnlinePayment(final String totalfee, final String orderId) {
        // An empty or null amount stops here with a prompt toast, so no request is sent.
        if (CommonUtils.isEmptyOrNullString(totalfee)) {
            iPaySelect_v.paySelectShowToast("请输入支付金额");
            return;
        }

        OnlinePaymentInput input = new OnlinePaymentInput();
        input.setOrderId(orderId);
        // The status query sends the same order type "9" and channel "1" for this order.
        input.setOrderType("9");
        input.setTotalFee(totalfee);
        input.setChannelTypeId("1");
        input.setCallback(new ModulesCallback<OnlinePaymentCBBean>(OnlinePaymentCBBean.class) {
            @Override
            public void onSuccess(OnlinePaymentCBBean onlinePaymentCBBean) {
                int respCode = onlinePaymentCBBean.getRc();
                // Any nonzero rc counts as failure and the server's message is shown as is; only
                // rc 0 passes the data string on.
                if (respCode != 0) {
                    iPaySelect_v.paySelectShowToast(onlinePaymentCBBean.getRmsg());
                } else {
                    //返回密串
                    String data = onlinePaymentCBBean.getData();
                    // orderId and totalfee come from the captured parameters, not from the reply.
                    iPaySelect_v.openTFPay(data, orderId, totalfee);
                }
            }

            @Override
            public void onError(int i, String s) {
                // Code and message are ignored; every error shows the same timed-out string
                // resource.
                iPaySelect_v.paySelectShowToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "onlinePayment", input);
    }

    @Override
    public void queryOnlinePaymentStatus(final String orderId, final String totalFee) {
        UserConfirmingInput input = new UserConfirmingInput();
        input.setOrderId(orderId);
        input.setChannelTypeId("1");
        input.setOrderType("9");
        input.setCallback(new ModulesCallback<UserConfirmingCBBean>(UserConfirmingCBBean.class) {
            @Override
            public void onSuccess(UserConfirmingCBBean userConfirmingCBBean) {
                // Both rc 0 and rc 1100428 count as paid and give status "1"; any other code gives
                // "2", e.g. rc 5 leads to showPayStatus("2", totalFee).
                switch (userConfirmingCBBean.getRc()) {
                    case 0:
                    case 1100428:
                        iPaySelect_v.showPayStatus("1", totalFee);
                        break;
                    default:
                        iPaySelect_v.showPayStatus("2", totalFee);
                        break;
                }

            }

            @Override
            public void onError(int i, String s) {
                // As in the payment request, errors show only the timed-out message and no status
                // is reported.
                iPaySelect_v.paySelectShowToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });

        TccApplication.getInstance().Scheduler("Hera", "userConfirming", input);
    }


    /**
     * Builds a WeChat PayReq from the prepay fields and sends it through the IWXAPI the view
     * supplies; registerApp(appId) must return true first, otherwise only a toast is shown and
     * nothing is sent.
     */
    private void wXrequest(String sign, String timeStamp, String nonceStr, String partnerId, String prepayId, String packageValue, String appId) {
        IWXAPI wxapi = iPaySelect_v.getWeChatContext();
        boolean isPayOpen = wxapi.registerApp(appId);
        if (isPayOpen) {
            PayReq req = new PayReq();  // PayReq封装了预付订单中的数据
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = packageValue;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.sign = sign;
            wxapi.sendReq(req);
        } else {
            iPaySelect_v.paySelectShowToast("注册到微信失败，请检查是否登录过期！");
        }
    }

}
