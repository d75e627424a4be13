/*
 * Foreground service that shows a persistent notification while speech recognition is driven by a
 * floating window and by the string commands it receives as an Observer. Callers use startService,
 * which stores two callbacks in the companion, then starts the service in the foreground and binds
 * to it. onStartCommand creates the notification manager and floating window once, passes the
 * service to startCallback and posts the foreground notification only on the first start.
 * onChanged maps command strings to startRecord and stopRecord. These reach
 * TranslateWebSocketManager only when microphone permission is granted. onDestroy clears the
 * callbacks and cancels the notification.
 */
package com.aldazo.vadiutor.fragment.press.transfocus

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer

import com.aldazo.aichatmodule.utils.AudioRecorder
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.blankj.utilcode.util.LogUtils as f
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.velratia.translatemodule.TranslateWebSocketManager

class HidService : Service(), Observer<String> {

    /**
     * Also used as the notification channel name and appended to the notification title.
     */
    private val TAG = "Hid Service"
    private val CHANNEL = "hid_channel"
    /**
     * The same id is used for notify, startForeground and the cancel in onDestroy.
     */
    private val CHANNEL_ID = 49664


    private var mNotificationManager: NotificationManager? = null

    private var floatingWindow: FloatingWindow? = null

    /**
     * 是否已经启动服务
     */
    private var isForeground = false

    /**
     * Guards stopStandbyMode, which clears it after a successful stop; isInStandbyMode reads it
     * too.
     */
    private var isStandbyModeActive = false // 跟踪热备模式状态

    /**
     * Gets the state from the floating window's anyBtnChangeCallback; set up in onStartCommand and
     * nulled in onDestroy.
     */
    var callback: ((Int) -> Unit)? = null
    companion object {
        /**
         * Companion fields, so they outlive any one instance; each startService call overwrites
         * both, and onDestroy clears only startCallback.
         */
        private var startCallback: ((HidService)->Unit)? = null
        private var dialogDismissCallback: (()->Unit)? = null

        @JvmStatic
        fun startService(context: Context, connection: ServiceConnection, startCallback: ((HidService)->Unit)? = null, dialogDismissCallback: (()->Unit)? = null) {
            HidService.startCallback = startCallback
            HidService.dialogDismissCallback = dialogDismissCallback
            val intent = Intent(context, HidService::class.java)
            // On API 26+ a service started this way must call startForeground soon after, which
            // showNotification does on the first onStartCommand.
            context.startForegroundService(intent)
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }

        @JvmStatic
        fun stopService(context: Context) {
            val intent = Intent(context, HidService::class.java)
            context.stopService(intent)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    /**
     * "pause" is only logged, "resume" starts recognition again, and any value not listed is
     * ignored.
     */
    override fun onChanged(value: String) {
        if (TextUtils.equals(value, "start")) {
            startRecord()
        } else if (TextUtils.equals(value, "pause")) {
            f.d(TAG, "Received pause action")
        } else if (TextUtils.equals(value, "resume")) {
            f.d(TAG, "Received resume action")
            // 调用一次开始录音
            startRecord()
        } else if (TextUtils.equals(value, "stop")) {
            f.d(TAG, "Received stop action")
            stopRecord()
        }
    }

    // 使用Binder机制来实现外部类与内部类的交互，内部类继承自Binder，然后client端onServiceConnected的时候
    // 获取到内部类的引用，从而进行交互。
    open class LocalBinder : Binder()

    /**
     * LocalBinder has no members, so callers get the service instance through startCallback, not
     * through this binder.
     */
    val binder: IBinder = LocalBinder()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        f.d(TAG, "onStartCommand called ---> isForeground: $isForeground")
        if (mNotificationManager == null) {
            mNotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        if (floatingWindow == null) {
            // Created once per service instance. The lambda reads callback when a button changes,
            // so a callback set later is still used.
            floatingWindow = FloatingWindow.getInstance(this).apply {
                dismissCallback = dialogDismissCallback
                anyBtnChangeCallback = { state ->
                    callback?.invoke(state)
                }
            }
        }
        /**
         * Runs on every onStartCommand, so a repeated startService passes this service to the
         * newly stored callback.
         */
        startCallback?.invoke(this)
        if (!isForeground) {
            showNotification()
            isForeground = true
        }
        /**
         * The system will not recreate the service after killing it for memory.
         */
        return START_NOT_STICKY
    }

    fun setFloatingWindow(floatingWindow: FloatingWindow?) {
        this.floatingWindow = floatingWindow
    }

    fun getFloatingWindow(): FloatingWindow? {
        return floatingWindow
    }

    // 构建一个Notification
    private fun buildNotification(): Notification {
        return NotificationCompat.Builder(this, CHANNEL)
            .setContentTitle(getString(R.string.app_name) + " " + TAG)
            .setContentText("Use HID service to maintain normal use of functions.")
            .setSmallIcon(R.drawable.icon_logo_mindrec)
            .build()
    }

    // 创建一个NotificationChannel
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL, TAG, NotificationManager.IMPORTANCE_DEFAULT
        )
        mNotificationManager?.createNotificationChannel(channel)
    }

