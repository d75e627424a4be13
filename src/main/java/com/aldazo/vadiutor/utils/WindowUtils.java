package com.aldazo.vadiutor.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.aldazo.vadiutor.base.BaseApplication;

/**
 * Screen size in pixels, and whether the app runs on a tablet (smallest width 600dp or more).
 */
public class WindowUtils {

    public static boolean isTablet() {
        Configuration c = BaseApplication.getInstance().getResources().getConfiguration();
        return c.smallestScreenWidthDp >= 600;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
