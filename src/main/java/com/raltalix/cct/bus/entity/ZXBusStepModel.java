/*
 * Holds one step row of a route plan. Nothing in the class ties the fields to zxStepType: any step
 * can hold detail lines or end points, and callers read only those that suit the type. The
 * no-argument constructor leaves zxStepType null until setZxStepType is called.
 */
package com.raltalix.cct.bus.entity;

import com.amap.api.services.core.LatLonPoint;
import com.raltalix.cct.base.common.ZXBusStepType;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a route plan's step list: start, walk, bus ride or end, with its text, the
 * stations it passes and, for a walk, the two ends.
 */
public class ZXBusStepModel {
    private ZXBusStepType zxStepType;
    private String stepContent = "";
    private String stepExplain = "";
    /**
     * Starts as a fresh empty list, so getStepDetailInfos returns null only if setStepDetailInfos
     * stores null. The getter returns the list itself, so adding to the returned list changes the
     * model.
     */
    private List<String> stepDetailInfos = new ArrayList<String>();
    /**
     * Null unless set, for example on a step that is not a walk.
     */
    private LatLonPoint startLatLonPoint;
    private LatLonPoint endLatLonPoint;

    public ZXBusStepModel() {
    }

    public ZXBusStepModel(ZXBusStepType zxStepType) {
        this.zxStepType = zxStepType;
    }

    public LatLonPoint getEndLatLonPoint() {
        return endLatLonPoint;
    }

    public LatLonPoint getStartLatLonPoint() {
        return startLatLonPoint;
    }

    public String getStepContent() {
        return stepContent;
    }

    public List<String> getStepDetailInfos() {
        return stepDetailInfos;
    }

    public String getStepExplain() {
        return stepExplain;
    }

    public ZXBusStepType getZxStepType() {
        return zxStepType;
    }

    public void setEndLatLonPoint(LatLonPoint endLatLonPoint) {
        this.endLatLonPoint = endLatLonPoint;
    }

    public void setStartLatLonPoint(LatLonPoint startLatLonPoint) {
        this.startLatLonPoint = startLatLonPoint;
    }

    public void setStepContent(String stepContent) {
        this.stepContent = stepContent;
    }

    public void setStepDetailInfos(List<String> stepDetailInfos) {
        this.stepDetailInfos = stepDetailInfos;
    }

    public void setStepExplain(String stepExplain) {
        this.stepExplain = stepExplain;
    }

    public void setZxStepType(ZXBusStepType zxStepType) {
        this.zxStepType = zxStepType;
    }
}
