package com.raltalix.cct.schoolBus.interfaces;

import raltalix.beans.callbackbeans.hera.schoolbus.FindStudentsByTripAdminIdCBBean;

public interface IStudentUpData {

    /**
     * The address, birthday and stuGoHome positions differ from showQueryStudentInfo's order. All
     * are strings, so a mix-up still compiles.
     */
    void showInitStudentInfo(String stuName, String stuSex, String stuGrade, String stuClass, String stuAddress, String paName, String paPhone, String stuBirthday, String stuGoHome);

    /**
     * Here the birthday comes before the parent fields and the address comes last.
     */
    void showQueryStudentInfo(String stuName, String stuSex, String stuGrade, String stuClass, String stuBirthday, String paName, String paPhone, String stuAddress);

    void toastStudent(String message);

    void returnIntent(FindStudentsByTripAdminIdCBBean.DataBean dataBean);

    void clearStudentInfo();

    void newStudentSucceed();

    void onCancelLoadingDialog();
}
