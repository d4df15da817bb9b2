/*
 * Map callbacks with four members: draw a route model, draw a bus position's attributes, show a
 * toast, and show a time int and a data int tagged by a RebularBusEnum.dataShowType.
 */
package com.raltalix.cct.regularBus.interfaces;

import com.raltalix.cct.regularBus.common.RebularBusEnum;

import raltalix.beans.callbackbeans.apollo.QueryBusByBusNoCBBean;
import raltalix.beans.callbackbeans.apollo.QueryRoadPointByIdCBBean;

/**
 * Reduced map callbacks. showBusLine here takes no direction argument, unlike in IRegularBusMap.
 */
public interface IRegularbusMapInfo {
        void showBusLine(QueryRoadPointByIdCBBean.DataBean.RModelBean rModel);

        void showDrawBusLine(QueryBusByBusNoCBBean.DataBean.BusPosBean.AttrsBean attrs);

        void busMapToast(String toast);

        void timeAndDistanceShow(RebularBusEnum.dataShowType type, int time, int data);

}
