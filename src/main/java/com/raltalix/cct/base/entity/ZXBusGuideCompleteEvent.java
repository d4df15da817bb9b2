package com.raltalix.cct.base.entity;

/**
 * Posted when the user has paged through the bus map's first-run guide.
 */
public class ZXBusGuideCompleteEvent {
}
