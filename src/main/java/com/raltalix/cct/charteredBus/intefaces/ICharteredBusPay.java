/*
 * View contract for a chartered-bus payment screen, covering offline and online payment results,
 * order display, cancellation and toasts. It also exposes whether WeChat is installed and an
 * IWXAPI handle for the WeChat SDK.
 */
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
     * The eight strings are positional, so implementations depend on the caller keeping the same
     * order.
     */
    void showOfflinePaymentInfo(String startAdd, String endAdd, String useTime, String returnTime, String rideCount, String site, String rideType, String totalCost);

    /**
     * Here rideType comes before totalCost, which is the reverse of
     * ICharteredBusOfflinePay.showOrderInfo. Positional strings must be matched per interface, and
     * this variant adds the car list and then the int status.
     */
    void showOrderInfo(String startAdd, String endAdd, String useTime, String returnTime, String rideCount, String site, String rideType, String totalCost, ArrayList<QueryUserOrderDetailsCBBean.RmBean.CarListBean> list, int orderStatus);

    void onlinePaymentSucceed(String rdrcId);

    void charteredBusPayToast(String toastString);

    boolean isInstallWeChat();

    IWXAPI getWeChatContext();
}
