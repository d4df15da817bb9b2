/*
 * Holds one order id behind a plain getter and setter.
 */
package com.raltalix.cct.base.geTui.model;

public class PushAcceptTaxiModel {
	// 订单id
	private String OrderId;

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	
}
