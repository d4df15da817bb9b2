// Stand-in for AMap's SDK (written from the project's calls): the walk of a bus plan step.
package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.core.LatLonPoint;

public class RouteBusWalkItem extends WalkPath {

    RouteBusWalkItem(LatLonPoint from, LatLonPoint to) {
        super(from, to);
    }

    private RouteBusWalkItem(Parcel in) {
        super(in);
    }

    public static final Creator<RouteBusWalkItem> CREATOR = new Creator<RouteBusWalkItem>() {
        @Override
        public RouteBusWalkItem createFromParcel(Parcel in) {
            return new RouteBusWalkItem(in);
        }

        @Override
        public RouteBusWalkItem[] newArray(int size) {
            return new RouteBusWalkItem[size];
        }
    };
}
