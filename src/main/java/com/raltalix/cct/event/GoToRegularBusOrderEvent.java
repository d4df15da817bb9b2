package com.raltalix.cct.event;

/**
 * 跳转到班车定制列表
 */
public class GoToRegularBusOrderEvent {

}
