/*
 * Holds one step of a bus route plan (road id and name, a station name, a step type, a direction,
 * a station count and two lists of stations and points) and lets it pass between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order, because a Parcel carries values by position, not by name. TaxiDrawManager turns
 * each step whose type is 0 into a road it tracks.
 */
package com.raltalix.cct.bus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BusRoutePlanStepModel implements Parcelable {
    private int roadId;
    private int type;
    private String roadName;
    private String tStationName;
    /**
     * TaxiDrawManager copies this value as is into the current direction of the road it builds
     * from this step.
     */
    private int direction;

    public int getStations() {
        return stations;
    }

    public void setStations(int stations) {
        this.stations = stations;
    }

    private int stations;
    private List<BusStationModel> passStationModels;
    private List<PointInfoModel> pointInfoModels;

    public List<BusStationModel> getPassStationModels() {
        return passStationModels;
    }

    public void setPassStationModels(List<BusStationModel> passStationModels) {
        this.passStationModels = passStationModels;
    }

    public List<PointInfoModel> getPointInfoModels() {
        return pointInfoModels;
    }

    public void setPointInfoModels(List<PointInfoModel> pointInfoModels) {
        this.pointInfoModels = pointInfoModels;
    }

    public int getRoadId() {
        return roadId;
    }

    public void setRoadId(int roadId) {
        this.roadId = roadId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public String gettStationName() {
        return tStationName;
    }

    public void settStationName(String tStationName) {
        this.tStationName = tStationName;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is roadId, roadName, tStationName, type, direction, pointInfoModels,
        // passStationModels, stations. createFromParcel reads in exactly this order, so adding or
        // moving a field means changing both methods the same way.
        dest.writeInt(roadId);
        dest.writeString(roadName);
        dest.writeString(tStationName);
        dest.writeInt(type);
        dest.writeInt(direction);
        // The lists go through Parcel.writeList. A null list is written as a negative count, and
        // readList adds nothing for it, so it comes back as an empty list rather than null.
        dest.writeList(pointInfoModels);
        dest.writeList(passStationModels);
        dest.writeInt(stations);
    }

    public static final Creator<BusRoutePlanStepModel> CREATOR = new Creator<BusRoutePlanStepModel>() {
        @Override
        public BusRoutePlanStepModel createFromParcel(Parcel source) {
            BusRoutePlanStepModel busRoutePlanStepModel = new BusRoutePlanStepModel();
            busRoutePlanStepModel.setRoadId(source.readInt());
            busRoutePlanStepModel.setRoadName(source.readString());
            busRoutePlanStepModel.settStationName(source.readString());
            busRoutePlanStepModel.setType(source.readInt());
            busRoutePlanStepModel.setDirection(source.readInt());

            // A fresh list is filled by readList using the element class's loader so the elements
            // can be rebuilt. The raw List type lets it reach the typed setter without a cast.
            List pointInfoModels = new ArrayList<PointInfoModel>();
            source.readList(pointInfoModels, PointInfoModel.class.getClassLoader());
            busRoutePlanStepModel.setPointInfoModels(pointInfoModels);

            List pointStationModels = new ArrayList<BusStationModel>();
            source.readList(pointStationModels, BusStationModel.class.getClassLoader());
            busRoutePlanStepModel.setPassStationModels(pointStationModels);

            busRoutePlanStepModel.setStations(source.readInt());

            return busRoutePlanStepModel;
        }

        @Override
        public BusRoutePlanStepModel[] newArray(int size) {
            return new BusRoutePlanStepModel[size];
        }
    };
}
