// Stand-in for AMap's SDK (written from the project's calls): one place found by the search service.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {

    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String cityName;
    private final String adCode;
    private final String adName;

    /**
     * Private here, while the SDK's PoiItem has a public constructor, so items in this stub can
     * only be made by of(...) or read back from a Parcel.
     */
    private PoiItem(String poiId, LatLonPoint latLonPoint, String title, String cityName, String adCode, String adName) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.cityName = cityName;
        this.adCode = adCode;
        this.adName = adName;
    }

    /** The item of a place of the data file. */
    public static PoiItem of(ServiceData.Poi poi) {
        return new PoiItem(poi.id, new LatLonPoint(poi.lat, poi.lon), poi.name, poi.city.name,
                poi.district != null ? poi.district.adcode : poi.city.adcode,
                poi.district != null ? poi.district.name : "");
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAdName() {
        return adName;
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poiId);
        dest.writeParcelable(latLonPoint, flags);
        dest.writeString(title);
        dest.writeString(cityName);
        dest.writeString(adCode);
        dest.writeString(adName);
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel in) {
            return new PoiItem(in.readString(), (LatLonPoint) in.readParcelable(LatLonPoint.class.getClassLoader()),
                    in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
