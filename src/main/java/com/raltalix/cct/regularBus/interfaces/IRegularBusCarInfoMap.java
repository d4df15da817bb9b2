package com.raltalix.cct.regularBus.interfaces;

import com.amap.api.maps.model.LatLng;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPositionCBBean;

import java.util.List;

/**
 * View callbacks for the car-info map. Here showRoadCarInfo has no station name and showRoadPaths
 * takes no end points.
 */
public interface IRegularBusCarInfoMap {
    void regularBusToast(String message);
    /**
     *显示车辆信息
     */
    void showRoadCarInfo(String seat,String distance,String arrivalTime,int isStop);

    void showCallInfo(String startAdd,String endAdd,String dateTime,String busNo,String stationName);

    /**
     *展示出线路
     * @param latLngs 一个点s
     * @param direction 线路方向
     */
    void showRoadPaths(List<LatLng> latLngs, int direction);
    /**
     *小车markter
     */
    void showRoadCarMarker(List<QueryRegularBusPositionCBBean.RlBean> mData, String busNo);

    /**
     * Receives the call's start and end points.
     */
    void showPositionLng(LatLng startAddLnt, LatLng endAddLnt);

    void showDriverName(String driverName);
}
