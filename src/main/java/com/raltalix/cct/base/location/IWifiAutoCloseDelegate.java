/*
 * Callback contract for a Context-bound delegate: a usability check, setup at service start, and
 * notifications on each locate success or failure.
 */
package com.raltalix.cct.base.location;

import android.content.Context;

/**
 * 关闭wifi功能&lt;br&gt;
 */

public interface IWifiAutoCloseDelegate {

	public boolean isUseful(Context context);

	public void initOnServiceStarted(Context context);

	public void onLocateSuccess(Context context, boolean bFromFail, boolean mbIsGrapWifiInfoThreadBusy);

	public void onLocateFail(Context context, int errorCode, boolean bFromFail, boolean mbIsGrapWifiInfoThreadBusy);

}
