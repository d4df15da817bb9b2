/*
 * Stores a favourite line in the zxbus_collect_road table and hands it to other screens as a
 * Parcelable. The row id is written and read as the first parcel value, so a received copy keeps
 * the sender's id.
 */
package com.raltalix.cct.bus.entity;

import android.os.Parcel;
import android.os.Parcelable;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A favourite line (road) of a city.
 */
@Table(name = "zxbus_collect_road")
public class ZXBusCollectRoadModel implements Parcelable {
    /**
     * Neither constructor sets it and there is no setter, so within this class only
     * createFromParcel assigns it.
     */
    private int id;
    private int roadId;
    private int cityId;
    private String roadName = "";
    private String cityName = "";

    public ZXBusCollectRoadModel() {
    }

    /**
     * Builds a favourite from a line and its city. id stays 0.
     */
    public ZXBusCollectRoadModel(int roadId, int cityId, String roadName, String cityName) {
        this.roadId = roadId;
        this.cityId = cityId;
        this.roadName = roadName;
        this.cityName = cityName;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getRoadId() {
        return roadId;
    }

    public String getRoadName() {
        return roadName;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setRoadId(int roadId) {
        this.roadId = roadId;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, roadId, cityId, roadName, cityName. The int reads in
        // createFromParcel must keep this order, because swapping roadId and cityId would not
        // fail; it would silently exchange the two values.
        dest.writeInt(id);
        dest.writeInt(roadId);
        dest.writeInt(cityId);
        dest.writeString(roadName);
        dest.writeString(cityName);
    }

    public static final Creator<ZXBusCollectRoadModel> CREATOR = new Creator<ZXBusCollectRoadModel>() {
        @Override
        public ZXBusCollectRoadModel createFromParcel(Parcel source) {
            ZXBusCollectRoadModel model = new ZXBusCollectRoadModel();
            model.id = source.readInt();
            model.roadId = source.readInt();
            model.cityId = source.readInt();
            model.roadName = source.readString();
            model.cityName = source.readString();
            return model;
        }

        @Override
        public ZXBusCollectRoadModel[] newArray(int size) {
            return new ZXBusCollectRoadModel[size];
        }
    };
}
