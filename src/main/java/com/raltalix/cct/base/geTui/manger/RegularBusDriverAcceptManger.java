/*
 * Forwards a driver-accepted push to the single listener set through setDriverAccptListener; a
 * later set replaces it, and setting null stops delivery.
 */
package com.raltalix.cct.base.geTui.manger;

import com.raltalix.cct.base.utils.CommonUtils;

/**
 * 司机接受定制公交呼叫的推送，交给正在等待接单的页面
 */
public class RegularBusDriverAcceptManger {

	private static RegularBusDriverAcceptManger instance;

	private IDriverAcceptOrder driverAcceptOrder;

	public static RegularBusDriverAcceptManger getInstance() {
		if (instance == null) {
			synchronized (RegularBusDriverAcceptManger.class) {
				if (instance == null) {
					instance = new RegularBusDriverAcceptManger();
				}
			}
		}
		return instance;
	}

	public void driverAcceptOrderPush(String orderId) {
		// Does nothing unless a listener is set and the order id passes the
		// CommonUtils.isEmptyOrNullString check.
		if (driverAcceptOrder != null && !CommonUtils.isEmptyOrNullString(orderId)) {
			driverAcceptOrder.driverAcceptOrder(orderId);
		}
	}

	public void setDriverAccptListener(IDriverAcceptOrder driverAcceptOrder) {
		this.driverAcceptOrder = driverAcceptOrder;
	}

	public interface IDriverAcceptOrder {
		void driverAcceptOrder(String orderId);
	}
}
