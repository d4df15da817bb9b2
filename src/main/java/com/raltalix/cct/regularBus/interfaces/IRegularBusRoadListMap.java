package com.raltalix.cct.regularBus.interfaces;

import com.amap.api.maps.model.LatLng;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPositionCBBean;

import java.util.List;

public interface IRegularBusRoadListMap {
    void regularBusToast(String message);

    void showRoadCarInfo(String stationName,String seat,String distance,String arrivalTime,int isStop);


    /**
     * roadName is passed with the route path too, unlike in the other map views.
     */
    void showRoadPaths(List<LatLng> latLngs, int direction, String roadName);

    void showRoadCarMarker(List<QueryRegularBusPositionCBBean.RlBean> mData, String busNo);
}
