/*
 * Callbacks a view implements to receive admin order rows, toast text, a cancel-success signal and
 * a request to close its loading dialog.
 */
package com.raltalix.cct.schoolBus.interfaces;

import raltalix.beans.callbackbeans.hera.PageSchoolOrderByAdminCBBean;

import java.util.List;

public interface IAdminOrderList {
    void showListView(List<PageSchoolOrderByAdminCBBean.PageBean.ListBean> orderList);

    void showToastRemind(String toastRemind);

    void cancelSucceed();

    void onCancelLoadingDialog();
}
