package com.raltalix.cct.regularBus.interfaces;

import com.amap.api.maps.model.LatLng;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPositionCBBean;

import java.util.List;

/**
 * View callbacks for the map screen of a placed order.
 */
public interface IRegualrBusOrderMap {
    void orderMapToast(String showOrder);
    /**
     *显示车辆信息
     */
    void showRoadCarInfo(String carNo,String drivername,String driverPhone,String licensePlate,int distance);

    /**
     *展示出线路
     * @param latLngs 一个点s
     * @param roadLength 总长度
     */
    void showRoadPaths(List<LatLng> latLngs, int roadLength, LatLng start, LatLng end);
    /**
     *小车markter
     */
    void showRoadCarMarker(List<QueryRegularBusPositionCBBean.RlBean> mData, String rt);

    /**
     * 订单界面中间部分的数据  起点 终点 预约上车时间 乘车人数
     */
    void showOrderinfo(String startAdd, String endAdd, String dateTime,String rideCount,String useTime);

    /**
     * 车辆已经是支付状态，提示是否要取消订单
     */
    void showPaidOrderCancelDialog();


    void cancelOrderSucceeded();

    void orderGotOnBus(String orderID);

    /**
     * distance is a double here, while showRoadCarInfo takes an int.
     */
    void setOrderStatus(int status,double distance);

    /**
     * Receives the order's start and end points.
     */
    void showAddreLnt(LatLng startAddLnt, LatLng endAddLnt);
}
