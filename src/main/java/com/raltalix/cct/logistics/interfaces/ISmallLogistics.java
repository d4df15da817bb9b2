/*
 * Callbacks a small-logistics view gives its presenter: WeChat access, toasts, loading the home
 * page URL, and payment hand-off and result.
 */
package com.raltalix.cct.logistics.interfaces;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public interface ISmallLogistics {
    IWXAPI getWeChatContext();
    boolean isInstallWeChat();
    void showSmallLogisticeToast(String toastText);
    void loadSmallLogisticeUrl(String url);  //加载首页
    void openTFPay(String orderId,String jsonData);
    void onlinePaymentStatus(String orderId,boolean isSuccess,String message);
}
