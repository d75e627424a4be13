/*
 * Plain started service: startService stores two callbacks in its companion and starts it, and
 * stopService stops it.
 */
package com.aldazo.vadiutor.fragment.press.transfocus

import android.app.NotificationManager
import android.app.Service
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.IBinder

class HidService2 : Service() {

    private val TAG = "Hid Service"
    private val CHANNEL = "hid_channel"
    private val CHANNEL_ID = 49664


    private var mNotificationManager: NotificationManager? = null
    private var clipboardManager: ClipboardManager? = null

    /**
     * 是否已经启动服务
     */
    private var isForeground = false

    private var isInitSocket = false

    companion object {
        /**
         * Companion fields, so each startService call replaces the values from the previous one.
         */
        private var startCallback: ((HidService2)->Unit)? = null
        private var dialogDismissCallback: (()->Unit)? = null

        fun bind() {
        }

        @JvmStatic
        fun startService(context: Context, startCallback: ((HidService2)->Unit)? = null, dialogDismissCallback: (()->Unit)? = null) {
            HidService2.startCallback = startCallback
            HidService2.dialogDismissCallback = dialogDismissCallback
            // Uses plain startService, unlike HidService, so it is never required to call
            // startForeground.
            context.startService(Intent(context, HidService2::class.java))
        }

        @JvmStatic
        fun stopService(context: Context) {
            context.stopService(Intent(context, HidService2::class.java))
        }
    }

    /**
     * Returning null means bindService cannot bind to this service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
    }

}
