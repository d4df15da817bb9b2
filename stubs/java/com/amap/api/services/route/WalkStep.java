// Stand-in for AMap's SDK (written from the project's calls): one stretch of a walk.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep implements Parcelable {

    private final List<LatLonPoint> polyline;

    WalkStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(polyline);
    }

    public static final Creator<WalkStep> CREATOR = new Creator<WalkStep>() {
        @Override
        public WalkStep createFromParcel(Parcel in) {
            return new WalkStep(in.createTypedArrayList(LatLonPoint.CREATOR));
        }

        @Override
        public WalkStep[] newArray(int size) {
            return new WalkStep[size];
        }
    };
}
