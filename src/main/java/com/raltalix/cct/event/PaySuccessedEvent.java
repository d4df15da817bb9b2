package com.raltalix.cct.event;

/**
 * 支付成功事件
 */
public class PaySuccessedEvent {
}
