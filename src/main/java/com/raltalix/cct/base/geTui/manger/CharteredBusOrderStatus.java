/*
 * Process-wide dispatcher for chartered-bus order changes. getInstance creates the single instance
 * lazily. Screens register through setCharteredBusListener, and each notification method then
 * calls the matching callback on every registered listener, in registration order. No method here
 * removes a listener, so each one stays referenced until a newer listener of the same class
 * replaces it.
 */
package com.raltalix.cct.base.geTui.manger;

import java.util.ArrayList;
import java.util.List;

/**
 * 包车订单状态变化的分发：支付、取消等结果通知给已注册的订单列表回调
 */
public class CharteredBusOrderStatus {

	/**
	 * Registered listeners, at most one per concrete class, called in registration order.
	 */
	private List<ICharteredBusOrderStatus> listeners;

	private static CharteredBusOrderStatus cInstance;

	private CharteredBusOrderStatus() {
		listeners = new ArrayList<>();
	}

	public static CharteredBusOrderStatus getInstance() {
		if (cInstance == null) {
			synchronized (CharteredBusOrderStatus.class) {
				if (cInstance == null) {
					cInstance = new CharteredBusOrderStatus();
				}
			}
		}
		return cInstance;
	}

	/**
	 * A listener of the same concrete class replaces the one registered before it.
	 */
	public void setCharteredBusListener(ICharteredBusOrderStatus listener) {
		// Walks from the end so that remove(i) does not shift entries still to be checked;
		// matching compares fully qualified class names.
		for (int i = listeners.size() - 1; i >= 0; i--) {
			if (listeners.get(i).getClass().getName().equals(listener.getClass().getName())) {
				listeners.remove(i);
			}
		}
		listeners.add(listener);
	}

	/**
	 * 订单已取消
	 */
	public void charteredBusCancel(String orderId) {
		// Iterates over a copy, so a listener that registers another listener during the call
		// cannot cause a ConcurrentModificationException on the live list.
		for (ICharteredBusOrderStatus listener : new ArrayList<>(listeners)) {
			listener.onCharteredBusCancel(orderId);
		}
	}

	/**
	 * 线下付款的订单已取消
	 */
	public void charteredBusOfflinePaymentCancel(String orderId) {
		for (ICharteredBusOrderStatus listener : new ArrayList<>(listeners)) {
			listener.onCharteredBusOfflinePayMentCancel(orderId);
		}
	}

	/**
	 * 订单已选择线下付款
	 */
	public void charteredBusOfflinePayment(String orderId) {
		for (ICharteredBusOrderStatus listener : new ArrayList<>(listeners)) {
			listener.onCharteredBusOfflinePayment(orderId);
		}
	}

	/**
	 * 所有订单重新加载
	 */
	public void onOrderRefreshAlls() {
		for (ICharteredBusOrderStatus listener : new ArrayList<>(listeners)) {
			listener.onOrderRefreshAll();
		}
	}

	public interface ICharteredBusOrderStatus {
		void onCharteredBusCancel(String rdrcId);

		void onCharteredBusOfflinePayMentCancel(String rdrcId);

		void onCharteredBusOfflinePayment(String rdrcId);

		void onOrderRefreshAll();
	}
}
