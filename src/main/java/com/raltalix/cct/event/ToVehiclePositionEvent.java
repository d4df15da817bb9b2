/*
 * Mutable holder of an ArrayList of VechilePositonBean.CarItemBean. The field is package-private,
 * so classes in this package can also reach it directly, bypassing the getter and setter.
 */
package com.raltalix.cct.event;

import com.raltalix.cct.bean.VechilePositonBean;

import java.util.ArrayList;

public class ToVehiclePositionEvent {
    ArrayList<VechilePositonBean.CarItemBean> list;

    public ToVehiclePositionEvent(ArrayList<VechilePositonBean.CarItemBean> list) {
        this.list = list;
    }

    public ArrayList<VechilePositonBean.CarItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<VechilePositonBean.CarItemBean> list) {
        this.list = list;
    }
}
