package com.raltalix.cct.taxi.interfaces;

import android.widget.ListView;

/**
 * View contract that exposes two ListViews to its presenter and receives order totals to display.
 */
public interface ITaxiEvluate {

    ListView getYawpLV();

    ListView getSatisfyLV();

    void goneButton();

    void showEvluated(String driverName, String useTime, double levels);

    void showTextEvluate(String evluate);

    void showRegualrBusData(String totalTime, String price);

    void showData(String interface_orderId, String allUseTime, double totalDistance, String interface_orderFee);

    void showToast(String message);

    void submitSucceed();

    void intentRuf();

}
