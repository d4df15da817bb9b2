/*
 * Drives the small-logistics screen through the Hera module scheduler and reports every outcome
 * back through the ISmallLogistics view. Building the presenter immediately requests the web-page
 * entry, which then either loads its URL or shows a toast. smallLogisticePayment requests payment
 * data for an order and hands it to openTFPay, and queryWxPayStatus later confirms that payment.
 * The orderId field links these two calls: smallLogisticePayment sets it and queryWxPayStatus
 * reads it, so the query must come after a payment request or it sends a null order id.
 */
package com.raltalix.cct.logistics.presenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.logistics.interfaces.ISmallLogistics;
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

public class SmallLogisticsPresenter {

    private ISmallLogistics iSmallLogistics;
    /**
     * Last order passed to smallLogisticePayment; null until then, and replaced by each new
     * payment request.
     */
    private String orderId;

    public SmallLogisticsPresenter(ISmallLogistics iSmallLogistics){
        this.iSmallLogistics = iSmallLogistics;
        initData();
    }

    /**
     * Fires the findAppWebPage request as soon as the presenter is built, so the view must already
     * be able to receive toasts or a URL from its callback.
     */
    private void initData(){
        FindAppWebPageInput findAppWebPageInput = new FindAppWebPageInput();
        findAppWebPageInput.setAppType("1");
        // The phone comes from the carpool preferences; when that is null or empty, the
        // application's user name is sent instead.
        String phone = CarpoolPreferences.getInstance().getUserPhone();
        if(CommonUtils.isEmptyOrNullString(phone))
            phone = TccApplication.getInstance().getUserName();
        findAppWebPageInput.setPhone(phone);
        findAppWebPageInput.setCallback(new ModulesCallback<FindAppWebPageCBBean>(FindAppWebPageCBBean.class) {
            @Override
            public void onSuccess(FindAppWebPageCBBean cbBean) {
                // A non-zero rc shows the server message. With rc 0 the page loads only when
                // usableState is 1, and any other state shows the returned reason.
                if(cbBean.getRc() != 0) {
                    iSmallLogistics.showSmallLogisticeToast(cbBean.getRmsg());
                }else {
                    if (cbBean.getRm().getUsableState() == 1)
                        iSmallLogistics.loadSmallLogisticeUrl(cbBean.getRm().getAppUrl());
                    else
                        iSmallLogistics.showSmallLogisticeToast(cbBean.getRm().getReason());
                }
            }

            @Override
            public void onError(int rc, String rm) {
                // Errors ignore rc and rm and show the generic timed-out text.
                iSmallLogistics.showSmallLogisticeToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera","findAppWebPage",findAppWebPageInput);
    }

    public void smallLogisticePayment(String orderId,String totalFee) {
        // Stored so a later queryWxPayStatus can confirm this order; the callbacks below use the
        // parameter captured at call time.
        this.orderId = orderId;
        OnlinePaymentInput onlinePaymentInput = new OnlinePaymentInput();
        onlinePaymentInput.setOrderId(orderId);
        onlinePaymentInput.setChannelTypeId("1");
        onlinePaymentInput.setOrderType("5");
        onlinePaymentInput.setTotalFee(totalFee);
        onlinePaymentInput.setCallback(new ModulesCallback<OnlinePaymentCBBean>(OnlinePaymentCBBean.class) {
            @Override
            public void onSuccess(OnlinePaymentCBBean cbBean) {
                if (cbBean.getRc() != 0) {
                    iSmallLogistics.showSmallLogisticeToast(cbBean.getRmsg());
                } else {
                    // The payment data string from the server goes to the view unchanged, together
                    // with the order id.
                    iSmallLogistics.openTFPay(orderId,cbBean.getData());
                }
            }

            @Override
            public void onError(int rc, String rm) {
                iSmallLogistics.onlinePaymentStatus(orderId,false, TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "onlinePayment", onlinePaymentInput);
    }

    /**
     * Builds a WeChat PayReq from the given fields and sends it only when registerApp with appid
     * returns true. Otherwise the view is told the payment failed, with a fixed message for the
     * current orderId.
     */
    private void wXrequest(String sign,String timestamp,String nonceStr,String partnerId,String prepayId,String packageValues,String appid){
        IWXAPI api = iSmallLogistics.getWeChatContext();
        boolean appInstalled = api.registerApp(appid);
        if(appInstalled){
            PayReq request = new PayReq();
            request.appId = appid;
            request.partnerId = partnerId;
            request.prepayId= prepayId;
            request.packageValue = packageValues;
            request.nonceStr= nonceStr;
            request.timeStamp= timestamp;
            request.sign= sign;
            api.sendReq(request);
            return;
        }
        iSmallLogistics.onlinePaymentStatus(orderId,false,"注册到微信失败，请检查是否登录过期！");
    }

    public void queryWxPayStatus() {

        UserConfirmingInput userConfirmingInput = new UserConfirmingInput();
        userConfirmingInput.setOrderId(orderId);
        userConfirmingInput.setOrderType("5");
        userConfirmingInput.setChannelTypeId("1");
        userConfirmingInput.setCallback(new ModulesCallback<UserConfirmingCBBean>(UserConfirmingCBBean.class) {
            @Override
            public void onSuccess(UserConfirmingCBBean cbBean) {
                // rc 1100428 is treated exactly like 0, so either one reports success; any other
                // rc reports failure and also toasts the server message.
                if (cbBean.getRc() == 0 || cbBean.getRc() == 1100428) {
                    iSmallLogistics.onlinePaymentStatus(orderId,true,"支付成功");
                }else{
                    iSmallLogistics.onlinePaymentStatus(orderId,false,cbBean.getRmsg());
                    iSmallLogistics.showSmallLogisticeToast(cbBean.getRmsg());
                }
            }

            // On error the view is given a failed payment status with a timeout message.
            @Override
            public void onError(int rc, String rm) {
                iSmallLogistics.onlinePaymentStatus(orderId,false, TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "userConfirming", userConfirmingInput);
    }

}
