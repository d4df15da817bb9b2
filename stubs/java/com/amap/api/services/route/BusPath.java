// Stand-in for AMap's SDK (written from the project's calls): one bus plan (walk, ride, walk).
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BusPath implements Parcelable {

    private final float distance;
    private final long duration;
    private final float walkDistance;
    private final List<BusStep> steps;

    BusPath(float distance, long duration, float walkDistance, List<BusStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.walkDistance = walkDistance;
        this.steps = steps;
    }

    /** Metres, walks and rides together. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    /** Metres walked. */
    public float getWalkDistance() {
        return walkDistance;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(distance);
        dest.writeLong(duration);
        dest.writeFloat(walkDistance);
        dest.writeTypedList(steps);
    }

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        @Override
        public BusPath createFromParcel(Parcel in) {
            return new BusPath(in.readFloat(), in.readLong(), in.readFloat(),
                    in.createTypedArrayList(BusStep.CREATOR));
        }

        @Override
        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };
}
