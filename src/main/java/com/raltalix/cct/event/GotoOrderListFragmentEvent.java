package com.raltalix.cct.event;

/**
 * 跳转到订单列表事件
 */
public class GotoOrderListFragmentEvent {
}
