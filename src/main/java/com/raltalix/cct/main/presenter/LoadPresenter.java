/*
 * Decides once, at construction, whether the stored session is incomplete by checking the user id
 * and token in TccApplication, and passes that result to the ILoadPage view.
 */
package com.raltalix.cct.main.presenter;

import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.main.interfaces.ILoadPage;

public class LoadPresenter {
    private ILoadPage iLoadPage;

    public LoadPresenter(ILoadPage loadPage) {
        this.iLoadPage = loadPage;
        // The check runs inside the constructor, so the view must already accept firstStart when
        // this presenter is created.
        queryUserStatus();
    }


    private void queryUserStatus(){
        // True when either value is null or empty; both must be present for false.
        boolean isQuanYuUser = CommonUtils.isEmptyOrNullString(TccApplication.getInstance().getUserId_2()) || CommonUtils.isEmptyOrNullString(TccApplication.getInstance().getToken());
        iLoadPage.firstStart(isQuanYuUser);
    }

}
