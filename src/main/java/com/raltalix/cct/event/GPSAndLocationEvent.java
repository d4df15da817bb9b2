package com.raltalix.cct.event;

/**
 * 判断是否开启GPS定位
 */
public class GPSAndLocationEvent {
}
