/*
 * Handles two boarding pushes for custom-bus orders. orderGotOnBusInfoShow forwards the order id
 * to the single listener set by setOnRegularBusGotOn, and a later set replaces that listener.
 * noBoardingCarPrompt shows a reminder dialog over the most recent activity and does not use the
 * listener; with no tracked activity, it does nothing.
 */
package com.raltalix.cct.base.geTui.manger;

import android.app.Activity;
import android.view.View;

import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.customView.TaxiCancelDilog;

/**
 * 定制公交乘车推送：乘客已上车、乘客未上车提醒
 */
public class RegularBusDriverGotOnBusManger {

	private static RegularBusDriverGotOnBusManger instance;

	private IRegualrBusGotOnbusListener gotOnbusListener;

	public static RegularBusDriverGotOnBusManger getInstance() {
		if (instance == null) {
			synchronized (RegularBusDriverGotOnBusManger.class) {
				if (instance == null) {
					instance = new RegularBusDriverGotOnBusManger();
				}
			}
		}
		return instance;
	}

	/**
	 * 司机把订单置为已上车
	 */
	public void orderGotOnBusInfoShow(String orderId) {
		// Skips dispatch when no listener is set or the id fails the
		// CommonUtils.isEmptyOrNullString check.
		if (gotOnbusListener != null && !CommonUtils.isEmptyOrNullString(orderId)) {
			gotOnbusListener.onClickGotOnBus(orderId);
		}
	}

	/**
	 * 乘客未上车提醒，在当前页面提示
	 */
	public void noBoardingCarPrompt(String orderId, final String startAdd, final String endAdd, final String useTime) {
		final Activity activity = TccActivityManager.getInstance().getLastActivity();
		if (activity == null) {
			return;
		}
		// The dialog is built inside runOnUiThread, so the prompt can be triggered from a thread
		// other than the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final TaxiCancelDilog dialog = new TaxiCancelDilog(activity);
				dialog.setStartAddress(startAdd);
				dialog.setEndAddress(endAdd);
				// Shows the date and minutes only by cutting yyyy-MM-dd HH:mm:ss to 16 characters;
				// null or shorter text is used as is.
				dialog.setStartDate(useTime != null && useTime.length() > 16 ? useTime.substring(0, 16) : useTime);
				dialog.setMessage("您还未上车，请尽快到上车点乘车");
				dialog.setPositiveButton("知道了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
	}

	public void setOnRegularBusGotOn(IRegualrBusGotOnbusListener gotOnbusListener) {
		this.gotOnbusListener = gotOnbusListener;
	}

	public interface IRegualrBusGotOnbusListener {
		void onClickGotOnBus(String orderId);
	}
}
