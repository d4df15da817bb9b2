/*
 * Forwards a driver-refused push to the single listener set by setDriverRefuseListener; each set
 * replaces the previous listener, and null stops delivery.
 */
package com.raltalix.cct.base.geTui.manger;

import com.raltalix.cct.base.utils.CommonUtils;

/**
 * 司机拒绝定制公交呼叫的推送，交给正在等待接单的页面
 */
public class RegularBusDriverRefuseManger {

	private static RegularBusDriverRefuseManger instance;

	private IRegularBusDriverRefuse driverRefuse;

	public static RegularBusDriverRefuseManger getInstance() {
		if (instance == null) {
			synchronized (RegularBusDriverRefuseManger.class) {
				if (instance == null) {
					instance = new RegularBusDriverRefuseManger();
				}
			}
		}
		return instance;
	}

	public void driverRefuseOrder(String orderId) {
		// Skips dispatch when no listener is set or the order id fails the
		// CommonUtils.isEmptyOrNullString check.
		if (driverRefuse != null && !CommonUtils.isEmptyOrNullString(orderId)) {
			driverRefuse.onDriverRefuseOrder(orderId);
		}
	}

	public void setDriverRefuseListener(IRegularBusDriverRefuse driverRefuse) {
		this.driverRefuse = driverRefuse;
	}

	public interface IRegularBusDriverRefuse {
		void onDriverRefuseOrder(String orderId);
	}
}
