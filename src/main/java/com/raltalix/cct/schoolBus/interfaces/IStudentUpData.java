package com.raltalix.cct.schoolBus.interfaces;

import raltalix.beans.callbackbeans.hera.schoolbus.FindStudentsByTripAdminIdCBBean;

public interface IStudentUpData {

    /**
     * Sex is given as the label text 男 or 女. All are strings, so a mix-up in order still
     * compiles.
     */
    void showInitStudentInfo(String idCard, String name, String phone, String underStation, String address, String patriarchName, String patriarchPhone, String sex, String stationId);

    /**
     * Same order as showInitStudentInfo without the ID card; here sex is the number as text, "0"
     * for boy.
     */
    void showQueryStudentInfo(String name, String phone, String underStation, String address, String patriarchName, String patriarchPhone, String sex, String stationId);

    void toastStudent(String message);

    void returnIntent(FindStudentsByTripAdminIdCBBean.DataBean dataBean);

    void clearStudentInfo();

    void newStudentSucceed();

    void onCancelLoadingDialog();
}
