/*
 * View callbacks for one order's details, a toast and closing a loading dialog. Because
 * showOrderInfo matches the one in ISchoolBus exactly, a class implementing both interfaces needs
 * just one such method.
 */
package com.raltalix.cct.schoolBus.interfaces;

import com.raltalix.cct.schoolBus.entity.CarListModel;

import java.util.ArrayList;

public interface ISchoolBusOrderInfo {

    void showOrderInfo(String startDate, String endDate, String startAddress, String endAddress, int status, String submitTime, String name, String phone, String ridingType, ArrayList<CarListModel> carlist);

    void orderInfoToast(String text);

    void onCancelLoadingDialog();
}
