/*
 * Holds one bus line's data: road and city ids, name, service times, fare and one LineDetailModel
 * per direction. The Table annotation maps it to the tb_road_info table through afinal, and as a
 * Parcelable it can be passed between components. getLineDetailModel picks the detail for a
 * direction, and CREATOR rebuilds an instance by reading fields in the exact order writeToParcel
 * writes them. BusDrawManager builds a road model from its roadId, busLineName and cityId.
 */
package com.raltalix.cct.bus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 存储公交的路线信息
 */
@Table(name = "tb_road_info")
public class BusLineModel implements Parcelable {

    private int id;
    private int roadId;
    private int cityId;
    private String city;
    private String busLineName;
    private String beginTime;
    private String endTime;
    private double price;
    private String priceStr;
    /**
     * Detail for direction 0, as returned by getLineDetailModel.
     */
    private LineDetailModel lineModel;
    /**
     * Detail returned by getLineDetailModel for any direction other than 0.
     */
    private LineDetailModel revertLineModel;
    private int version;

    public BusLineModel() {
    }

    /**
     * Leaves cityId, times, price, priceStr, version and id at their defaults; CREATOR sets all of
     * these except id afterwards.
     */
    public BusLineModel(int roadId, String city, String busLineName, LineDetailModel lineModel, LineDetailModel revertLineModel) {
        this.roadId = roadId;
        this.city = city;
        this.busLineName = busLineName;
        this.lineModel = lineModel;
        this.revertLineModel = revertLineModel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoadId() {
        return roadId;
    }

    public void setRoadId(int roadId) {
        this.roadId = roadId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public void setBusLineName(String busLineName) {
        this.busLineName = busLineName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public LineDetailModel getLineModel() {
        return lineModel;
    }

    public void setLineModel(LineDetailModel lineModel) {
        this.lineModel = lineModel;
    }

    public LineDetailModel getRevertLineModel() {
        return revertLineModel;
    }

    public void setRevertLineModel(LineDetailModel revertLineModel) {
        this.revertLineModel = revertLineModel;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Only 0 selects lineModel; 1 or any other value, including negatives, returns
     * revertLineModel, which is null if never set.
     */
    public LineDetailModel getLineDetailModel(int curDrawedDirection) {
        if (curDrawedDirection == 0) {
            return lineModel;
        } else {
            return revertLineModel;
        }
    }

    public static final Parcelable.Creator<BusLineModel> CREATOR = new Parcelable.Creator<BusLineModel>() {
        public BusLineModel createFromParcel(Parcel in) {
            // Reads in writeToParcel's order: roadId, cityId, city, name, begin and end time,
            // price, priceStr, the two line details, then version. A change on one side must be
            // mirrored on the other, or later fields are read from the wrong bytes.
            int roadId = in.readInt();
            int cityId = in.readInt();
            String city = in.readString();
            String lineName = in.readString();
            String beginTime = in.readString();
            String endTime = in.readString();
            double price = in.readDouble();
            String priceStr = in.readString();
            LineDetailModel lineModel = in.readParcelable(LineDetailModel.class.getClassLoader());
            LineDetailModel revertLineModel = in.readParcelable(LineDetailModel.class.getClassLoader());
            BusLineModel model = new BusLineModel(roadId, city, lineName, lineModel, revertLineModel);
            model.setCityId(cityId);
            model.setBeginTime(beginTime);
            model.setEndTime(endTime);
            model.setPrice(price);
            model.setPriceStr(priceStr);
            // version is read last because it is written last.
            model.setVersion(in.readInt());
            return model;
        }

        public BusLineModel[] newArray(int size) {
            return new BusLineModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is not written, so an instance rebuilt by CREATOR has id 0.
        dest.writeInt(roadId);
        dest.writeInt(cityId);
        dest.writeString(city);
        dest.writeString(busLineName);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeDouble(price);
        dest.writeString(priceStr);
        dest.writeParcelable(lineModel, flags);
        dest.writeParcelable(revertLineModel, flags);
        dest.writeInt(version);
    }
}
