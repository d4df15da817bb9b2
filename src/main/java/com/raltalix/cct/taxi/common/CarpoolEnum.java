/*
 * Groups small enums as nested types that name states and choices, such as UI refresh events,
 * route result kinds, order types and visibility or focus states. Callers compare these constants
 * instead of raw ints or strings.
 */
package com.raltalix.cct.taxi.common;

public class CarpoolEnum {

    public enum tipAndPresonSelect{
        TIP,PRESON
    }

    public enum UiRefresh {
        EVALUATE_SUCCEED, CANCEL_ORDER, STOP_MAP, USER_CANCEL
    }

    public enum routeResultType {
        IS_FIRST, USER_TO_DRIVER, CAR_TO_ENDADDRE
    }

    public enum orderType {
        TAXI, SONDERZUG, RENT_CAR
    }

    public enum orderItem {
        ORDER_ITEM_VSB, ORDER_ITEM_GONE
    }

    public enum mapSeraChPoi {
        POI_START, POI_END
    }

    public enum searchInfoDelete {
        DEL_VISBILTY, DEL_GONE, DEL_JUDGE
    }

    public enum searchInfoVsb {
        INFO_VISBILTY, INFO_GONE
    }

    public enum phoneDelete {
        deleteGone, deleteVisible, phoneClearFocus,codeInvalid,codeCorrect
    }
}
