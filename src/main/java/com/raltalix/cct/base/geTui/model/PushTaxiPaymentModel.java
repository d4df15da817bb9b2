/*
 * Serializable bean holding an order id and the amount due, both kept as strings exactly as set,
 * with no parsing or checking.
 */
package com.raltalix.cct.base.geTui.model;

import java.io.Serializable;

/**
 * 出租车司机发起线上支付推送的内容
 */
public class PushTaxiPaymentModel implements Serializable {
	// 订单id
	private String orderId;
	// 应付金额
	private String totalCost;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}
}
