package com.raltalix.cct.schoolBus.interfaces;

import raltalix.beans.callbackbeans.hera.schoolbus.FindStudentsByTripAdminIdCBBean;

import java.util.ArrayList;

/**
 * View callbacks for a student list: FindStudentsByTripAdminIdCBBean data entries, a toast,
 * closing the loading dialog, and a delete-success event carrying an int position.
 */
public interface IStudentList {
    void showStudentList(ArrayList<FindStudentsByTripAdminIdCBBean.DataBean> studentList);

    void showStudentListToast(String text);

    void onCancelLoadingDialog();

    void onDeleteStudentSucceed(int position);
}
