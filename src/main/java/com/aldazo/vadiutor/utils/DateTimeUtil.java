package com.aldazo.vadiutor.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting and comparison helpers
 */
public class DateTimeUtil {

    /**
     * SimpleDateFormat is not thread-safe, so each method builds its own instance from these
     * patterns.
     */
    static final String DATEFORMAT_COMM = "yyyy-MM-dd HH:mm:ss";
    static final String DATEFORMAT_DAY = "yyyy-MM-dd";
    static final String DATEFORMAT_MONTH = "yyyy-MM";
    static final String DATEFORMAT_COM_HOUR = "yyyy-MM-dd HH";
    static final String DATEFORMAT_COM_YYMMDDHHMM ="yyyyMMddHHmm";
    static final String DATEFORMAT_COM_YYMMDDHHMMSS ="yyyyMMddHHmmss";
    static final String DATEFORMAT_COM_YYMMDD_HHMM="yyyy-MM-dd HH:mm";
    static final String DATEFORMAT_DAY_INT = "yyyyMMdd";
    static final String DATEFORMAT_HOUR_MIN = "HH:mm";
    static final String DATEFORMAT_HOUR_MIN_S = "HH:mm:ss";

    /** millisecond in a day */
    public static final long DAY_IN_MILLISECOND = 24 * 3600 * 1000;

    public static final long DAY_IN_MIN = 24 * 60;

    /**
     * Fixed 30-day month is 2,592,000,000 ms. DAY_IN_MILLISECOND is long, so this product does not
     * overflow int.
     */
    public static final long MONTH_IN_MILLISECOND = DAY_IN_MILLISECOND * 30;


    /**
     * date 2 string
     *
     * @param date
     * @return yyyy-MM-dd String
     */
    public static String date2StrOnDay(Date date) {
        // Uses the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT_DAY);
        return sdf.format(date);
    }

    /**
     * @return true while today is on or before the fixed end date
     */
    public static boolean isDateFinish(){
        // Compared at day granularity, so this stays true through the whole end date and turns
        // false the next day.
        String startTimeStr = date2StrOnDay(new Date());

        String endTimeStr    = "2025-08-15";

        boolean isStartBeforeEnd = isStartBeforeEnd(startTimeStr, endTimeStr);
        LogUtils.d("提示", "----------当前的时间为-------------startTimeStr---> "+startTimeStr+"------endTimeStr----> "+endTimeStr+"----isStartBeforeEnd-----> "+isStartBeforeEnd);

        return isStartBeforeEnd;
    }

    /**
     * Is the start time not later than the end time?
     *
     * @param startTimeStr start time
     * @param endTimeStr   end time
     * @return true: start time is before or equal to end time; false: otherwise or unparsable
     */
    public static boolean isStartBeforeEnd(String startTimeStr, String endTimeStr) {
        Date startTime = str2Date(startTimeStr);
        Date endTime = str2Date(endTimeStr);
        // If either string fails to parse, the result is false.
        return startTime != null && endTime != null && startTime.getTime() <= endTime.getTime();
    }

    /**
     * String to date
     *
     * @param dateStr dateStr
     * @return Date
     */
    public static Date str2Date(String dateStr) {
        Date date = null;

        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        // Try full date-time first, then fall back to day format
        SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT_COMM);
        // Parsing is lenient by default, so out-of-range fields roll over instead of failing. A
        // plain "yyyy-MM-dd" string fails here and falls to the day format.
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            sdf = new SimpleDateFormat(DATEFORMAT_DAY);
            try {
                date = sdf.parse(dateStr);
            } catch (ParseException e1) {
                // When both formats fail, date stays null.
                e1.printStackTrace();
            }
        }

        return date;
    }
}
