// Stand-in for AMap's SDK (written from the project's calls): a bus station with the lines through it.
package com.amap.api.services.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.List;

public class BusStationItem implements Parcelable {

    private final String busStationId;
    private final String busStationName;
    private final LatLonPoint latLonPoint;
    private final List<BusLineItem> busLineItems;

    private BusStationItem(String busStationId, String busStationName, LatLonPoint latLonPoint, List<BusLineItem> busLineItems) {
        this.busStationId = busStationId;
        this.busStationName = busStationName;
        this.latLonPoint = latLonPoint;
        this.busLineItems = busLineItems;
    }

    /** A station of the data file; with lines, each line through it in both directions. */
    public static BusStationItem of(ServiceData.Station station, boolean withLines) {
        // AMap has no public factory like this; its station items come only from its own bus
        // search, while these are built from the local station data.
        List<BusLineItem> lines = new ArrayList<BusLineItem>();
        if (withLines) {
            for (ServiceData.Line line : station.city.lines) {
                if (line.stations.contains(station)) {
                    lines.add(BusLineItem.of(line, false));
                    lines.add(BusLineItem.of(line, true));
                }
            }
        }
        return new BusStationItem(station.id, station.name, new LatLonPoint(station.lat, station.lon), lines);
    }

    public String getBusStationId() {
        return busStationId;
    }

    public String getBusStationName() {
        return busStationName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public List<BusLineItem> getBusLineItems() {
        return busLineItems;
    }

    @Override
    public String toString() {
        return busStationName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busStationId);
        dest.writeString(busStationName);
        dest.writeParcelable(latLonPoint, flags);
        dest.writeTypedList(busLineItems);
    }

    public static final Creator<BusStationItem> CREATOR = new Creator<BusStationItem>() {
        @Override
        public BusStationItem createFromParcel(Parcel in) {
            String id = in.readString();
            String name = in.readString();
            LatLonPoint point = in.readParcelable(LatLonPoint.class.getClassLoader());
            List<BusLineItem> lines = in.createTypedArrayList(BusLineItem.CREATOR);
            return new BusStationItem(id, name, point, lines);
        }

        @Override
        public BusStationItem[] newArray(int size) {
            return new BusStationItem[size];
        }
    };
}
