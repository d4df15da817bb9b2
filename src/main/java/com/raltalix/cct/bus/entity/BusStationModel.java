package com.raltalix.cct.bus.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.UUID;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * One bus station: its UUID, name and position, and the city it belongs to. Kept in the
 * offline station table, read from the backend and passed between screens as a Parcelable.
 */
@Table(name = "tb_station_info")
public class BusStationModel implements Parcelable {
    private transient int id;
    private String stationId = "";
    private String stationName = "";
    private double latitude;
    private double longitude;
    private int cityId;
    private int groupId;

    public UUID getUuid() {
        return UUID.fromString(stationId);
    }

    @Override
    public String toString() {
        return stationName + "(" + stationId + ")";
    }

    public int getCityId() {
        return cityId;
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * The station's UUID as text (the backend's station id).
     */
    public String getId() {
        return stationId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Row id of the local table (0 for a model not read from it).
     */
    public int getRowId() {
        return id;
    }

    public String getStationName() {
        return stationName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stationId);
        dest.writeString(stationName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(cityId);
        dest.writeInt(groupId);
    }

    public static final Creator<BusStationModel> CREATOR = new Creator<BusStationModel>() {
        @Override
        public BusStationModel createFromParcel(Parcel source) {
            BusStationModel model = new BusStationModel();
            model.stationId = source.readString();
            model.stationName = source.readString();
            model.latitude = source.readDouble();
            model.longitude = source.readDouble();
            model.cityId = source.readInt();
            model.groupId = source.readInt();
            return model;
        }

        @Override
        public BusStationModel[] newArray(int size) {
            return new BusStationModel[size];
        }
    };
}
