/*
 * Callbacks the presenter uses to drive its screen: loading the shop link, showing messages,
 * reaching WeChat and moving the payment on.
 */
package com.raltalix.cct.ecommerce.interfaces;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public interface IECommerce {
    //加载商城连接
    void loadingECommerceURL(String url);

    void eCommerceToast(String str);

    IWXAPI getWeChatContext();

    boolean isInstallWeChat();   //是否安装微信

    //线上支付订单成功
    void onlinePaymentSucceed(String orderId);

    //线上支付订单失败
    void onLinePaymentError(String str);

    //跳转到web页面
    void payMentToUrl();

    void openTFPay(String orderId, String data);
}
