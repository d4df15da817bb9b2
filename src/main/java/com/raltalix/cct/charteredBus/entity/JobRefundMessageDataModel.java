/*
 * Serializable holder for a refund message. It carries a string rc, a refund detail object and an
 * rm object, and each is exposed through a plain getter and setter pair with no validation.
 */
package com.raltalix.cct.charteredBus.entity;

import java.io.Serializable;

public class JobRefundMessageDataModel implements Serializable
{
	private String rc;
	private JobRefundMessageDataRefundDetail refundDetail;
	private JobRefundMessageDataRm rm;
	public String getRc() {
		return rc;
	}
	public void setRc(String rc) {
		this.rc = rc;
	}
	public JobRefundMessageDataRefundDetail getRefundDetail() {
		return refundDetail;
	}
	public void setRefundDetail(JobRefundMessageDataRefundDetail refundDetail) {
		this.refundDetail = refundDetail;
	}
	public JobRefundMessageDataRm getRm() {
		return rm;
	}
	public void setRm(JobRefundMessageDataRm rm) {
		this.rm = rm;
	}
}
