/*
 * View callbacks that CharteredBusListPresenter drives: toasts, showing a list of orders,
 * signalling a failed load, and onRequerstNubmer before a full reload.
 */
package com.raltalix.cct.charteredBus.intefaces;

import raltalix.beans.callbackbeans.hera.charterbus.ListUserCharterOrderListCBBean;

import java.util.ArrayList;

public interface ICharteredBusList {

    void charteredBusToast(String toastString);

    void showCharterBusOrderList(ArrayList<ListUserCharterOrderListCBBean> listCBBeen);

    void onErrorRequest();

    void onRequerstNubmer();
}
