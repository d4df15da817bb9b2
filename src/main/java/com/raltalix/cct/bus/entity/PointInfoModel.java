/*
 * Holds one path point and carries it between Android components through the Parcelable pair
 * writeToParcel and CREATOR. createFromParcel must read latitude, longitude and stationid back in
 * exactly the order writeToParcel writes them.
 */
package com.raltalix.cct.bus.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point of a line's path; a point that is a station carries the station's id.
 */
public class PointInfoModel implements Parcelable {
    private double latitude;
    private double longitude;
    /**
     * Starts empty. createFromParcel replaces it with the written string, so a null written on one
     * side arrives as null on the other.
     */
    private String stationid = "";

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getStationid() {
        return stationid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(stationid);
    }

    public static final Creator<PointInfoModel> CREATOR = new Creator<PointInfoModel>() {
        @Override
        public PointInfoModel createFromParcel(Parcel source) {
            PointInfoModel model = new PointInfoModel();
            model.latitude = source.readDouble();
            model.longitude = source.readDouble();
            model.stationid = source.readString();
            return model;
        }

        @Override
        public PointInfoModel[] newArray(int size) {
            return new PointInfoModel[size];
        }
    };
}
