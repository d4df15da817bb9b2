/*
 * Serializable bean holding a start point, an end point and a list of points as LatLonPoint
 * values. All three stay null until their setters run.
 */
package com.raltalix.cct.main.models;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.List;

public class OpenOfficalCarMapModel implements Serializable {
    private LatLonPoint beginCoordinates;

    private LatLonPoint endCoordinates;

    public LatLonPoint getBeginCoordinates() {
        return beginCoordinates;
    }

    public void setBeginCoordinates(LatLonPoint beginCoordinates) {
        this.beginCoordinates = beginCoordinates;
    }

    public LatLonPoint getEndCoordinates() {
        return endCoordinates;
    }

    public void setEndCoordinates(LatLonPoint endCoordinates) {
        this.endCoordinates = endCoordinates;
    }

    public List<LatLonPoint> getList() {
        return list;
    }

    public void setList(List<LatLonPoint> list) {
        this.list = list;
    }

    /**
     * Declared after its accessors. getList returns the stored reference itself, so edits made
     * through it show up in this model.
     */
    private List<LatLonPoint> list;
}
