package com.raltalix.cct.base.common;

/**
 * Location acquisition state; FORBID means GPS is switched off, not still waiting.
 */
public enum ZXBusGetGPSMode {
  WAIT, //正在获取GPS
  SET,//已经设置GPS
  FORBID//gps没有开启
}
