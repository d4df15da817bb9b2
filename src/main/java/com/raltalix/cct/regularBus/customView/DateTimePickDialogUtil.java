package com.raltalix.cct.regularBus.customView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Current time and conversions between date texts and timestamps. Two text forms are in use:
 * "yyyy年MM月dd日 HH:mm:ss" (currentDate / date2TimeStamp) and "yyyy-MM-dd HH:mm", the form the
 * date pickers fill in (currentDates / date2TimeStamps / dateToTimeStamp).
 */
public class DateTimePickDialogUtil {

    private static final String FULL_PATTERN = "yyyy年MM月dd日 HH:mm:ss";
    private static final String PICKER_PATTERN = "yyyy-MM-dd HH:mm";

    /** Now, in milliseconds. */
    public static long getTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Now as "yyyy年MM月dd日 HH:mm:ss". */
    public static String currentDate() {
        return format(FULL_PATTERN);
    }

    /** Now as "yyyy-MM-dd HH:mm". */
    public static String currentDates() {
        return format(PICKER_PATTERN);
    }

    /** Milliseconds of a "yyyy年MM月dd日 HH:mm:ss" text; 0 when it does not match. */
    public static long date2TimeStamp(String time) {
        return parse(time, FULL_PATTERN);
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm" text; 0 when it does not match. */
    public static long date2TimeStamps(String time) {
        return parse(time, PICKER_PATTERN);
    }

    /** Seconds of a "yyyy-MM-dd HH:mm" text; 0 when it does not match. */
    public static long dateToTimeStamp(String time) {
        return parse(time, PICKER_PATTERN) / 1000;
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(getTimeMillis()));
    }

    private static long parse(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
