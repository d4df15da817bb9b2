package com.raltalix.cct.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses dates with fixed patterns.
 */
public class DateTimeAndroidUtil {

    public enum DatePattern {
        /** e.g. 2019-05-01 08:30:00 */
        ALL_TIME("yyyy-MM-dd HH:mm:ss");

        private final String value;

        DatePattern(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static String getNowDate(DatePattern pattern) {
        return new SimpleDateFormat(pattern.getValue(), Locale.CHINA).format(new Date());
    }

    /** Null when the text is null or does not match the pattern. */
    public static Date stringToDate(String text, DatePattern pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern.getValue(), Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
