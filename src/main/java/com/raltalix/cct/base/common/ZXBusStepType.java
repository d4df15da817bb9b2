package com.raltalix.cct.base.common;

/**
 * Kinds of step in a route plan; LINE_START and LINE_END mark the route ends rather than movement.
 */
public enum ZXBusStepType {
  WALK, //走路
  BUS, //乘坐公交
  LINE_START,//线路起点
  LINE_END//线路终点
}
