// Stand-in for AMap's SDK (written from the project's calls): a walk, as a straight line with its real length.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WalkPath implements Parcelable {

    /** Walking speed the durations are worked out with, in metres a second. */
    static final double SPEED = 1.2;

    private final float distance;
    private final long duration;
    private final List<WalkStep> steps;

    WalkPath(LatLonPoint from, LatLonPoint to) {
        this.distance = (float) ServiceData.distance(from, to);
        this.duration = Math.round(distance / SPEED);
        this.steps = new ArrayList<WalkStep>();
        // The walk is a single step holding just its two end points, while AMap's walk paths are
        // split into steps along the streets walked.
        steps.add(new WalkStep(new ArrayList<LatLonPoint>(Arrays.asList(from.copy(), to.copy()))));
    }

    protected WalkPath(Parcel in) {
        distance = in.readFloat();
        duration = in.readLong();
        steps = in.createTypedArrayList(WalkStep.CREATOR);
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    public List<WalkStep> getSteps() {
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
        dest.writeTypedList(steps);
    }

    public static final Creator<WalkPath> CREATOR = new Creator<WalkPath>() {
        @Override
        public WalkPath createFromParcel(Parcel in) {
            return new WalkPath(in);
        }

        @Override
        public WalkPath[] newArray(int size) {
            return new WalkPath[size];
        }
    };
}
