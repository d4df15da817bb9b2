/*
 * View contract for the paid-order screen: CharteredBusPayCuccessPresenter closes the loading
 * dialog, shows the route fields and then the payment fields.
 */
package com.raltalix.cct.charteredBus.intefaces;

import raltalix.beans.callbackbeans.hera.charterbus.QueryUserOrderDetailsCBBean;

import java.util.ArrayList;

public interface ICharteredBusPayCuccess {

    void onCancelLoadingDialog();

    /**
     * rideType is fifth and rideCount seventh here, swapped relative to ICharteredBusPay; the
     * presenter passes them in exactly this order.
     */
    void showOrderInfo(String startAdd, String endAdd, String useTime, String returnTime, String rideType, String site, String rideCount, String totalCost,int orderStatus, ArrayList<QueryUserOrderDetailsCBBean.RmBean.CarListBean> list);

    void showOrderPayInfo(String transactionId, String payTime, String payStatus, String payType);

    void busPayToast(String toastString);
}
