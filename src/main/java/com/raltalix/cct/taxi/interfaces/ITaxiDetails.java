package com.raltalix.cct.taxi.interfaces;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;

/**
 * View contract for the order detail screen, driven by TaxiDetailsPresenter.
 */
public interface ITaxiDetails {

    AMap getAmap();

    PushOrderReceivingModel getOrderModel();

    void showCameraUpdate(LatLng latLng);

    void showWholeDistance(String message);

    void realTimeDistance(String message);

    void noneCancel();

    void noneTopCancel();

    /**
     * The tip arrives formatted to two decimals with the yuan suffix, and useTime is cut to its
     * first 16 characters.
     */
    void showData(String name, String carNo, double levels, String allOrderCount,
                  String useTime, String tip, String startAdd, String endAdd);

    void intentEvaluate(PushOrderReceivingModel model);

    void cancelOrderSucceed();

    void showToast(String message);

    void closeCurrent();

    void intentRuf();

}
