/*
 * View callbacks for the regular-bus map screen: draw a route model with its direction and a bus
 * position's attributes, show time and data ints tagged by a RebularBusEnum.dataShowType, show
 * driver details, toast, close the screen, and run geoCodeSearch for a latitude and longitude.
 */
package com.raltalix.cct.regularBus.interfaces;

import com.raltalix.cct.regularBus.common.RebularBusEnum;

import raltalix.beans.callbackbeans.apollo.QueryBusByBusNoCBBean;
import raltalix.beans.callbackbeans.apollo.QueryRoadPointByIdCBBean;

public interface IRegularBusMap {
    /**
     * direction comes with the route model. IRegularbusMapInfo's showBusLine takes only the model.
     */
    void showBusLine(int direction, QueryRoadPointByIdCBBean.DataBean.RModelBean rModel);
    void showDrawBusLine(QueryBusByBusNoCBBean.DataBean.BusPosBean.AttrsBean attrs);

    void busMapToast(String toast);

    void closeCurrentActivity();
    void timeAndDistanceShow(RebularBusEnum.dataShowType type, int time, int data);

    void showDriverNameShow(String busNoReal, String driverName);

    void haveGotOnTheBusSucceed();
    void geoCodeSearch(double latitude, double longitude);
}
