package com.raltalix.cct.base.utils;

import com.raltalix.cct.base.common.ZXCommon;

import java.util.Locale;

/**
 * Readable texts for route durations and distances.
 */
public class AMapUtil {

    /** 45 gives "45秒", 300 gives "5分钟", 3900 gives "1小时5分钟". */
    public static String getFriendlyTime(int second) {
        if (second < 60) {
            return Math.max(second, 0) + "秒";
        }
        if (second < 3600) {
            return second / 60 + "分钟";
        }
        return second / 3600 + "小时" + (second % 3600) / 60 + "分钟";
    }

    /** 850 gives "850米", 1520 gives "1.5千米". */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter < 1000) {
            return Math.max(lenMeter, 0) + ZXCommon.LENGTH;
        }
        return String.format(Locale.CHINA, "%.1f", lenMeter / 1000f) + ZXCommon.DISTANCE;
    }
}
