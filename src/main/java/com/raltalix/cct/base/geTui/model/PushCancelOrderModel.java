/*
 * Serializable bean of a driver-cancel push. Its four string fields are filled through setters and
 * read by RegularBusDriverCancelOrderManger for the notification text and the cancel dialog, which
 * shows createTime cut to 16 characters.
 */
package com.raltalix.cct.base.geTui.model;

import java.io.Serializable;

/**
 * 司机取消订单推送的内容
 */
public class PushCancelOrderModel implements Serializable {
	// 订单id
	private String orderId;
	// 出发地
	private String startAddr;
	// 目的地
	private String endAddr;
	// 下单时间 yyyy-MM-dd HH:mm:ss
	private String createTime;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getStartAddr() {
		return startAddr;
	}

	public void setStartAddr(String startAddr) {
		this.startAddr = startAddr;
	}

	public String getEndAddr() {
		return endAddr;
	}

	public void setEndAddr(String endAddr) {
		this.endAddr = endAddr;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
