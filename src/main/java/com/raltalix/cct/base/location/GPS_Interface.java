package com.raltalix.cct.base.location;

/**
 * Gps打开状态的监听
 */
public interface GPS_Interface {
    /**
     * 获取Gps开关状态
     * @param flag Gps是否打开
     */
    void gpsSwitchState(boolean flag);
}
