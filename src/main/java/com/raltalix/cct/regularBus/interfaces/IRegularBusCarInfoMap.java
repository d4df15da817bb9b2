package com.raltalix.cct.regularBus.interfaces;

import com.amap.api.maps.model.LatLng;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPositionCBBean;

import java.util.List;

/**
 * View callbacks for the car-info map. Here showRoadCarInfo has no license plate and showRoadPaths
 * takes no end points.
 */
public interface IRegularBusCarInfoMap {
    void regularBusToast(String showOrder);
    /**
     *显示车辆信息
     */
    void showRoadCarInfo(String carNo,String drivername,String driverPhone,int distance);

    void showCallInfo(String startAdd,String endAdd,String dateTime,String rideCount,String useTime);

    /**
     *展示出线路
     * @param latLngs 一个点s
     * @param roadLength 总长度
     */
    void showRoadPaths(List<LatLng> latLngs, int roadLength);
    /**
     *小车markter
     */
    void showRoadCarMarker(List<QueryRegularBusPositionCBBean.RlBean> mData, String rt);

    /**
     * Receives the call's start and end points.
     */
    void showPositionLng(LatLng startAddLnt, LatLng endAddLnt);

    void showDriverName(String driverName);
}
