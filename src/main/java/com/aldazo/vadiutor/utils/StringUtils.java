package com.aldazo.vadiutor.utils;

import android.text.TextUtils;

import unnamed.HexUtil;

/**
 * Small string helpers.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    /** The UTF-8 text of bytes, as the device sends names. */
    public static String utf8Name(byte[] bytes) {
        return HexUtil.utf8Name(bytes);
    }

    /** A number in text, or 0 when it isn't one. */
    public static long strToLong(String s) {
        if (s == null) return 0;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
