/*
 * Stores a favourite place in the zxbus_collect_address table and passes it between screens as a
 * Parcelable. The full constructor fills every field except id. The no-argument constructor lets
 * CREATOR build an empty model first and then assign each field from the parcel.
 */
package com.raltalix.cct.bus.entity;

import android.os.Parcel;
import android.os.Parcelable;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A favourite place (AMap POI) of a city.
 */
@Table(name = "zxbus_collect_address")
public class ZXBusCollectAddressModel implements Parcelable {
    /**
     * Neither constructor sets it and it has no setter, so inside this class only createFromParcel
     * assigns it.
     */
    private int id;
    private String poiId = "";
    private String address = "";
    private int cityId;
    private String cityName = "";
    private double latitude;
    private double longitude;

    public ZXBusCollectAddressModel() {
    }

    /**
     * Leaves id at 0, so a favourite built this way carries no row id.
     */
    public ZXBusCollectAddressModel(String poiId, String address, int cityId, String cityName, double latitude, double longitude) {
        this.poiId = poiId;
        this.address = address;
        this.cityId = cityId;
        this.cityName = cityName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, poiId, address, cityId, cityName, latitude, longitude.
        // createFromParcel must read in the same order; reading a string where an int was written
        // would shift every following value.
        dest.writeInt(id);
        dest.writeString(poiId);
        dest.writeString(address);
        dest.writeInt(cityId);
        dest.writeString(cityName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<ZXBusCollectAddressModel> CREATOR = new Creator<ZXBusCollectAddressModel>() {
        @Override
        public ZXBusCollectAddressModel createFromParcel(Parcel source) {
            ZXBusCollectAddressModel model = new ZXBusCollectAddressModel();
            // The row id travels with the parcel, unlike in BusStationModel. The copy on the
            // receiving side therefore keeps the sender's id.
            model.id = source.readInt();
            model.poiId = source.readString();
            model.address = source.readString();
            model.cityId = source.readInt();
            model.cityName = source.readString();
            model.latitude = source.readDouble();
            model.longitude = source.readDouble();
            return model;
        }

        @Override
        public ZXBusCollectAddressModel[] newArray(int size) {
            return new ZXBusCollectAddressModel[size];
        }
    };
}
