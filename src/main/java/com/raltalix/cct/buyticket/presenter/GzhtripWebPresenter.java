/*
 * Asks the backend, once and at construction, for the web page of app type "4" and passes the
 * outcome to the view. The constructor stores the view before initData runs, because the callback
 * reads that field. The callback ends in exactly one view call: the page URL when the page is
 * usable, or a message otherwise (the server's error text, the unavailability reason, or a
 * timed-out string on error).
 */
package com.raltalix.cct.buyticket.presenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.buyticket.interfaces.IGzhtripWeb;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.smalllogistics.FindAppWebPageCBBean;
import raltalix.beans.inputbeans.hera.smalllogistics.FindAppWebPageInput;

public class GzhtripWebPresenter {
    private IGzhtripWeb iGzhtripWeb;

    public GzhtripWebPresenter(IGzhtripWeb iGzhtripWeb) {
        this.iGzhtripWeb = iGzhtripWeb;
        initData();
    }

    private void initData() {
        FindAppWebPageInput findAppWebPageInput = new FindAppWebPageInput();
        findAppWebPageInput.setAppType("4");
        String phoneNO = CarpoolPreferences.getInstance().getUserPhone();
        // The stored phone number is sent; when it is null or empty, the application's user name
        // goes into the phone field instead.
        findAppWebPageInput.setPhone(CommonUtils.isEmptyOrNullString(phoneNO) ? TccApplication.getInstance().getUserName() : phoneNO);
        findAppWebPageInput.setCallback(new ModulesCallback<FindAppWebPageCBBean>(FindAppWebPageCBBean.class) {
            @Override
            public void onSuccess(FindAppWebPageCBBean findAppWebPageCBBean) {
                // A nonzero rc means the lookup failed, so only rmsg is shown; the rm payload is
                // read only when rc is 0.
                if (findAppWebPageCBBean.getRc() != 0) {
                    iGzhtripWeb.gzhtripToast(findAppWebPageCBBean.getRmsg());
                } else {
                    // A usableState of 1 loads appUrl; any other value shows the reason text.
                    if (findAppWebPageCBBean.getRm().getUsableState() == 1)
                        iGzhtripWeb.loadingGzhtripUrl(findAppWebPageCBBean.getRm().getAppUrl());
                    else iGzhtripWeb.gzhtripToast(findAppWebPageCBBean.getRm().getReason());
                }
            }

            @Override
            public void onError(int i, String s) {
                // Every error code and message maps to the same timed-out string.
                iGzhtripWeb.gzhtripToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        // Sends the input to the "findAppWebPage" handler of the "Hera" module; the outcome comes
        // back through the callback set above.
        TccApplication.getInstance().Scheduler("Hera", "findAppWebPage", findAppWebPageInput);
    }
}
