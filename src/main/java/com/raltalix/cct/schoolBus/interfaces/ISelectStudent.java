package com.raltalix.cct.schoolBus.interfaces;

import raltalix.beans.callbackbeans.hera.schoolbus.FindStudentsByTripAdminIdCBBean;

import java.util.ArrayList;
import java.util.List;

public interface ISelectStudent  {
    /**
     * Station choices arrive as plain strings for the dialog.
     */
    void showUpDataStationDialog(List<String> upDataStationList);

    void showStudentList(ArrayList<FindStudentsByTripAdminIdCBBean.DataBean> arrList);

    /**
     * The three counts come as strings, in the order all, goHome, toSchool.
     */
    void showStatisticsStudent(String all, String goHome, String toSchool);

    void showStudentToast(String text);

    void modifySuccessfully();

    void onCancelLoadingDialog();
}
