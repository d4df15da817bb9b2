/*
 * Immutable pairing of a QueryRegularBusRoadCBBean.RlBean road model with an AMap LatLonPoint,
 * myLocation. Both are stored without checks and returned as the same references, so either may be
 * null.
 */
package com.raltalix.cct.event;

import com.amap.api.services.core.LatLonPoint;

import raltalix.beans.callbackbeans.hera.QueryRegularBusRoadCBBean;

public class GoToMapLookPageEvent {
    private final QueryRegularBusRoadCBBean.RlBean roadModel;
    private final LatLonPoint myLocation;

    public GoToMapLookPageEvent(QueryRegularBusRoadCBBean.RlBean roadModel, LatLonPoint myLocation) {
        this.roadModel = roadModel;
        this.myLocation = myLocation;
    }

    public QueryRegularBusRoadCBBean.RlBean getRoadModel() {
        return roadModel;
    }

    public LatLonPoint getMyLocation() {
        return myLocation;
    }
}
