package com.aldazo.vadiutor.utils;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for records and a guard against repeated clicks.
 */
public class TimeUtils {

    private static final long FAST_CLICK_MS = 1000;
    private static long lastClickTime;
    private static long lastClickTime2;

    /** True when the previous click was less than a second ago. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        if (!fast) lastClickTime = now;
        return fast;
    }

    /** True when the previous click was less than intervalMs ago. */
    public static synchronized boolean isFastClick2(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime2 < intervalMs;
        if (!fast) lastClickTime2 = now;
        return fast;
    }

    /** Seconds as HH:mm:ss. */
    public static String secondsToHMS(long seconds) {
        if (seconds < 0) seconds = 0;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String formatTimestamp(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String ShowDateMonthToStr(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    public static String ShowDateMMToStr(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String getCollectTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** yyyyMMddHHmmss, the form of the records' file names. */
    public static String getCurrentDate3(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.UK).format(date);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
