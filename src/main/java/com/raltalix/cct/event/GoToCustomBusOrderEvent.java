package com.raltalix.cct.event;

/**
 * 跳转到班车订单
 */
public class GoToCustomBusOrderEvent {
}
