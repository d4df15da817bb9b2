package com.raltalix.cct.event;

/**
 * 跳转到订单tab的事件
 */
public class ChangedToOrderTabEvent {
}
