package com.aldazo.vadiutor.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.aldazo.vadiutor.base.BaseApplication;

/**
 * Toasts through the application context, from any thread; an empty text shows nothing.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToastShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(int resId) {
        show(BaseApplication.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        if (TextUtils.isEmpty(text)) return;
        Runnable r = () -> Toast.makeText(BaseApplication.getInstance(), text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
