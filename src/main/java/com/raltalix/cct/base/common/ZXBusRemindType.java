package com.raltalix.cct.base.common;

/**
 * Which trip reminder is active; NONE turns reminders off.
 */
public enum ZXBusRemindType {
  GET_ON, //上车提醒
  GET_OF,//下车提醒
  NONE//不提醒
}
