/*
 * Asks the Hera module's findAppWebPage service for the web page of a travel category and reports
 * the outcome to an ITravel view. The view gets a URL to load when the page is usable, and a
 * message to show otherwise.
 */
package com.raltalix.cct.travel.presenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.cct.travel.interfaces.ITravel;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.smalllogistics.FindAppWebPageCBBean;
import raltalix.beans.inputbeans.hera.smalllogistics.FindAppWebPageInput;

public class TravelPresenter {
	private ITravel iTravel;

	public TravelPresenter(ITravel iTravel) {
		this.iTravel = iTravel;
	}

	public void initData(final String content) {
		FindAppWebPageInput input = new FindAppWebPageInput();
		// The label maps to an app type: 酒店 gives 6, 旅游 gives 7, and anything else gives 8.
		// content must not be null.
		if (content.equals("酒店")) {
			input.setAppType("6");
		} else if (content.equals("旅游")) {
			input.setAppType("7");
		} else {
			input.setAppType("8");
		}
		// The stored carpool phone is preferred; when it is empty or null, the application's user
		// name is sent instead.
		String phone = CarpoolPreferences.getInstance().getUserPhone();
		if (CommonUtils.isEmptyOrNullString(phone)) {
			phone = TccApplication.getInstance().getUserName();
		}
		input.setPhone(phone);
		input.setCallback(new ModulesCallback<FindAppWebPageCBBean>(FindAppWebPageCBBean.class) {

			@Override
			public void onSuccess(FindAppWebPageCBBean cbBean) {
                // A nonzero rc is a failure carrying rmsg. With rc 0, the page loads only when
                // usableState is 1; otherwise the reason is shown.
                if (cbBean.getRc() != 0) {
                    iTravel.taravelToast(cbBean.getRmsg());
                }else{
                	if ((cbBean.getRm().getUsableState()) == 1) {
                		iTravel.loadingTaravelUrl(cbBean.getRm().getAppUrl());
					}else {
						iTravel.taravelToast(cbBean.getRm().getReason());
					}
                }
            }

			@Override
			public void onError(int code, String error) {
				// Every transport error shows the generic timed-out string rather than the error
				// text.
				iTravel.taravelToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));

			}
		});
		TccApplication.getInstance().Scheduler("Hera", "findAppWebPage", input);
	}

}
