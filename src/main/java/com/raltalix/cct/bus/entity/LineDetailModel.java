/*
 * Describes one direction of a bus line (a direction string, start and end station names, a list
 * of stations and a list of path coordinates) and moves it between Android components as a
 * Parcelable. writeToParcel and CREATOR write and read the five fields in the same order.
 * createFromParcel rebuilds the object through the full constructor rather than through setters.
 */
package com.raltalix.cct.bus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LineDetailModel implements Parcelable {
    private String direction;
    private String originatingStation;
    private String terminalStation;
    private List<BusStationModel> stationModelList;
    private List<PointInfoModel> directionCoordinates;

    /**
     * Leaves every field null. A null list written to a Parcel comes back as an empty list, not
     * null, so a receiver cannot tell the two apart.
     */
    public LineDetailModel() {
    }

    /**
     * Stores both lists by reference, so later changes to a list the caller passed in show through
     * this object.
     */
    public LineDetailModel(String direction, String originatingStation, String terminalStation, List<BusStationModel> stationModelList, List<PointInfoModel> directionCoordinates) {
        this.direction = direction;
        this.originatingStation = originatingStation;
        this.terminalStation = terminalStation;
        this.stationModelList = stationModelList;
        this.directionCoordinates = directionCoordinates;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getOriginatingStation() {
        return originatingStation;
    }

    public void setOriginatingStation(String originatingStation) {
        this.originatingStation = originatingStation;
    }

    public String getTerminalStation() {
        return terminalStation;
    }

    public void setTerminalStation(String terminalStation) {
        this.terminalStation = terminalStation;
    }

    public List<BusStationModel> getStationModelList() {
        return stationModelList;
    }

    public void setStationModelList(List<BusStationModel> stationModelList) {
        this.stationModelList = stationModelList;
    }

    public List<PointInfoModel> getDirectionCoordinates() {
        return directionCoordinates;
    }

    public void setDirectionCoordinates(List<PointInfoModel> directionCoordinates) {
        this.directionCoordinates = directionCoordinates;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is direction, originating station, terminal station, station list, coordinate
        // list. createFromParcel must read in this same order, and any new field must be added at
        // the same position in both methods.
        dest.writeString(direction);
        dest.writeString(originatingStation);
        dest.writeString(terminalStation);
        dest.writeList(stationModelList);
        dest.writeList(directionCoordinates);
    }

    public static final Creator<LineDetailModel> CREATOR = new Creator<LineDetailModel>() {
        @Override
        public LineDetailModel createFromParcel(Parcel source) {
            // The locals named start and end hold the originating and terminal stations. They are
            // read in written order and passed to the constructor in its parameter order.
            String direction = source.readString();
            String startStation = source.readString();
            String endStation = source.readString();

            // Each list is filled by readList with its element class's loader so the elements can
            // be rebuilt. The raw type lets the list reach the typed constructor without a cast.
            List stationModels = new ArrayList<BusStationModel>();
            source.readList(stationModels, BusStationModel.class.getClassLoader());

            List directionCoordinates = new ArrayList<PointInfoModel>();
            source.readList(directionCoordinates, PointInfoModel.class.getClassLoader());

            return new LineDetailModel(direction, startStation, endStation, stationModels, directionCoordinates);
        }

        @Override
        public LineDetailModel[] newArray(int size) {
            return new LineDetailModel[size];
        }
    };
}
