/*
 * Two view callbacks: one takes FindOriginalOrderStudentsCBBean data entries to show in a list,
 * the other a toast message.
 */
package com.raltalix.cct.schoolBus.interfaces;

import raltalix.beans.callbackbeans.hera.schoolbus.FindOriginalOrderStudentsCBBean;

import java.util.List;

public interface IOrderAdminStudentAndCarList_V {
    void showListAdapter(List<FindOriginalOrderStudentsCBBean.DataBean> studentList);

    void showViewToast(String toast);
}
