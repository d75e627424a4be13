package com.aldazo.vadiutor.base;

import android.app.Application;

import com.aldazo.vadiutor.utils.ActivityStackManager;

/**
 * The application base: holds the running instance and tracks the activity stack.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public BaseApplication() {
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
    }
}
