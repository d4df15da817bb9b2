package com.raltalix.cct.event;

/**
 * 跳到班车订单列表界面
 */
public class GoToCustomBusOrderListEvent {
}
