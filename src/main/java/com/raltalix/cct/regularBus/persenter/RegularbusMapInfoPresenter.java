/*
 * Drives a map screen for one regular bus route and the live position of its bus. queryRoidData
 * fetches the route points from the "Apollo" module; when the response is complete it draws the
 * line through IRegularbusMapInfo and starts a Timer. The timer calls queryBusData at once and
 * then every 5000 ms, and each call builds its request from the ride bean. setUserQueryFreeRide
 * must therefore be called before a route query succeeds. stopQuerBusTimer ends the polling, and a
 * later successful route query starts a new timer.
 */
package com.raltalix.cct.regularBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.regularBus.common.RebularBusEnum;
import com.raltalix.cct.regularBus.interfaces.IRegularbusMapInfo;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.apollo.QueryBusByBusNoCBBean;
import raltalix.beans.callbackbeans.apollo.QueryRoadPointByIdCBBean;
import raltalix.beans.callbackbeans.hera.UserQueryFreeRideListCBBean;
import raltalix.beans.inputbeans.apollo.QueryBusByBusNoInput;
import raltalix.beans.inputbeans.apollo.QueryRoadPointByIdInput;

import java.util.Timer;
import java.util.TimerTask;

public class RegularbusMapInfoPresenter {
    private IRegularbusMapInfo iRegularbusMapInfo;
    private UserQueryFreeRideListCBBean userQueryFreeRide;

    public void setUserQueryFreeRide(UserQueryFreeRideListCBBean userQueryFreeRide) {
        this.userQueryFreeRide = userQueryFreeRide;
    }

    public RegularbusMapInfoPresenter(IRegularbusMapInfo iRegularbusMapInfo) {
        this.iRegularbusMapInfo = iRegularbusMapInfo;
    }

    public void queryRoidData(String roid_id) {
        QueryRoadPointByIdInput queryRoadPointById = new QueryRoadPointByIdInput();
        queryRoadPointById.setRoadId(roid_id);
        queryRoadPointById.setCallback(new ModulesCallback<QueryRoadPointByIdCBBean>(QueryRoadPointByIdCBBean.class) {
            @Override
            public void onSuccess(QueryRoadPointByIdCBBean result) {
                // An incomplete response returns without drawing anything or starting the polling.
                if (result == null || result.getData() == null || result.getData().getRModel() == null
                        || result.getData().getRModel() == null) {
                    return;
                }
                iRegularbusMapInfo.showBusLine(result.getData().getRModel());
                queryBusDataTimer();
            }

            @Override
            public void onError(int rc, String errMsg) {
                // Any route query error shows the "timed out" text as a toast.
                iRegularbusMapInfo.busMapToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Apollo", "queryRoadPointById", queryRoadPointById);
    }

    private Timer queryBusTimer;

    private void queryBusDataTimer() {
        // Cancels any earlier timer so repeated route queries never run two pollers at once.
        if (queryBusTimer != null) {
            queryBusTimer.cancel();
        }
        queryBusTimer = new Timer();
        queryBusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Catching here keeps the timer alive, since an exception escaping a TimerTask
                // ends the Timer's thread and every later run.
                try {
                    queryBusData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 5000);
    }

    //关闭timer
    public void stopQuerBusTimer() {
        // A cancelled Timer cannot be rescheduled; the field is not cleared, so calling this again
        // only cancels the same timer.
        if (queryBusTimer != null) {
            queryBusTimer.cancel();
        }
    }

    private void queryBusData() {
        QueryBusByBusNoInput queryBusByBusNo = new QueryBusByBusNoInput();
        // The road id and direction are sent as strings built by concatenation; the ride's start
        // coordinates go with the bus number.
        queryBusByBusNo.setRoadId("" + userQueryFreeRide.getRoadId());
        queryBusByBusNo.setBusNo(userQueryFreeRide.getCarNo());
        queryBusByBusNo.setDirection("" + userQueryFreeRide.getDir());
        queryBusByBusNo.setLongitude(userQueryFreeRide.getStartAddLon());
        queryBusByBusNo.setLatitude(userQueryFreeRide.getStartAddLat());
        queryBusByBusNo.setCallBack(new ModulesCallback<QueryBusByBusNoCBBean>(QueryBusByBusNoCBBean.class) {
            @Override
            public void onSuccess(QueryBusByBusNoCBBean result) {
                if (result == null || result.getData() == null) {
                    iRegularbusMapInfo.busMapToast("此路线无车辆");
                    return;
                }
                // Return code 0 shows the time and distance; any other code hides them, though the
                // same values are passed.
                if (result.getData().getReturnCode() == 0) {
                    iRegularbusMapInfo.timeAndDistanceShow(RebularBusEnum.dataShowType.DATA_VISIBLE, result.getData().getTime(), result.getData().getDistance());
                } else {
                    iRegularbusMapInfo.timeAndDistanceShow(RebularBusEnum.dataShowType.DATA_GONE, result.getData().getTime(), result.getData().getDistance());
                }
                // With no bus position or no attributes, the "no vehicles on this route" toast is
                // shown, and it can appear again on each five-second poll.
                if (result.getData().getBusPos() == null) {
                    iRegularbusMapInfo.busMapToast("此路线无车辆");
                    return;
                }
                if (result.getData().getBusPos().getAttrs() != null) {
                    iRegularbusMapInfo.showDrawBusLine(result.getData().getBusPos().getAttrs());
                } else {
                    iRegularbusMapInfo.busMapToast("此路线无车辆");
                }
            }

            @Override
            public void onError(int rc, String errMsg) {
            }
        });
        TccApplication.getInstance().Scheduler("Apollo", "queryBusByBusNo", queryBusByBusNo);
    }
}
