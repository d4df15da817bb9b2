/*
 * Fetches an experience web page from the Hera module as soon as the presenter is constructed.
 * Depending on the answer, it either loads the returned URL in the view or shows a toast. Because
 * the constructor starts the request, the view passed in must already be able to handle callbacks.
 */
package com.raltalix.cct.schoolBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusExperience_P;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusExperience_V;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.smalllogistics.FindAppWebPageCBBean;
import raltalix.beans.inputbeans.hera.smalllogistics.FindAppWebPageInput;

public class SchoolBusExperiencePresenter implements ISchoolBusExperience_P {
    private ISchoolBusExperience_V iSchoolBusExperience_v;

    public SchoolBusExperiencePresenter(ISchoolBusExperience_V iSchoolBusExperience_v) {
        this.iSchoolBusExperience_v = iSchoolBusExperience_v;
        initData();
    }

    private void initData() {
        FindAppWebPageInput findAppWebPageInput = new FindAppWebPageInput();
        findAppWebPageInput.setAppType("9");
        String phone = CarpoolPreferences.getInstance().getUserPhone();
        // Uses the stored user phone, falling back to the application's user name when that phone
        // is null or empty.
        findAppWebPageInput.setPhone(CommonUtils.isEmptyOrNullString(phone) ? TccApplication.getInstance().getUserName() : phone);
        findAppWebPageInput.setCallback(new ModulesCallback<FindAppWebPageCBBean>(FindAppWebPageCBBean.class) {
            @Override
            public void onSuccess(FindAppWebPageCBBean o) {
                if (o.getRc() != 0) {
                    iSchoolBusExperience_v.experienceToast(o.getRmsg());
                } else {
                    // Only a usable state of exactly 1 loads the page; any other value shows the
                    // server's reason instead.
                    if (o.getRm().getUsableState() == 1) {
                        iSchoolBusExperience_v.loadingExperienceUrl(o.getRm().getAppUrl());
                    } else {
                        iSchoolBusExperience_v.experienceToast(o.getRm().getReason());
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                iSchoolBusExperience_v.experienceToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "findAppWebPage", findAppWebPageInput);
    }
}
