package com.raltalix.cct.base.entity;

/**
 * Posted when the bus-account profile has changed.
 */
public class ZXBusUpdateMasterInfoEvent {
}
