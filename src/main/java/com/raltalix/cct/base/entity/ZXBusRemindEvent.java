package com.raltalix.cct.base.entity;

/**
 * Posted when an arrival reminder has been given.
 */
public class ZXBusRemindEvent {
}
