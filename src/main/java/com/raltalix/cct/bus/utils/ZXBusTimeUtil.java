/*
 * Formats and compares dates for display. getTime and long2DateString render a timestamp as a
 * relative label plus "HH:mm", with getDate choosing the label. The other methods parse date
 * strings in three fixed patterns, scale an int by 1000, compute an age in whole years, and test
 * whether a date lies after the current moment. Each method builds its own SimpleDateFormat, so no
 * formatter state is shared between calls.
 */
package com.raltalix.cct.bus.utils;

import android.annotation.SuppressLint;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ZXBusTimeUtil {
    @SuppressLint("SimpleDateFormat")
    public static String getDate(String dateTime, String dateTime2, String dateTime3) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String mNowTime = formatter.format(new Date());
        String getNowTimeYear = mNowTime.substring(0, 4);
        String getNowTimeMonth = mNowTime.substring(5, 7);
        String getNowTimeDay = mNowTime.substring(8, 10);
        String result = "今天";
        int year = Integer.parseInt(getNowTimeYear) - Integer.parseInt(dateTime);
        int month = Integer.parseInt(getNowTimeMonth) - Integer.parseInt(dateTime2);
        int day = Integer.parseInt(getNowTimeDay) - Integer.parseInt(dateTime3);
        if (year > 0) {
            result = dateTime + "年" + dateTime2 + "月";
        } else if (month > 0) {
            result = dateTime2 + "月" + dateTime3 + "日";
        } else if (day > 0) {
            result = dateTime2 + "月" + dateTime3 + "日";
        }
        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String a = null;
        try {
            String full = format.format(new Timestamp(time));
            // Characters 11 to 16 of "yyyy-MM-dd HH:mm:ss" are "HH:mm"; the label from getDate
            // goes in front, giving for example "今天" followed by the time.
            a = full.substring(11, 16);

            String year = full.substring(0, 4);
            String month = full.substring(5, 7);
            String day = full.substring(8, 10);

            a = getDate(year, month, day) + a;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return a;
    }

    public static long IntToLong(int i) {
        // The value is widened before the multiplication, so 3,000,000 becomes 3,000,000,000
        // without int overflow.
        long result = (long) i;
        result *= 1000;
        return result;
    }

    /**
     * 开始时间对应的long型
     *
     * @param dateStr
     * @return
     * @throws Exception
     */
    public static long dateStr2long(String dateStr, int type) throws Exception {
        long time = 0;
        // A type other than 0, 1 or 2 returns 0; a parse failure is thrown to the caller.
        if (type == 0) {
            time = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").parse(dateStr.toString()).getTime();
        } else if (type == 1) {
            time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(dateStr.toString()).getTime();
        } else if (type == 2) {
            time = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").parse(dateStr.toString()).getTime();
        }
        return time;
    }

    /**
     * <br>功能简述:long转String
     *
     * @param format
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String long2DateString(long time, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        String a = null;
        try {
            String full = dateFormat.format(new Timestamp(time));
            // These substring positions assume the output layout of "yyyy-MM-dd HH:mm:ss"; a
            // format whose output is shorter than 16 characters throws here, which is caught, so
            // the method returns null.
            a = full.substring(11, 16);

            String year = full.substring(0, 4);
            String month = full.substring(5, 7);
            String day = full.substring(8, 10);

            a = getDate(year, month, day) + a;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return a;
    }

    /**
     * <br>功能简述: 根据出生日期获得年龄
     */
    @SuppressLint("SimpleDateFormat")
    public static String getUserAge(String birthday) {

        Date curDate = new Date();

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        long age = 0;

        try {
            Date birthdayDate = df.parse(birthday);
            // Whole days are divided by 365, so 3650 days gives 10. A parse failure leaves the age
            // at 0, and a birthday in the future is clamped to 0, giving "0岁".
            age = (curDate.getTime() - birthdayDate.getTime()) / (1000 * 60 * 60 * 24) / 365;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (age < 0) age = 0;

        return age + "岁";

    }

    /**
     * <br>功能简述:判断时间是否再当前时间之后
     *
     * @param dateStr
     * @param dateformate
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isBeyondToday(String dateStr, String dateformate) {
        boolean result = false;
        DateFormat format = new SimpleDateFormat(dateformate);
        Date d = null;
        Calendar calendar = Calendar.getInstance();
        try {
            d = format.parse(dateStr);
            // If parsing fails, the calendar keeps its creation time, which is not after the "now"
            // taken later, so the result is false.
            calendar.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        result = isBeyondToday(calendar);

        return result;
    }

    /**
     * <br>功能简述: 判断是否比当前时间大
     *
     * @param time
     * @return
     */
    public static boolean isBeyondToday(Calendar time) {
        boolean result = false;

        Calendar now = Calendar.getInstance();
        result = now.before(time);

        return result;
    }

}