    // 显示Notification
    private fun showNotification() {
        f.d(TAG, "showNotification called")
        if (mNotificationManager == null) {
            mNotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (mNotificationManager == null) {
                f.e(TAG, "mNotificationManager is null. Cannot send notification.")
                return
            }
        }
        val notification = buildNotification()
        // The channel is created before notify because on API 26+ a notification posted to a
        // channel that does not exist is not shown.
        createNotificationChannel()
        // A failure in notify or startForeground is only logged; onStartCommand still sets
        // isForeground, so it is not tried again.
        try {
            mNotificationManager!!.notify(CHANNEL_ID, notification)
            startForeground(CHANNEL_ID, notification)
            f.d(TAG, "startForeground called")
        } catch (e: Exception) {
            f.e(TAG, "Error notifying: ${e.message}")
        }
    }

    private var clipboardManager: ClipboardManager? = null

    fun copyContent(tag: String, content: String) {
        if (null == clipboardManager) {
            this.clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        }
        // Clears the previous content in the clipboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            clipboardManager?.clearPrimaryClip()
        }
        // Creates a new text clip to put on the clipboard
        val clip = ClipData.newPlainText(tag, content)
        // Set the clipboard's primary clip.
        clipboardManager?.setPrimaryClip(clip)
    }


    ////////// Audio Recording Start /////////

    fun showFloatWindow() {
        floatingWindow?.show()
    }

    fun dismissFloatWindow() {
        floatingWindow?.dismiss()
    }

    /**
     * 开始录音
     */
    fun startRecord() {
        // Without RECORD_AUDIO the method returns silently, checked on the application context
        // each call. A null languageFrom or languageTo passes a null language code.
        if (!XXPermissions.isGranted(MyApp.getInst(), Permission.RECORD_AUDIO)) {
            return
        }
        // 开始语音识别
        TranslateWebSocketManager.getInstance().startAsr(
            RuntimeTransConfig.languageFrom?.iatLanguage,
            RuntimeTransConfig.languageTo?.iatLanguage,
            true)
    }

    /**
     * 停止录音
     */
    fun stopRecord() {
        if (!XXPermissions.isGranted(MyApp.getInst(), Permission.RECORD_AUDIO)) {
            return
        }
        TranslateWebSocketManager.getInstance().stopAsr()
    }



    /**
     * 开始热备模式
     */
    fun startStandbyMode() {
    }

    /**
     * 停止热备模式
     */
    fun stopStandbyMode() {
        // Does nothing unless the flag is set, so calling it from onDestroy is harmless when
        // standby never started.
        if (!isStandbyModeActive) {
            return
        }

        // The flag is cleared only after a successful stop, so after an exception a later call
        // tries again.
        try {
            AudioRecorder.getInstance().stopStandbyMode()
            isStandbyModeActive = false
            f.d(TAG, "stopStandbyMode: 热备模式已停止")
        } catch (e: Exception) {
            f.e(TAG, "stopStandbyMode: 停止失败 - ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 查询是否存在热备模式
     */
    fun isInStandbyMode(): Boolean {
        // True only when this service's flag and the recorder's own state both say standby.
        return isStandbyModeActive && AudioRecorder.getInstance().isInStandbyMode
    }

    ////////// Audio Recording End /////////

    /**
     * 停止服务
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.e(TAG, "onDestroy")
        stopStandbyMode()
        mNotificationManager?.cancel(CHANNEL_ID)
        isForeground = false
        callback = null
        // Clearing startCallback stops the companion from holding the caller's lambda after the
        // service ends; the next startService sets it again.
        startCallback = null
    }
}
