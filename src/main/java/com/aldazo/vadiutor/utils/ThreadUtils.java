package com.aldazo.vadiutor.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler.
 */
public class ThreadUtils {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getUiThreadHandler() {
        return UI_HANDLER;
    }

    public static void postOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }
}
