/*
 * Holds one school bus order as mutable, serializable state: mostly strings, an int status, and a
 * list of CarListModel entries. Each exposed value passes through a plain getter and setter with
 * no checks or conversion, so time formats and status codes are whatever callers put in. The
 * exposed fields line up with the ten parameters of showOrderInfo in ISchoolBus and
 * ISchoolBusOrderInfo, so a filled model can supply that call directly.
 */
package com.raltalix.cct.schoolBus.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SchoolOrderModel implements Serializable {
    private String                  startTime;
    private String                  endTime;
    private String                  startAddre;
    private String                  endAddre;
    /**
     * Defaults to 0 until setStatus is called, and no range is checked.
     */
    private int                     status;
    private String                  submitTime;
    private String                  stations;
    /**
     * Starts as an empty list, so getCarlistModel returns non-null unless setCarlistModel(null)
     * was called.
     */
    private List<CarListModel>      carlistModel = new ArrayList<CarListModel>();
    private List<StudentModel>      studentModels = new ArrayList<StudentModel>();
    private String                  orderPeopleName;
    private String                  orderPeoplePhone;
    private String                  startPeopleNubmer;
    private String                  endPeopleNubmer;
    private String                  driveWay;


    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartAddre() {
        return startAddre;
    }

    public void setStartAddre(String startAddre) {
        this.startAddre = startAddre;
    }

    public String getEndAddre() {
        return endAddre;
    }

    public void setEndAddre(String endAddre) {
        this.endAddre = endAddre;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getOrderPeopleName() {
        return orderPeopleName;
    }

    public void setOrderPeopleName(String orderPeopleName) {
        this.orderPeopleName = orderPeopleName;
    }

    public String getOrderPeoplePhone() {
        return orderPeoplePhone;
    }

    public void setOrderPeoplePhone(String orderPeoplePhone) {
        this.orderPeoplePhone = orderPeoplePhone;
    }

    /**
     * Returns the stored list itself, so adding to it changes this order.
     */
    public List<CarListModel> getCarlistModel() {
        return carlistModel;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes by the caller show
     * here; passing null replaces the empty default.
     */
    public void setCarlistModel(List<CarListModel> carlistModel) {
        this.carlistModel = carlistModel;
    }

    public String getDriveWay() {
        return driveWay;
    }

    public void setDriveWay(String driveWay) {
        this.driveWay = driveWay;
    }
}
