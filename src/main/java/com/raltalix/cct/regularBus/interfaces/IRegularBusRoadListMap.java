package com.raltalix.cct.regularBus.interfaces;

import com.amap.api.maps.model.LatLng;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPositionCBBean;

import java.util.List;

public interface IRegularBusRoadListMap {
    void regularBusToast(String showOrder);

    void showRoadCarInfo(String carNo,String drivername,String driverPhone,String licensePlate,int distance);


    /**
     * rt is passed with the route path too, unlike in the other map views.
     */
    void showRoadPaths(List<LatLng> latLngs, int roadLength, String rt);

    void showRoadCarMarker(List<QueryRegularBusPositionCBBean.RlBean> mData, String rt);
}
