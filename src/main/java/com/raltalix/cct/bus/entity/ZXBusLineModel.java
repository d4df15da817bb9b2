/*
 * Wraps the AMap BusLineItem pair of one searched line and moves it between screens as a
 * Parcelable. writeToParcel nests each BusLineItem with writeParcelable. createFromParcel reads
 * them back in the same order with BusLineItem's class loader.
 */
package com.raltalix.cct.bus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.busline.BusLineItem;

/**
 * A line found by the AMap bus-line search: its name, city and the AMap line items of the two
 * directions (reLineItem is null when only one direction was found).
 */
public class ZXBusLineModel implements Parcelable {
    private String busLineName = "";
    private String cityName = "";
    private BusLineItem lineItem;
    /**
     * May stay null. writeParcelable records a null marker and readParcelable returns null for it,
     * so a one-direction line survives the parcel round trip.
     */
    private BusLineItem reLineItem;

    public ZXBusLineModel() {
    }

    public String getBusLineName() {
        return busLineName;
    }

    public void setBusLineName(String busLineName) {
        this.busLineName = busLineName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public BusLineItem getLineItem() {
        return lineItem;
    }

    public void setLineItem(BusLineItem lineItem) {
        this.lineItem = lineItem;
    }

    public BusLineItem getReLineItem() {
        return reLineItem;
    }

    public void setReLineItem(BusLineItem reLineItem) {
        this.reLineItem = reLineItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busLineName);
        dest.writeString(cityName);
        dest.writeParcelable(lineItem, flags);
        dest.writeParcelable(reLineItem, flags);
    }

    public static final Creator<ZXBusLineModel> CREATOR = new Creator<ZXBusLineModel>() {
        @Override
        public ZXBusLineModel createFromParcel(Parcel source) {
            ZXBusLineModel model = new ZXBusLineModel();
            model.busLineName = source.readString();
            model.cityName = source.readString();
            // BusLineItem's class loader is passed because the default unmarshalling loader may
            // not find AMap's classes, which would raise BadParcelableException.
            model.lineItem = source.readParcelable(BusLineItem.class.getClassLoader());
            model.reLineItem = source.readParcelable(BusLineItem.class.getClassLoader());
            return model;
        }

        @Override
        public ZXBusLineModel[] newArray(int size) {
            return new ZXBusLineModel[size];
        }
    };
}
