package com.raltalix.cct.base.geTui.model;

/**
 * 出租车订单被取消推送的内容，字段同 PushCancelOrderModel
 */
public class PushTaxiCancelOrderModel extends PushCancelOrderModel {
}
