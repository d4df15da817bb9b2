package com.raltalix.cct.schoolBus.interfaces;

import raltalix.beans.callbackbeans.hera.PageSchoolOrderByAdminCBBean;

import java.util.List;

/**
 * Callbacks for the admin order list screen, given one page of list beans.
 */
public interface IAdminOrderList {
    void showListView(List<PageSchoolOrderByAdminCBBean.PageBean.ListBean> music_list);

    void showToastRemind(String toastRemind);

    void cancelSucceed();

    void onCancelLoadingDialog();
}
