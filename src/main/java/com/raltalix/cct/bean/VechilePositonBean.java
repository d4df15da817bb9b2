/*
 * Holds the list of vehicles handed to the area vehicle-position page. Each CarItemBean carries a
 * bus number and a latitude and longitude, and is Parcelable so items can travel in an Intent or
 * Bundle. The outer list holder itself is not Parcelable. The parcel constructor reads fields in
 * the order writeToParcel writes them: busNo, latitude, then longitude.
 */
package com.raltalix.cct.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 区域车辆位置：页面传来的车辆列表
 */
public class VechilePositonBean {
    /**
     * Null until setCarItemList is called.
     */
    private List<CarItemBean> carItemList;

    public List<CarItemBean> getCarItemList() {
        return carItemList;
    }

    public void setCarItemList(List<CarItemBean> carItemList) {
        this.carItemList = carItemList;
    }

    /**
     * 一辆车：车牌号和位置
     */
    public static class CarItemBean implements Parcelable {
        private String busNo;
        private double latitude;
        private double longitude;

        public CarItemBean() {
        }

        /**
         * Must read in exactly the order writeToParcel writes. Changing or adding a field on one
         * side only shifts every later value.
         */
        protected CarItemBean(Parcel in) {
            busNo = in.readString();
            latitude = in.readDouble();
            longitude = in.readDouble();
        }

        public String getBusNo() {
            return busNo;
        }

        public void setBusNo(String busNo) {
            this.busNo = busNo;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(busNo);
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
        }

        /**
         * Android finds CREATOR by this exact name to rebuild items. newArray serves the
         * unparcelling of typed arrays.
         */
        public static final Creator<CarItemBean> CREATOR = new Creator<CarItemBean>() {
            @Override
            public CarItemBean createFromParcel(Parcel in) {
                return new CarItemBean(in);
            }

            @Override
            public CarItemBean[] newArray(int size) {
                return new CarItemBean[size];
            }
        };
    }
}
