package com.raltalix.cct.charteredBus.intefaces;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import raltalix.beans.callbackbeans.hera.charterbus.QueryUserOrderDetailsCBBean;

import java.util.ArrayList;

public interface ICharteredBusPay {

    void onCancelLoadingDialog();

    void offlinePaymentSucceed(String rdrcId);

    void openTFPay(String prepayId,String nonceStr);

    void cancelSucceed();

    /**
     * All eight strings are unnamed and positional, so implementations depend on the caller
     * keeping the same order.
     */
    void showOfflinePaymentInfo(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7);

    /**
     * Here the order status comes after the car list, not before it as in the other order-info
     * views.
     */
    void showOrderInfo(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, ArrayList<QueryUserOrderDetailsCBBean.RmBean.CarListBean> list, int orderStatus);

    void onlinePaymentSucceed(String rdrcId);

    void charteredBusPayToast(String toastString);

    boolean isInstallWeChat();

    IWXAPI getWeChatContext();
}
