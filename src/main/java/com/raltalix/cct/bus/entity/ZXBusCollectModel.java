/*
 * Stores an entry with a keyword, a city name, coordinates, road and city ids, an id and a collect
 * type. The afinal annotation maps it to the zxbus_collect table, and Parcelable lets it pass
 * between Android components. writeToParcel and createFromParcel handle all eight fields in the
 * same order.
 */
package com.raltalix.cct.bus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "zxbus_collect")
public class ZXBusCollectModel implements Parcelable {
    private String keyword;
    private String city;
    private double latitude;
    private double longitude;
    private int id;
    private int collectType;

    public int getRoadId() {
        return roadId;
    }

    public void setRoadId(int roadId) {
        this.roadId = roadId;
    }

    private int roadId;
    private int cityId;

    public ZXBusCollectModel() {
    }

    /**
     * Leaves id, roadId, collectType and cityId at zero. Latitude is a boxed Double that unboxes
     * on assignment, so passing null throws NullPointerException.
     */
    public ZXBusCollectModel(String keyword, String city, Double latitude, double longitude) {
        this.keyword = keyword;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, roadId, collectType, keyword, city, latitude, longitude, cityId, and
        // createFromParcel must read in exactly this order. A new field has to go at the same
        // position in both methods, or every later value is read into the wrong field.
        dest.writeInt(id);
        dest.writeInt(roadId);
        dest.writeInt(collectType);
        dest.writeString(keyword);
        dest.writeString(city);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(cityId);
    }

    public static final Creator<ZXBusCollectModel> CREATOR = new Creator<ZXBusCollectModel>() {
        @Override
        public ZXBusCollectModel createFromParcel(Parcel source) {
            // Built through the no-arg constructor and setters, so every field is set from the
            // parcel, including those the four-argument constructor leaves at zero.
            ZXBusCollectModel zxBusCollectModel = new ZXBusCollectModel();
            zxBusCollectModel.setId(source.readInt());
            zxBusCollectModel.setRoadId(source.readInt());
            zxBusCollectModel.setCollectType(source.readInt());
            zxBusCollectModel.setKeyword(source.readString());
            zxBusCollectModel.setCity(source.readString());
            zxBusCollectModel.setLatitude(source.readDouble());
            zxBusCollectModel.setLongitude(source.readDouble());
            zxBusCollectModel.setCityId(source.readInt());
            return zxBusCollectModel;
        }

        @Override
        public ZXBusCollectModel[] newArray(int size) {
            return new ZXBusCollectModel[size];
        }
    };

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
