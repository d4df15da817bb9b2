/*
 * Describes one transit route plan: totals for time, distance and cost, the ordered step list,
 * start and end stations, walk paths and station counts. It travels between components as a
 * Parcelable, with CREATOR and writeToParcel sharing one fixed field order. BusDrawManager reads
 * its step list and cityId to choose which roads to draw, using only steps of type 0.
 */
package com.raltalix.cct.bus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.route.WalkPath;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案公交路线
 */

public class BusRoutePlanModel implements Parcelable {

    private String descriptor;
    private int totalTime;
    private double busDistance;
    private double walkDistannce;
    private int cost;
    /**
     * City given to every road model that BusDrawManager builds from this plan's steps.
     */
    private int cityId;
    /**
     * Ordered steps of the plan; each type-0 step becomes a road model carrying the step's road
     * id, name and direction.
     */
    private List<BusRoutePlanStepModel> routePlanStepModels;
    private int stationTime;//站行驶耗时
    private int stationNum;//站数
    private int isSeconds;


    private BusStationModel startStationModel;
    private BusStationModel endStationModel;

    private List<WalkPath> walkPaths;
    private int stations;

    public int getStations() {
        return stations;
    }

    public void setStations(int stations) {
        this.stations = stations;
    }

    public List<WalkPath> getWalkPaths() {
        return walkPaths;
    }

    public void setWalkPaths(List<WalkPath> walkPaths) {
        this.walkPaths = walkPaths;
    }

    public int getStationNum() {
        return stationNum;
    }

    public void setStationNum(int stationNum) {
        this.stationNum = stationNum;
    }

    public int getStationTime() {
        return stationTime;
    }

    public void setStationTime(int stationTime) {
        this.stationTime = stationTime;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public double getBusDistance() {
        return busDistance;
    }

    public void setBusDistance(double busDistance) {
        this.busDistance = busDistance;
    }

    public double getWalkDistannce() {
        return walkDistannce;
    }

    public void setWalkDistannce(double walkDistannce) {
        this.walkDistannce = walkDistannce;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public List<BusRoutePlanStepModel> getRoutePlanStepModels() {
        return routePlanStepModels;
    }

    public void setRoutePlanStepModels(List<BusRoutePlanStepModel> routePlanStepModels) {
        this.routePlanStepModels = routePlanStepModels;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getIsSeconds() {
        return isSeconds;
    }

    public void setIsSeconds(int isSeconds) {
        this.isSeconds = isSeconds;
    }

    public BusStationModel getStartStationModel() {
        return startStationModel;
    }

    public void setStartStationModel(BusStationModel startStationModel) {
        this.startStationModel = startStationModel;
    }

    public BusStationModel getEndStationModel() {
        return endStationModel;
    }

    public void setEndStationModel(BusStationModel endStationModel) {
        this.endStationModel = endStationModel;
    }

    /**
     * Reads fields in writeToParcel's order, which differs from the field declarations: cost comes
     * last, after stations, so both methods must change together.
     */
    public static final Creator<BusRoutePlanModel> CREATOR = new Creator<BusRoutePlanModel>() {
        @Override
        public BusRoutePlanModel createFromParcel(Parcel source) {
            BusRoutePlanModel busRoutePlanModel = new BusRoutePlanModel();
            busRoutePlanModel.setDescriptor(source.readString());
            busRoutePlanModel.setTotalTime(source.readInt());
            busRoutePlanModel.setBusDistance(source.readDouble());
            busRoutePlanModel.setWalkDistannce(source.readDouble());
            // readList appends into the supplied list, so a fresh ArrayList is passed in and the
            // step models are resolved with their own class loader.
            List<BusRoutePlanStepModel> busRoutePlanStepModels = new ArrayList<>();
            source.readList(busRoutePlanStepModels, BusRoutePlanStepModel.class.getClassLoader());
            busRoutePlanModel.setRoutePlanStepModels(busRoutePlanStepModels);
            busRoutePlanModel.setStationTime(source.readInt());
            busRoutePlanModel.setStationNum(source.readInt());
            busRoutePlanModel.setCityId(source.readInt());
            busRoutePlanModel.setIsSeconds(source.readInt());
            busRoutePlanModel.setStartStationModel((BusStationModel) source.readParcelable(BusStationModel.class.getClassLoader()));
            busRoutePlanModel.setEndStationModel((BusStationModel) source.readParcelable(BusStationModel.class.getClassLoader()));
            // Walk paths are read the same way, using the AMap WalkPath class loader.
            List<WalkPath> walkPaths = new ArrayList<>();
            source.readList(walkPaths, WalkPath.class.getClassLoader());
            busRoutePlanModel.setWalkPaths(walkPaths);
            busRoutePlanModel.setStations(source.readInt());
            busRoutePlanModel.setCost(source.readInt());
            return busRoutePlanModel;
        }

        @Override
        public BusRoutePlanModel[] newArray(int size) {
            return new BusRoutePlanModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is descriptor, totalTime, bus and walk distance, steps, stationTime,
        // stationNum, cityId, isSeconds, start and end stations, walk paths, stations, then cost.
        dest.writeString(descriptor);
        dest.writeInt(totalTime);
        dest.writeDouble(busDistance);
        dest.writeDouble(walkDistannce);
        dest.writeList(routePlanStepModels);
        dest.writeInt(stationTime);
        dest.writeInt(stationNum);
        dest.writeInt(cityId);
        dest.writeInt(isSeconds);
        dest.writeParcelable(startStationModel, flags);
        dest.writeParcelable(endStationModel, flags);
        dest.writeList(walkPaths);
        dest.writeInt(stations);
        dest.writeInt(cost);
    }
}
