package com.raltalix.cct.base.entity;

import com.raltalix.cct.bus.entity.ZXBusRoadModel;
import java.util.List;

/**
 * Lines found by name or passing a station (status 0 when the backend answered).
 */
public class ZXBusGetRoadsEvent {
    private int status;
    private int returnCode;
    private List<ZXBusRoadModel> roadModelList;

    public ZXBusGetRoadsEvent(int status, int returnCode, List<ZXBusRoadModel> roadModelList) {
        this.status = status;
        this.returnCode = returnCode;
        this.roadModelList = roadModelList;
    }

    public List<ZXBusRoadModel> getRoadModelList() {
        return roadModelList;
    }

    public int getStatus() {
        return status;
    }
}
