/*
 * Declares the callbacks of a payment screen: it shows the order summary, supplies the WeChat API
 * handle and install check, opens payment with an app id and prepay id, and reports success,
 * dialogs and moves to evaluation.
 */
package com.raltalix.cct.taxi.interfaces;

import com.raltalix.cct.taxi.push.PushOrderReceivingModel;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public interface ITaxiPay {

    void showOrderInfo(String wholeTime, String wholeDistance, float orderFee, String orderNo, String createTime);

    IWXAPI getWeChatContext();

    boolean isInstallWeChat();

    void openTFPay(String appID, String prepayID);

    void onlinePaymentSucceed(String pid);

    void onCancelLoadingDialog();

    void showPaymentToast(String message);

    void intentOpenEvluate(PushOrderReceivingModel model);
}
