/*
 * Holds shared constants used across the app: two interval values, int codes grouped in nested
 * classes, and string keys grouped by topic. Each nested class only groups values and has no
 * behaviour. Most values are final; the one that is not can be changed at runtime.
 */
package com.raltalix.cct.taxi.common;

public class CarpoolCommon {

    /**
     * Both interval constants are plain ints, 2000 here and 10000 below (written as 10 * 1000),
     * and this class attaches no unit to them.
     */
    public static final int LOCATION_INTERVAL_TWO = 2000;
    public static final int LOCATION_INTERVAL_TEN = 10 * 1000;
    public static final int COUNT_FIVE_HUNDRED = 500;
    /**
     * Not final, so any class can reassign it, and every later reader sees the new value instead
     * of 1000.
     */
    public static int count_thousand = 1000;

    /**
     * The four codes here are all different (2001, 2002, 2003, 3003), so a receiver can tell them
     * apart by value.
     */
    public static class mapForResult {
        public static final int POIRESULT = 2001;
        public static final int POI_START = 2002;
        public static final int POI_END = 2003;
        public static final int TIME_TABLE = 3003;
    }

    public static class mapTaxirufHand {
        public static final int HAND_CALLOUT = 987;
        public static final int HAND_COUNT_DOWN = 654;
    }

    /**
     * Each constant's value is the key text itself; USER_GPS_TIME is "gpsTime", not a copy of its
     * constant name.
     */
    public static class userInfo {
        public static final String USER_PHONE = "userPhone";
        public static final String IS_GUIDE_PAGES = "isGuidePages";
        public static final String USER_TYPE = "userType";
        public static final String APK_NAME = "apkName";
        public static final String USER_NICKNAM = "userNicknam";
        public static final String USER_SEX = "userSex";
        public static final String RECOMMEND_ID = "recommendId";
        public static final String USER_GPS_TIME = "gpsTime";
        public static final String IS_CIVIL_SERVANT = "isCivilServant";
    }

    public static class youRemindInfo {
        public static final String YOU_REMIND_ROADNO = "youRemindRoadNo";
        public static final String YOU_REMIND_ROADNAME = "youRemindRoadName";
        public static final String YOU_REMIND_CARNO = "youRemindCarNo";
    }

    public static class mapMarker {
        public static final String BUSMARKER = "busMarker";
    }

    public static class WxPayStatus {
        public static final String IS_WX_PAY_STATUS = "wxPayStatus";
    }

}
