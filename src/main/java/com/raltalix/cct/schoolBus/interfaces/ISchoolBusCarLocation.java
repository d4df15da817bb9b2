/*
 * View callbacks that take QueryCarPositionCBBean data entries to show as car location markers, or
 * a toast message.
 */
package com.raltalix.cct.schoolBus.interfaces;

import raltalix.beans.callbackbeans.geo.QueryCarPositionCBBean;

import java.util.List;

public interface ISchoolBusCarLocation {
    void showCarLoacationToast(String text);

    void showCarLocationMaker(List<QueryCarPositionCBBean.DataBean> carLocationMaker);
}
