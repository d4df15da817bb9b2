/*
 * Declares the contract of a screen whose presenter reads its tip and date back and gets its AMap
 * and WindowManager. The presenter pushes tip, date, an address with its position, a number
 * string, CarpoolEnum order-item state, toasts and the model of a driver-accepted order.
 */
package com.raltalix.cct.taxi.interfaces;

import android.view.WindowManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.raltalix.cct.taxi.common.CarpoolEnum;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;

public interface ITexiRuf {

    void showTip(String tip);

    void showDate(String date);

    void setMapTip(String tip);

    void showAddre(String showAddre, LatLng latLng);

    void showOrderItem(CarpoolEnum.orderItem orderItem);

    void showPersonNumer(String numer);

    void showToast(String message);

    String getTip();

    String getDate();

    AMap getAmap();

    WindowManager windowManager();

    void showView(CarpoolEnum.orderItem orderItem);

    void driverAcceptOrder(PushOrderReceivingModel model);
}
