/*
 * Plain mutable holder for a user's position as two doubles, an order number and a boolean for
 * whether the user is in a taxi. It has one getter and setter per field and checks no value.
 */
package com.raltalix.cct.bus.entity;

public class DriverGpsModel {
    private double userLat;
    private double userLot;
    private int userOrderNo;
    private boolean onTaxiStatus;

    public double getUserLat() {
        return userLat;
    }

    public void setUserLat(double userLat) {
        this.userLat = userLat;
    }

    public double getUserLot() {
        return userLot;
    }

    public void setUserLot(double userLot) {
        this.userLot = userLot;
    }

    public int getUserOrderNo() {
        return userOrderNo;
    }

    public void setUserOrderNo(int userOrderNo) {
        this.userOrderNo = userOrderNo;
    }

    public boolean isOnTaxiStatus() {
        return onTaxiStatus;
    }

    public void setOnTaxiStatus(boolean onTaxiStatus) {
        this.onTaxiStatus = onTaxiStatus;
    }
}
