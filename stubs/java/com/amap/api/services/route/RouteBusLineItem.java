// Stand-in for AMap's SDK (written from the project's calls): the ride of a bus plan step (a line direction from one station to another).
package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;

import java.util.List;

public class RouteBusLineItem extends BusLineItem {

    private final BusStationItem departureBusStation;
    private final BusStationItem arrivalBusStation;
    private final List<BusStationItem> passStations;

    RouteBusLineItem(BusLineItem line, BusStationItem departure, BusStationItem arrival, List<BusStationItem> passStations) {
        super(line);
        this.departureBusStation = departure;
        this.arrivalBusStation = arrival;
        this.passStations = passStations;
    }

    private RouteBusLineItem(Parcel in) {
        super(in);
        departureBusStation = in.readParcelable(BusStationItem.class.getClassLoader());
        arrivalBusStation = in.readParcelable(BusStationItem.class.getClassLoader());
        passStations = in.createTypedArrayList(BusStationItem.CREATOR);
    }

    public BusStationItem getDepartureBusStation() {
        return departureBusStation;
    }

    public BusStationItem getArrivalBusStation() {
        return arrivalBusStation;
    }

    /** Stations between the departure and the arrival. */
    public List<BusStationItem> getPassStations() {
        return passStations;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(departureBusStation, flags);
        dest.writeParcelable(arrivalBusStation, flags);
        dest.writeTypedList(passStations);
    }

    public static final Creator<RouteBusLineItem> CREATOR = new Creator<RouteBusLineItem>() {
        @Override
        public RouteBusLineItem createFromParcel(Parcel in) {
            return new RouteBusLineItem(in);
        }

        @Override
        public RouteBusLineItem[] newArray(int size) {
            return new RouteBusLineItem[size];
        }
    };
}
