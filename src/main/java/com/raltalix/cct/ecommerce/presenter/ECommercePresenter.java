/*
 * Makes the server calls for the shop screen and reports each result back through IECommerce. The
 * constructor requests the shop link at once. onLinePayMentOrder places the order and, on success,
 * has the view open the payment SDK. queryWxPayStatus then asks for the final status. The plain
 * order id saved by onLinePayMentOrder is shared state, so queryWxPayStatus gives a null order id
 * unless an order was placed first. Each request is handed to TccApplication's Scheduler with the
 * "Hera" module name and a ModulesCallback that is set on the input before dispatch.
 */
package com.raltalix.cct.ecommerce.presenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.ecommerce.interfaces.IECommerce;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import raltalix.beans.callbackbeans.hera.charterbus.OnlinePaymentCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.UserConfirmingCBBean;
import raltalix.beans.callbackbeans.hera.smalllogistics.FindAppWebPageCBBean;
import raltalix.beans.inputbeans.hera.charterbus.OnlinePaymentInput;
import raltalix.beans.inputbeans.hera.charterbus.UserConfirmingInput;
import raltalix.beans.inputbeans.hera.smalllogistics.FindAppWebPageInput;

public class ECommercePresenter {

    private IECommerce ieCommerce;

    /**
     * Holds the JSON body sent as the order id in onLinePayMentOrder.
     */
    private String orderIdUrl;

    /**
     * Plain order id from the page, later used by queryWxPayStatus.
     */
    private String orderId;

    public ECommercePresenter(IECommerce ieCommerce) {
        this.ieCommerce = ieCommerce;
        initData();
    }

    /**
     * 获取商城连接
     */
    private void initData() {
        FindAppWebPageInput input = new FindAppWebPageInput();
        input.setAppType("5");
        String phone= CarpoolPreferences.getInstance().getUserPhone();
        // When no carpool phone is stored, the app user name is sent in its place.
        if(CommonUtils.isEmptyOrNullString(phone)){
            input.setPhone(TccApplication.getInstance().getUserName());
        }else{
            input.setPhone(phone);
        }

        input.setCallback(new ModulesCallback<FindAppWebPageCBBean>(FindAppWebPageCBBean.class) {
            @Override
            public void onSuccess(FindAppWebPageCBBean bean) {
                // Only rc 0 with usable state 1 loads the page. rc 0 with any other state shows
                // the server's reason, and a nonzero rc shows its message.
                if (bean.getRc() == 0) {
                    if(bean.getRm().getUsableState()==1){
                        //加载链接
                        ieCommerce.loadingECommerceURL(bean.getRm().getAppUrl());
                    }else{
                        //提示
                        ieCommerce.eCommerceToast(bean.getRm().getReason());
                    }
                } else {
                    ieCommerce.eCommerceToast(bean.getRmsg());
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // All transport errors show the same timed-out text; the error code and message
                // are not shown.
                ieCommerce.eCommerceToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "findAppWebPage", input);
    }


    /**
     * 线上支付下单
     */
    public void onLinePayMentOrder(String orderIdUrl, String totalFee, final String orderId) {

        // Saved before the request so the status query can run later, even after this call
        // returns.
        this.orderIdUrl = orderIdUrl;
        this.orderId = orderId;

        OnlinePaymentInput input = new OnlinePaymentInput();
        // The JSON body built by weChatPayGoods is what the server gets as the order id.
        input.setOrderId(orderIdUrl);
        //渠道类型
        input.setChannelTypeId("1");
        //订单类型
        input.setOrderType("3");
        input.setTotalFee(totalFee);
        input.setCallback(new ModulesCallback<OnlinePaymentCBBean>(OnlinePaymentCBBean.class) {
            @Override
            public void onSuccess(OnlinePaymentCBBean bean) {
                // The server message is shown for every reply, which also closes the spinner; only
                // rc 0 goes on to payment.
                ieCommerce.eCommerceToast(bean.getRmsg());
                if (bean.getRc() != 0) return;
                //去支付
                ieCommerce.openTFPay(orderId, bean.getData());
            }

            @Override
            public void onError(int errorCode, String msg) {
                ieCommerce.eCommerceToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "onlinePayment", input);

    }

    /**
     * 微信支付
     */
    private void wXrequest(String sign, String outTime, String nonceStr, String mchId, String tradeno, String packageX, String appId) {
        // Registers appId with a fresh IWXAPI from the view and, only if that works, sends a
        // PayReq: mchId becomes partnerId, tradeno becomes prepayId and outTime becomes timeStamp.
        IWXAPI mWxApi = ieCommerce.getWeChatContext();
        // 将该app注册到微信
        if (mWxApi.registerApp(appId)) {
            PayReq payreq = new PayReq();
            payreq.appId = appId;
            payreq.partnerId = mchId;
            payreq.prepayId = tradeno;
            payreq.packageValue = packageX;
            payreq.nonceStr = nonceStr;
            payreq.timeStamp = outTime;
            payreq.sign = sign;
            mWxApi.sendReq(payreq);
        } else {
            ieCommerce.eCommerceToast("注册到微信失败，请检查是否登录过期！");
        }
    }

    /**
     * 查询支付状态
     */
    public void queryWxPayStatus() {
        UserConfirmingInput input = new UserConfirmingInput();
        input.setOrderId(this.orderId);
        //订单类型
        input.setOrderType("3");
        //渠道类型
        input.setChannelTypeId("1");
        input.setCallback(new ModulesCallback<UserConfirmingCBBean>(UserConfirmingCBBean.class) {
            @Override
            public void onSuccess(UserConfirmingCBBean bean) {
                // Both rc 0 and 1100428 count as paid; any other code only shows its message.
                switch (bean.getRc()) {
                    case 0:
                    case 1100428:
                        ieCommerce.eCommerceToast(bean.getRmsg());
                        ieCommerce.onlinePaymentSucceed(ECommercePresenter.this.orderId);
                        break;
                    default:
                        ieCommerce.eCommerceToast(bean.getRmsg());
                        break;
                }
                // Runs after every reply, paid or not, so the page always moves to toUrl when one
                // is set.
                ieCommerce.payMentToUrl();
            }

            @Override
            public void onError(int errorCode, String msg) {
                // A failed query only shows the timed-out text and stays on the current page.
                ieCommerce.eCommerceToast(TccApplication.getInstance().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "userConfirming", input);

    }
}
