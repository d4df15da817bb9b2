/*
 * Carries the transfer plans that ZXBusAPI.quaryBusRoutePlan builds, with the reply's status and
 * return code. Besides plain EventBus delivery, it can be written to a Parcel and rebuilt from
 * one. writeToParcel stores the two ints and then the list, and CREATOR reads them back in the
 * same order into a fresh list.
 */
package com.raltalix.cct.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltalix.cct.bus.entity.BusRoutePlanModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfer plans between two points from the bus backend (status 0 when it answered). Passed on
 * to the plan detail screen, so it is a Parcelable.
 */
public class ZXBusRouteResultEvent implements Parcelable {
    private int status;
    private int returnCode;
    private List<BusRoutePlanModel> busRoutePlans;

    public ZXBusRouteResultEvent(int status, int returnCode, List<BusRoutePlanModel> busRoutePlans) {
        this.status = status;
        this.returnCode = returnCode;
        this.busRoutePlans = busRoutePlans;
    }

    public int getStatus() {
        return status;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public List<BusRoutePlanModel> getBusRoutePlans() {
        return busRoutePlans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as status, then returnCode, then the plans; createFromParcel reads in exactly
        // this order, so changing one side alone misreads every field.
        dest.writeInt(status);
        dest.writeInt(returnCode);
        dest.writeList(busRoutePlans);
    }

    public static final Creator<ZXBusRouteResultEvent> CREATOR = new Creator<ZXBusRouteResultEvent>() {
        @Override
        public ZXBusRouteResultEvent createFromParcel(Parcel source) {
            int status = source.readInt();
            int returnCode = source.readInt();
            List<BusRoutePlanModel> plans = new ArrayList<BusRoutePlanModel>();
            // readList appends each element to the fresh list, using the plan model's class loader
            // to rebuild it.
            source.readList(plans, BusRoutePlanModel.class.getClassLoader());
            return new ZXBusRouteResultEvent(status, returnCode, plans);
        }

        @Override
        public ZXBusRouteResultEvent[] newArray(int size) {
            return new ZXBusRouteResultEvent[size];
        }
    };
}
