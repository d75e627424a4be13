/*
 * Keeps a creation-ordered list of live activities, added in onActivityCreated and removed in
 * onActivityDestroyed, plus a count of started ones, all under the object's monitor. Queries
 * search the list from its newest end. The finish methods only call finish, so an activity stays
 * listed until its onActivityDestroyed runs.
 */
package com.aldazo.vadiutor.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.aldazo.vadiutor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's live activities, oldest first, kept by the lifecycle callbacks that the
 * application registers; the app is in the foreground while one of them is started.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> activities = new ArrayList<>();
    private int startedCount;

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized Activity getTopActivity() {
        // The most recently created activity still alive, or null when there is none.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends Activity> T getActivity(Class<T> clazz) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Exact class match, so a subclass of clazz is not found.
            if (activities.get(i).getClass() == clazz) return (T) activities.get(i);
        }
        return null;
    }

    public synchronized void finishActivity(Class<? extends Activity> clazz) {
        // Works on a copy, so a change to the list during the loop can't break the iteration.
        for (Activity a : new ArrayList<>(activities)) {
            if (a.getClass() == clazz) a.finish();
        }
    }

    /** Finishes every activity but those of the given classes. */
    public synchronized void finishAllActivities(Class<?>... keep) {
        // Compares exact classes; an empty keep list finishes every activity.
        List<Class<?>> kept = Arrays.asList(keep);
        for (Activity a : new ArrayList<>(activities)) {
            if (!kept.contains(a.getClass())) a.finish();
        }
    }

    public synchronized boolean isForeground() {
        // Counts onStart minus onStop. For example, A started (1), B started (2), A stopped (1) is
        // still foreground.
        return startedCount > 0;
    }

    /** Tells the user that this needs a connected device. */
    public void showTipConnectDevice() {
        ToastUtil.showToastShort(R.string.device_tip_connect_device);
    }

    @Override
    public synchronized void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public synchronized void onActivityStopped(@NonNull Activity activity) {
        // Never drops below zero, even on a stop without a counted start.
        if (startedCount > 0) startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(@NonNull Activity activity) {
        activities.remove(activity);
    }
}
