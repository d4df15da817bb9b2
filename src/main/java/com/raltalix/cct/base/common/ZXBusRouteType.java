/*
 * Integer route-type codes; the values used are 0, 2 and 3.
 */
package com.raltalix.cct.base.common;

/**
 * 路线类型
 */

public class ZXBusRouteType {

    public static final int BUS_DEFUAL = 0;

    public static final int BUS_LEASE_CHANGE = 2;

    public static final int BUS_LEASE_WALK = 3;

}
