/*
 * Runs tasks on one shared executor built by ThreadPollFactory, or sends them to the application's
 * main handler after a delay, and removes pending ones by their runnable.
 */
package com.aldazo.vadiutor.utils.thread;

import android.os.Message;

import com.aldazo.vadiutor.MyApp;
import com.aldazo.vadiutor.base.BaseApplication;
import com.aldazo.vadiutor.utils.LogUtils;

import java.util.concurrent.ExecutorService;

public class ThreadPoolUtil {

    private final static ExecutorService sThreadPool = ThreadPollFactory.getInstance().buildAppStoreExecutor();
    private static final String TAG="ThreadPoolUtil";
    public static void post(Runnable runnable){
        try {
            sThreadPool.execute(runnable);
        }catch (Exception e){
            // Exceptions from execute are logged rather than thrown, so the caller never sees them
            // and that task does not run.
            LogUtils.e(TAG,"post:error:",e);
        }

    }

    public static void postDelayed(final Runnable runnable,  long delayMillis ){
        Message m = Message.obtain();
        m.obj = runnable;
        ((MyApp)BaseApplication.getInstance()).mMainHandler.sendMessageDelayed(m, delayMillis);
    }


    /**
     * The runnable is used as the token, so pending messages whose obj is this runnable, as queued
     * by postDelayed, are removed.
     */
    public static void removeCallbacks(Runnable runnable){
        ((MyApp)BaseApplication.getInstance()).mMainHandler.removeCallbacksAndMessages(runnable);
    }



}
