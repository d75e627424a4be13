/*
 * Tracks whether the device screen is off by setting a static flag from screen-on and screen-off
 * broadcasts, so other code can read it without a receiver instance.
 */
package com.aldazo.vadiutor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aldazo.vadiutor.utils.ActivityStackManager;

public class ScreenStateReceiver extends BroadcastReceiver {

    public static final String TAG = "ScreenStateReceiver";
    /**
     * Shared by all receiver instances, and reads as screen on until the first screen-off
     * broadcast arrives.
     */
    public static boolean isScreenOff = false;
    public boolean isAppForeground = false;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action leaves the flag unchanged.
        String action = intent.getAction();
        if(Intent.ACTION_SCREEN_ON.equals(action)){
            //屏幕亮
            isScreenOff = false;
        }else if(Intent.ACTION_SCREEN_OFF.equals(action)){
            new StringBuilder().append("Screen turned off    ")
                    .append(ActivityStackManager.getInstance().isForeground()).append("  /  ").append(isAppForeground);
            //屏幕灭
            isScreenOff = true;
        }
    }
}
