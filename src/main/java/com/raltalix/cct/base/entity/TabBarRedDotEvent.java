package com.raltalix.cct.base.entity;

/**
 * Asks the bus map to refresh the red dot of the "my info" tab.
 */
public class TabBarRedDotEvent {
}
