package com.raltalix.cct.charteredBus.entity;

import java.io.Serializable;

/**
 * 退款信息：refundReason(退款原因) applyRefundTime(申请退款时间) refundCost(退款金额) status(12退款中，13已退款)
 */
public class JobRefundMessageDataRm implements Serializable
{
	private String refundReason;
	private String applyRefundTime;
	private String refundCost;
	private String status;
	public String getRefundReason() {
		return refundReason;
	}
	public String getApplyRefundTime() {
		return applyRefundTime;
	}
	public String getRefundCost() {
		return refundCost;
	}
	public String getStatus() {
		return status;
	}
}
