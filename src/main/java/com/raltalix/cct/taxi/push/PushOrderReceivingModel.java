/*
 * Serializable order record filled from JSON, both by PushJsonParse from push content and by
 * JsonParse from API results, and then passed between the trip, payment and rating screens. It has
 * only fields with getters and setters, and no checks or derived values. Field names act as the
 * JSON keys, so renaming one stops that value from being read.
 */
package com.raltalix.cct.taxi.push;

import java.io.Serializable;

/**
 * 司机接单推送的订单信息，也用于在行程、支付、评价界面之间传递订单
 */
public class PushOrderReceivingModel implements Serializable {
    private String orderId;// 订单id
    /**
     * The codes' meanings are not defined in this class; callers compare them against their own
     * constants.
     */
    private int status;// 订单状态
    private String driverId;// 司机id
    private String driverName;// 司机名字
    private String driverPhone;// 司机电话
    private String carNo;// 车牌号
    /**
     * Average over the driver, as a double; different from level just below, which is one order's
     * star count.
     */
    private double levels;// 司机平均评分
    private int level;// 本单评价星级
    /**
     * A String as received, so it must be parsed before any arithmetic.
     */
    private String allOrderCount;// 司机接单总数
    private String useTime;// 用车时间
    /**
     * Kept as text as received, not as a number.
     */
    private String thankCost;// 感谢费
    private String startAdd;// 出发地
    /**
     * Pickup point with startAddLon; both stay 0.0 unless set.
     */
    private double startAddLat;
    private double startAddLon;
    private String endAdd;// 目的地
    /**
     * Destination point with endAddLon; both stay 0.0 unless set.
     */
    private double endAddLat;
    private double endAddLon;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public double getLevels() {
        return levels;
    }

    public void setLevels(double levels) {
        this.levels = levels;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAllOrderCount() {
        return allOrderCount;
    }

    public void setAllOrderCount(String allOrderCount) {
        this.allOrderCount = allOrderCount;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getThankCost() {
        return thankCost;
    }

    public void setThankCost(String thankCost) {
        this.thankCost = thankCost;
    }

    public String getStartAdd() {
        return startAdd;
    }

    public void setStartAdd(String startAdd) {
        this.startAdd = startAdd;
    }

    public double getStartAddLat() {
        return startAddLat;
    }

    public void setStartAddLat(double startAddLat) {
        this.startAddLat = startAddLat;
    }

    public double getStartAddLon() {
        return startAddLon;
    }

    public void setStartAddLon(double startAddLon) {
        this.startAddLon = startAddLon;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
    }

    public double getEndAddLat() {
        return endAddLat;
    }

    public void setEndAddLat(double endAddLat) {
        this.endAddLat = endAddLat;
    }

    public double getEndAddLon() {
        return endAddLon;
    }

    public void setEndAddLon(double endAddLon) {
        this.endAddLon = endAddLon;
    }
}
