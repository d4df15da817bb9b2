package com.raltalix.cct.event;

/**
 * 跳转到包车的订单详情界面
 */
public class GoToCharteredBusOrderEvent {
}
