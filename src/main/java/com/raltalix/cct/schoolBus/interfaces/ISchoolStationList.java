/*
 * View callbacks taking a toast or a list of whole PageTripStationBySchoolIdListCBBean objects
 * rather than nested list items.
 */
package com.raltalix.cct.schoolBus.interfaces;

import raltalix.beans.callbackbeans.hera.PageTripStationBySchoolIdListCBBean;

import java.util.List;

public interface ISchoolStationList {
    void showStationToast(String text);

    void showStationList(List<PageTripStationBySchoolIdListCBBean> stationList);

}
