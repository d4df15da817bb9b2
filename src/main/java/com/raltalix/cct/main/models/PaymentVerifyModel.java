package com.raltalix.cct.main.models;

/**
 * 平安支付结果回传
 */
public class PaymentVerifyModel {

}
