/*
 * Keeps listeners for driver-side taxi order cancellations and the id of the order open on
 * RegularBusOrderMapActivity. setTaxiCancelOrder forwards a cancellation to every listener only
 * when that map screen is on top and the cancelled id equals openOrderId. The screen must set
 * openOrderId beforehand through setOpenOrderId.
 */
package com.raltalix.cct.base.geTui.manger;

import android.app.Activity;

import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.regularBus.activity.RegularBusOrderMapActivity;

import java.util.ArrayList;
import java.util.List;

public class TaxiDriverCancelOrderManger {

	private List<ITaxiOrderCancelOrderListener> cancelOrderList;

	private static TaxiDriverCancelOrderManger tinstance;

	private TaxiDriverCancelOrderManger() {
		cancelOrderList = new ArrayList<>();
	}

	public static TaxiDriverCancelOrderManger getInstance() {
		if (tinstance == null) {
			synchronized (TaxiDriverCancelOrderManger.class) {
				if (tinstance == null) {
					tinstance = new TaxiDriverCancelOrderManger();
				}
			}
		}
		return tinstance;
	}

	public void setTaxiCancelOrder(String orderId) {
		Activity activity = TccActivityManager.getInstance().getLastActivity();
		// Example: with openOrderId A and the map screen on top, a push for A reaches listeners. A
		// push for B, or any push while another screen is on top, is dropped.
		if (activity != null && activity.getClass().getName()
				.equals(RegularBusOrderMapActivity.class.getName()) && !CommonUtils.isEmptyOrNullString(openOrderId)
				&& openOrderId.equals(orderId)) {
			for (ITaxiOrderCancelOrderListener iCall : cancelOrderList) {
				iCall.onTaxiOrderCancel(orderId);
			}

		}
	}

	private String openOrderId; // 打开的订单

	public String getOpenOrderId() {
		return openOrderId;
	}

	public void setOpenOrderId(String openOrderId) {
		this.openOrderId = openOrderId;
	}

	public void setOrderCancelListener(ITaxiOrderCancelOrderListener iTaxiOrderCancelOrderListener) {
		for (int i = 0; i < cancelOrderList.size(); i++) {
			// A class-name match removes a listener of the same class registered earlier, then the
			// new one is appended.
			if (iTaxiOrderCancelOrderListener.getClass().getName().equals(cancelOrderList.get(i).getClass().getName())) {
				cancelOrderList.remove(i);
			}
		}
		cancelOrderList.add(iTaxiOrderCancelOrderListener);
	}

	public interface ITaxiOrderCancelOrderListener {
		void onTaxiOrderCancel(String orderId);
	}

}
