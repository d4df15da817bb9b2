package com.raltalix.cct.regularBus.interfaces;

import com.amap.api.maps.model.LatLng;

import raltalix.beans.callbackbeans.hera.QueryRegularBusPositionCBBean;

import java.util.List;

/**
 * View callbacks for the map screen of a placed order.
 */
public interface IRegualrBusOrderMap {
    void orderMapToast(String message);
    /**
     *显示车辆信息
     */
    void showRoadCarInfo(String stationName,String seat,String distance,String arrivalTime,int isStop);

    /**
     *展示出线路
     * @param latLngs 一个点s
     * @param direction 线路方向
     */
    void showRoadPaths(List<LatLng> latLngs, int direction, LatLng start, LatLng end);
    /**
     *小车markter
     */
    void showRoadCarMarker(List<QueryRegularBusPositionCBBean.RlBean> mData, String busNo);

    /**
     * 订单界面中间部分的数据  司机姓名 车牌号 起点 终点 预约上车时间
     */
    void showOrderinfo(String driverName, String busNo, String startAdd,String endAdd,String useTime);

    /**
     * 车辆已经是支付状态，提示是否要取消订单
     */
    void showPaidOrderCancelDialog();


    void cancelOrderSucceeded();

    void orderGotOnBus(String orderID);

    /**
     * distance is a double here, while showRoadCarInfo takes it as ready-made text.
     */
    void setOrderStatus(int status,double distance);

    /**
     * Receives the order's start and end points.
     */
    void showAddreLnt(LatLng startAddLnt, LatLng endAddLnt);
}
