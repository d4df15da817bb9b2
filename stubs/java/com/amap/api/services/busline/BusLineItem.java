// Stand-in for AMap's SDK (written from the project's calls): one direction of a bus line.
package com.amap.api.services.busline;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BusLineItem implements Parcelable {

    private final String busLineId;
    private final String busLineName;
    private final String cityCode;
    private final String originatingStation;
    private final String terminalStation;
    private final Date firstBusTime;
    private final Date lastBusTime;
    private final float basicPrice;
    private final List<BusStationItem> busStations;
    private final List<LatLonPoint> directionsCoordinates;

    private BusLineItem(String busLineId, String busLineName, String cityCode, String originatingStation,
                        String terminalStation, Date firstBusTime, Date lastBusTime, float basicPrice,
                        List<BusStationItem> busStations, List<LatLonPoint> directionsCoordinates) {
        this.busLineId = busLineId;
        this.busLineName = busLineName;
        this.cityCode = cityCode;
        this.originatingStation = originatingStation;
        this.terminalStation = terminalStation;
        this.firstBusTime = firstBusTime;
        this.lastBusTime = lastBusTime;
        this.basicPrice = basicPrice;
        this.busStations = busStations;
        this.directionsCoordinates = directionsCoordinates;
    }

    protected BusLineItem(BusLineItem other) {
        this(other.busLineId, other.busLineName, other.cityCode, other.originatingStation, other.terminalStation,
                other.firstBusTime, other.lastBusTime, other.basicPrice, other.busStations, other.directionsCoordinates);
    }

    /**
     * One direction of a line of the data file, named like "1路(贵阳站--黔灵山公园)"; the
     * reverse direction runs the stations backwards. The path joins the stations straight.
     */
    public static BusLineItem of(ServiceData.Line line, boolean reverse) {
        List<ServiceData.Station> stations = new ArrayList<ServiceData.Station>(line.stations);
        if (reverse) {
            java.util.Collections.reverse(stations);
        }
        List<BusStationItem> items = new ArrayList<BusStationItem>();
        List<LatLonPoint> path = new ArrayList<LatLonPoint>();
        for (ServiceData.Station station : stations) {
            items.add(BusStationItem.of(station, false));
            path.add(new LatLonPoint(station.lat, station.lon));
        }
        String from = stations.get(0).name;
        String to = stations.get(stations.size() - 1).name;
        return new BusLineItem(line.id + (reverse ? "2" : "1"), line.name + "(" + from + "--" + to + ")",
                line.city.citycode, from, to, time(line.first), time(line.last), line.price, items, path);
    }

    private static Date time(String hhmm) {
        try {
            return new SimpleDateFormat("HH:mm", Locale.ROOT).parse(hhmm);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * In this stub the getter is package-private and used only by the search, while the SDK's
     * BusLineItem offers getBusLineId publicly.
     */
    String getBusLineId() {
        return busLineId;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getOriginatingStation() {
        return originatingStation;
    }

    public Date getFirstBusTime() {
        return firstBusTime;
    }

    public Date getLastBusTime() {
        return lastBusTime;
    }

    public float getBasicPrice() {
        return basicPrice;
    }

    public List<BusStationItem> getBusStations() {
        return busStations;
    }

    public List<LatLonPoint> getDirectionsCoordinates() {
        return directionsCoordinates;
    }

    @Override
    public String toString() {
        return busLineName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busLineId);
        dest.writeString(busLineName);
        dest.writeString(cityCode);
        dest.writeString(originatingStation);
        dest.writeString(terminalStation);
        dest.writeLong(firstBusTime == null ? Long.MIN_VALUE : firstBusTime.getTime());
        dest.writeLong(lastBusTime == null ? Long.MIN_VALUE : lastBusTime.getTime());
        dest.writeFloat(basicPrice);
        dest.writeTypedList(busStations);
        dest.writeTypedList(directionsCoordinates);
    }

    protected BusLineItem(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                date(in.readLong()), date(in.readLong()), in.readFloat(),
                in.createTypedArrayList(BusStationItem.CREATOR), in.createTypedArrayList(LatLonPoint.CREATOR));
    }

    private static Date date(long time) {
        return time == Long.MIN_VALUE ? null : new Date(time);
    }

    public static final Creator<BusLineItem> CREATOR = new Creator<BusLineItem>() {
        @Override
        public BusLineItem createFromParcel(Parcel in) {
            return new BusLineItem(in);
        }

        @Override
        public BusLineItem[] newArray(int size) {
            return new BusLineItem[size];
        }
    };
}
