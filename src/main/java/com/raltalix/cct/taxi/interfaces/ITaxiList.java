/*
 * Declares the callbacks of a taxi order list screen: receiving order beans, settingTaxiNumber,
 * request failure and toasts.
 */
package com.raltalix.cct.taxi.interfaces;

import raltalix.beans.callbackbeans.hera.UserQueryOrderListCBBean;

import java.util.ArrayList;

public interface ITaxiList {

    void showTaxiOrderList(ArrayList<UserQueryOrderListCBBean> taxiOrders);

    void settingTaxiNumber();

    void onErrorRequest();

    void showToast(String message);

}
