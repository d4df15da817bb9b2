/*
 * Integer codes marking a recent entry as bus line, POI, home or company.
 */
package com.raltalix.cct.base.common;

/**
 * 历史最近地点类型
 */
public class ZXBusRecordType {

    public static final int BUS_LINE = 1;
    public static final int POI = 2;
    public static final int HOME = 3;
    public static final int COMPANY = 4;

}
