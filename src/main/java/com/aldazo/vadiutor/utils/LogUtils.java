/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into "null", so Log
 * never receives a null string.
 */
package com.aldazo.vadiutor.utils;

import android.util.Log;

/**
 * Logcat with a tag; the one-argument form logs under the default tag, and extra messages are
 * joined with a space.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String... msgs) {
        Log.i(tag, join(msgs));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    private static String join(String... msgs) {
        // Adds a space only between messages: ("a", "b") gives "a b", and no messages give an
        // empty string. A null element appears as "null".
        StringBuilder sb = new StringBuilder();
        for (String m : msgs) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(m);
        }
        return sb.toString();
    }
}
