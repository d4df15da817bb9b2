/*
 * View callbacks fed from ListStudentDetailByOsoIdCBBean: its RlBean entries as allocated students
 * and its NotBindStudentsBean entries as a separate list, plus toast text and closing the loading
 * dialog.
 */
package com.raltalix.cct.schoolBus.interfaces;

import raltalix.beans.callbackbeans.hera.ListStudentDetailByOsoIdCBBean;

import java.util.List;

public interface ISchoolBusOrderStudentInfo {
    void showStudentInfoToast(String text);

    void showAllocatedStudentList(List<ListStudentDetailByOsoIdCBBean.RlBean> rl);

    void showStudentList(List<ListStudentDetailByOsoIdCBBean.NotBindStudentsBean> notBindStudents);

    void onCancelLoadingDialog();
}
