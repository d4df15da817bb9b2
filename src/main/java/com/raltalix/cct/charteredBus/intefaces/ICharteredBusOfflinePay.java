/*
 * View contract for the offline-payment order screen. Its presenter fills showOrderInfo from an
 * order-details response, then reports cancel results through toasts and cancelOrderSucceed.
 */
package com.raltalix.cct.charteredBus.intefaces;

import raltalix.beans.callbackbeans.hera.charterbus.QueryUserOrderDetailsCBBean;

import java.util.ArrayList;

public interface ICharteredBusOfflinePay {

    void showOrderInfo(String startAdd, String endAdd, String useTime, String returnTime, String rideCount, String site, String totalCost, String rideType, int status, ArrayList<QueryUserOrderDetailsCBBean.RmBean.CarListBean> list);

    void cancelOrderSucceed();

    void onCancelLoadingDialog();

    void charteredBusToast(String toastString);
}
