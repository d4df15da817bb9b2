package com.raltalix.cct.event;

/**
 * 获取当前位置事件
 */
public class GetCurrentLocationEvent {

}
