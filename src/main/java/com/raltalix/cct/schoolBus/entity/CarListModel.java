/*
 * Plain data holder for one leg of an order, either going home or returning to school, with the
 * assigned car, seat, fare and driver. It is Serializable, so a list of these can travel with the
 * order details handed to the home screen.
 */
package com.raltalix.cct.schoolBus.entity;

import java.io.Serializable;

/**
 * 订单中一趟行程（回家或返校）所配车辆的信息
 */
public class CarListModel implements Serializable {
    private String ridingType;      // 回家 / 返校
    /**
     * Kept as text, so any arithmetic on the fare needs parsing first.
     */
    private String fares;           // 票价，两位小数
    private String carNo;           // 车牌号
    private String seatNumber;      // 座位号
    private String carType;         // 车型
    private String driverName;
    private String driverPhone;
    private String carColor;        // 车牌颜色
    /**
     * An int field defaults to 0 when never set, and 0 is none of the three states listed.
     */
    private int ridingStatus;       // 1 未配车，-1 未上车，2 已上车
    private String carId;

    public String getRidingType() {
        return ridingType;
    }

    public void setRidingType(String ridingType) {
        this.ridingType = ridingType;
    }

    public String getFares() {
        return fares;
    }

    public void setFares(String fares) {
        this.fares = fares;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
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

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    /**
     * Returns 0 for a model whose status was never assigned, which callers cannot tell apart from
     * a real status without checking.
     */
    public int getRidingStatus() {
        return ridingStatus;
    }

    public void setRidingStatus(int ridingStatus) {
        this.ridingStatus = ridingStatus;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
