/*
 * Groups one shared integer status constant with an enum of two phone kinds.
 */
package com.raltalix.cct.charteredBus.common;

public class CharteredBusEnum {


    public static final int HAVE_EVALUATION = 3000;//已评价

    public enum userDialType {
        DRIVER_PHONE,
        COMPANY_PHONE
    }

}
