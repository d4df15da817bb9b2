/*
 * View callbacks that a regular-bus car list screen implements, so its logic can show messages and
 * the bus list, dismiss loading, start a phone call and report call and order results.
 */
package com.raltalix.cct.regularBus.interfaces;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPredictCBBean;

import java.util.List;

public interface IRegularBusCarList {
    void showCallListToast(String message);

    void showBusTime();

    void onCancelLoadingDialog();

    void userCallPhone(String phone);

    void callSucceeded();

    void callTimeout();

    void showCarListAdapter(List<QueryRegularBusPredictCBBean.RlBean> rl);


    void showIsOrderingDialog(String busNo,String orderId);

    void cancelCallOrderSucceeded();

    void intentOrderMap(String orderID);

}
