package com.raltalix.cct.base.utils;

import android.content.Context;

/**
 * Values shared by the order evaluation screens.
 */
public class OrderUtils {

    /** Extra "backto": where the evaluation screen returns to when it closes. */
    public static final int BACK_GO_TO_MAIN = 1;
    public static final int BACK_GO_TO_ORDER_LIST = 2;

    /** Tags offered for 4 and 5 stars. */
    public static final String[] satisfyEvluate = {"服务态度不错", "车技一流", "司机很准时", "车子很干净"};

    /** Tags offered for 1 to 3 stars. */
    public static final String[] noSatisfyEvluate = {"车牌与软件显示不合", "服务态度太差", "开车打电话", "擅长急刹", "该洗车了", "超速", "超员"};

    private static final String[] LEVEL_NAMES = {"", "非常不满意", "不满意", "一般", "满意", "非常满意"};

    /** The word for a star level, e.g. 4 gives "满意"; "" outside 1 to 5. */
    public static String ParseEvluateValue(int level, Context context) {
        if (level < 0 || level >= LEVEL_NAMES.length) {
            return "";
        }
        return LEVEL_NAMES[level];
    }
}
