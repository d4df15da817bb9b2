// Stand-in for AMap's SDK (written from the project's calls): a walk followed by a ride (the last step of a plan has no ride).
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

public class BusStep implements Parcelable {

    private final RouteBusWalkItem walk;
    private final RouteBusLineItem busLine;

    BusStep(RouteBusWalkItem walk, RouteBusLineItem busLine) {
        this.walk = walk;
        this.busLine = busLine;
    }

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public RouteBusLineItem getBusLine() {
        return busLine;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(walk, flags);
        dest.writeParcelable(busLine, flags);
    }

    public static final Creator<BusStep> CREATOR = new Creator<BusStep>() {
        @Override
        public BusStep createFromParcel(Parcel in) {
            RouteBusWalkItem walk = in.readParcelable(RouteBusWalkItem.class.getClassLoader());
            RouteBusLineItem line = in.readParcelable(RouteBusLineItem.class.getClassLoader());
            return new BusStep(walk, line);
        }

        @Override
        public BusStep[] newArray(int size) {
            return new BusStep[size];
        }
    };
}
