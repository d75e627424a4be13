/*
 * Publishes app-wide messages on LiveEventBus channels. Activity lifecycle changes share one
 * status channel, and the posted string says whether the activity was resumed or stopped. A
 * separate channel carries a callback used to obtain a mind map bitmap.
 */
package com.aldazo.vadiutor.utils;

import android.graphics.Bitmap;

import com.jeremyliao.liveeventbus.LiveEventBus;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public class EventActions {

    public static final String ACTION_APP_ACTIVITY_STATUS = "action_app_activity_status";
    public static final String ACTION_APP_ACTIVITY_RESUMED = "action_app_activity_resumed";
    public static final String ACTION_APP_ACTIVITY_STOPPED = "action_app_activity_stopped";

    public static final String EVENT_KEY_HOME_NAV_BAR_STATUS = "event_key_home_nav_bar_status";

    public static final String GET_MINDMAP_BITMAP = "get_mindmap_bitmap";

    /** Posts that the app activity was resumed */
    public static void postAppActivityResumed() {
        var event = LiveEventBus.get(ACTION_APP_ACTIVITY_STATUS);
        event.post(ACTION_APP_ACTIVITY_RESUMED);
    }

    /** Posts that the app activity was stopped */
    public static void postAppActivityStopped() {
        var event = LiveEventBus.get(ACTION_APP_ACTIVITY_STATUS);
        event.post(ACTION_APP_ACTIVITY_STOPPED);
    }

    /**
     * Posts the function itself as the payload, not a bitmap. A caller only gets a bitmap when a
     * listener on this channel invokes the function with a callback that accepts one.
     */
    public static void getMindmapBitmap(final Function1<Function1<Bitmap, Unit>, Unit> funcInvokeBitmap) {
        var event = LiveEventBus.get(GET_MINDMAP_BITMAP);
        event.post(funcInvokeBitmap);
    }
}
