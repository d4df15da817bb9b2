package com.raltalix.cct.event;

/**
 * 刷新订单界面事件
 */
public class RefreshOrdersEvent {
}
