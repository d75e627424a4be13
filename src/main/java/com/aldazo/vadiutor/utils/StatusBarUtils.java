package com.aldazo.vadiutor.utils;

import android.app.Activity;

import androidx.core.view.WindowCompat;

/**
 * Status bar icons: dark icons on a light bar when dark is true, light icons otherwise.
 */
public class StatusBarUtils {

    public static void setStatusBarDark(Activity activity, boolean dark) {
        if (activity == null || activity.getWindow() == null) return;
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(dark);
    }
}
