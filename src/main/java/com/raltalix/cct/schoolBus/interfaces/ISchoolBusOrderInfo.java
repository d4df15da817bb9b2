package com.raltalix.cct.schoolBus.interfaces;

import com.raltalix.cct.schoolBus.entity.CarListModel;

import java.util.ArrayList;

public interface ISchoolBusOrderInfo {

    /**
     * Same parameters in the same order as ISchoolBus.showOrderInfo. The list must be an
     * ArrayList.
     */
    void showOrderInfo(String startTime, String stations, String endTime, String endAddre, int status, String submitTime, String orderPeopleName, String orderPeoplePhone, String driveWay, ArrayList<CarListModel> list);

    void orderInfoToast(String text);

    void onCancelLoadingDialog();
}
