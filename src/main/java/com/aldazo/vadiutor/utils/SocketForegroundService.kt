/*
 * Keeps the app in the foreground with a low-importance notification so work can continue while it
 * is in the background. Each start posts the notification and asks the system to recreate the
 * service if it is killed, and destruction removes the notification.
 */
package com.aldazo.vadiutor.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseApplication

class SocketForegroundService : Service() {
    /**
     * Binding is not supported; the service is used only through start requests.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(NOTIFICATION_ID, buildNotification())
        return START_STICKY
    }

    override fun onDestroy() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        val manager = getSystemService<NotificationManager?>(NotificationManager::class.java)
        manager?.cancel(NOTIFICATION_ID)
        super.onDestroy()
    }

    private fun buildNotification(): Notification {
        val channelId = "socket_service"

        // Creating a channel with an id that already exists updates that channel instead of adding
        // another, so building on every start leaves one channel.
        val channel = NotificationChannel(
            channelId,
            "Wifi Socket Service",
            NotificationManager.IMPORTANCE_LOW
        )
        getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        return NotificationCompat.Builder(this, channelId)
            .setContentTitle(
                BaseApplication.getInstance().resources.getString(R.string.wifi_transfer_data_notification)
            )
            .setSmallIcon(R.mipmap.ic_logo)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    companion object {
        /**
         * Shared by startForeground and the cancel in onDestroy, so both act on the same
         * notification.
         */
        const val NOTIFICATION_ID = 1001
    }

}
