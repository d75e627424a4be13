/*
 * Runs as a foreground service that hands a screen-capture MediaProjection to an audio recorder
 * and drives a speech recognition session through AudioAsrManager, with results shown in a
 * floating window. onCreate posts the foreground notification, subscribes to
 * "record_screen_action" strings on LiveEventBus, opens the socket and builds the floating window.
 * onStartCommand then turns the projection grant carried in the intent into the recorder's
 * MediaProjection. Bound clients reach the instance through ScreenRecordBinder to update the
 * window, and onDestroy releases each of these resources in turn.
 */
package com.aldazo.vadiutor.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bean.ai.TransLanguageData;
import com.aldazo.vadiutor.fragment.press.transfocus.OldAudioPlayerManager;
import com.aldazo.vadiutor.fragment.audioscreen.AudioAsrManager;
import com.aldazo.vadiutor.fragment.audioscreen.AudioScreenRecorder;
import com.aldazo.vadiutor.fragment.press.transfocus.HeaderUtils;
import com.aldazo.vadiutor.utils.GsonUtils;
import com.aldazo.vadiutor.utils.LanguageUtil;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.ToastUtil;
import com.blankj.utilcode.util.LogUtils;

import unnamed.ApiProvider;

import com.jeremyliao.liveeventbus.LiveEventBus;
import androidx.core.app.NotificationCompat;



import androidx.lifecycle.Observer;

/**
 * 屏幕录制服务
 */
public class ScreenRecordService extends Service implements Observer<String> {
    public final String logTag = "画中画";

    /**
     * Returned from onBind; clients cast it to ScreenRecordBinder and call getService to reach
     * this instance directly.
     */
    public final IBinder binder = new ScreenRecordBinder();
    /**
     * Assigned only in onStartCommand when the grant is accepted, and stopped and nulled in
     * onDestroy.
     */
    public MediaProjection mediaProjection;
    public static final String FOREGROUND_NOTIFICATION_CHANNEL_ID = "foreground_channel_id";
    /**
     * The same id is used for notify, startForeground and cancel, so one notification entry is
     * posted, promoted to foreground and removed on destroy.
     */
    public static final int FOREGROUND_NOTIFICATION_ID = 0xC00001;
    public NotificationManager notificationManager;
    public FloatingWindow floatWindow;

    /**
     * Stays null until a valid projection grant arrives, which is why onDestroy checks it before
     * release.
     */
    public AudioScreenRecorder audioScreenRecorder;
    protected String mCurrentPcmFilePath;

    public String pendingAction;
    public String pendingTitle;
    public String pendingContent;

    // 悬浮窗是否正在显示
    public boolean floatWindowVisible = false;

    /** 离开悬浮页 “确定” 事件监听 */
    public kotlin.jvm.functions.Function0<kotlin.Unit> exitFloatClickListener = null;

    public class ScreenRecordBinder extends Binder {
        public ScreenRecordService getService() {
            return ScreenRecordService.this;
        }
    }

    @androidx.annotation.Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(logTag, "[画中画服务] onCreate() 服务创建");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        // Runs first so startForeground is reached as soon as possible after the service is
        // created.
        showNotification();

        // observeForever has no lifecycle owner, so the matching removeObserver in onDestroy is
        // what stops the bus from holding this service after it is destroyed.
        LiveEventBus.get("record_screen_action", String.class).observeForever(this);

        // 初始化并连接WebSocket
        LogUtils.d(logTag, "[画中画服务] 初始化WebSocket连接...");
        
        // 打印WebSocket连接相关信息
        LogUtils.d(logTag, "[画中画服务] WebSocket凭证: URL=wss://service.example/ws/v1/translation, APPID=YOUR_APP_ID, TargetHost=service.example");
        
        // The socket is opened once per service creation; credentials come from ApiProvider and
        // headers from HeaderUtils.
        AudioAsrManager.getInstance().startSocket(this, "wss://service.example/ws/v1/translation",
            ApiProvider.get(".a"), 
            ApiProvider.get(".s"),
            "service.example",
            HeaderUtils.buildWebsocketHeader(1));

        // At this point exitFloatClickListener is still null because no client has bound yet;
        // showFloatWindow and setExitFloatOkClickListener apply the real listener later.
        initFloatWindow();

        LogUtils.d(logTag, "[画中画服务] onCreate()完成");
    }

    /**
     * 展示通知
     */
    private void showNotification() {
        LanguageUtil.setLanguage(this, "ScreenRecordService");
        LogUtils.d(logTag, "showNotification called");
        // Fallback for a manager that onCreate could not obtain; with no manager the service never
        // enters the foreground here.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                LogUtils.e(logTag, "mNotificationManager is null. Cannot send notification.");
                return;
            }
        }

        // 构建通知
        Notification notification = buildNotification();
        if (notification == null) {
            LogUtils.e(logTag, "Failed to build notification.");
            return;
        }

        // 创建通知渠道
        createNotificationChannel();

        // Failures from notify or startForeground are only logged, so onCreate still goes on to
        // open the socket and the window.
        try {
            // 发送通知
            notificationManager.notify(FOREGROUND_NOTIFICATION_ID, notification);

            // 1. 将服务设置为前台服务（必须立即调用）
            startForeground(FOREGROUND_NOTIFICATION_ID, notification);
            LogUtils.d(logTag, "startForeground called");
        } catch (Exception e) {
            LogUtils.e(logTag, "Error notifying: " + e.getMessage());
        }
    }

    /**
     * 构建通知
     */
    private Notification buildNotification() {
        // Tied to FOREGROUND_NOTIFICATION_CHANNEL_ID, the channel that createNotificationChannel
        // registers.
        return new NotificationCompat.Builder(this, FOREGROUND_NOTIFICATION_CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.trans_live_trans))
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
    }

    /**
     * 创建通知渠道（Android8.0+需要）
     */
    private void createNotificationChannel() {
        // 创建 NotificationChannel（Android 8.0+ 需要）
        NotificationChannel serviceChannel = new NotificationChannel(
                FOREGROUND_NOTIFICATION_CHANNEL_ID,
                "Recording Service",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        notificationManager.createNotificationChannel(serviceChannel);
    }

    /**
     * 初始化悬浮窗
     */
    private void initFloatWindow() {
        floatWindow = FloatingWindow.getInstance(this);
        // The callback is a Kotlin Function0, so the lambda returns null to stand for Unit.
        floatWindow.setOnBackCallback(() -> {
            openApp();
            return null;
        });
        floatWindow.setExitFloatOKClickListener(exitFloatClickListener);
    }

    /**
     * 启动app
     */
    private void openApp() {
        // 获取包管理器，并根据包名获取启动 Intent
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntent != null) {
            // A Service has no activity task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Marks the launched activity as opened from the recording service.
            launchIntent.putExtra("IS_RECORDING", true);
            startActivity(launchIntent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(logTag, "[画中画服务] onStartCommand called, intent=" + intent);
        if (intent != null) {
            // The default -1 has the same value as Activity.RESULT_OK, so when the extra is
            // missing, acceptance rests on data being non-null.
            int resultCode = intent.getIntExtra("resultCode", -1);
            Intent data = intent.getParcelableExtra("data");
            LogUtils.d(logTag, "[画中画服务] onStartCommand resultCode=" + resultCode + ", data=" + data);
            // Keeps the service in the foreground before getMediaProjection, which the platform
            // requires while a projection is obtained.
            startForeground(FOREGROUND_NOTIFICATION_ID, buildNotification());

            if (resultCode == Activity.RESULT_OK && data != null) {
                LogUtils.d(logTag, "[画中画服务] 获取MediaProjection...");
                mediaProjection = ((MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                    .getMediaProjection(resultCode, data);
                LogUtils.d(logTag, "[画中画服务] MediaProjection获取成功: " + mediaProjection);

                LogUtils.d(logTag, "[画中画服务] 初始化AudioScreenRecorder...");
                audioScreenRecorder = AudioScreenRecorder.getInstance();
                // The projection is set before createAudioRecorder so that the recorder is created
                // with this grant.
                audioScreenRecorder.setMediaProjection(mediaProjection);
                audioScreenRecorder.createAudioRecorder();
                LogUtils.d(logTag, "[画中画服务] AudioScreenRecorder初始化完成");
            } else {
                LogUtils.w(logTag, "[画中画服务] resultCode不是RESULT_OK或data为null，无法获取MediaProjection");
            }
        } else {
            LogUtils.w(logTag, "[画中画服务] intent为null");
        }
        // With START_STICKY, a restart after the process is killed delivers a null intent, which
        // takes the else branch, so no projection exists until a new grant is sent.
        return START_STICKY;
    }

    /**
     * Unknown or null actions match no branch and do nothing; "pause" only logs.
     */
    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public void onChanged(String action) {
        LogUtils.d(logTag, "[画中画服务] onChanged action=" + action);

        if (TextUtils.equals(action, "start")) {
            LogUtils.d(logTag, "[画中画服务] 收到start指令，设置UI并开始录音");
            // Shows the content and title areas and hides the tip and try-again areas, but only if
            // the window is already showing.
            setChangeContentVisibility(true, false, true, false);
            startRecord();
        } else if (TextUtils.equals(action, "pause")) {
            LogUtils.d(logTag, "[画中画服务] 收到pause指令");
        } else if (TextUtils.equals(action, "resume")) {
            LogUtils.d(logTag, "[画中画服务] 收到resume指令，恢复录音");
            // Resume uses the same path as start, so ASR restarts with the language settings as
            // they are stored now.
            startRecord();
        } else if (TextUtils.equals(action, "stop")) {
            LogUtils.d(logTag, "[画中画服务] 收到stop指令，停止录音");
            stopRecord();
        }

    }

    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.Q)
    private void startRecord() {
        LogUtils.d(logTag, "[画中画服务] startRecord() 开始");

        // 从SP读取源语言和目标语言设置
        TransLanguageData languageFrom = GsonUtils.getTransLanguageData(SPUtils.getInstance().getString("language_from_audio_screen"));
        TransLanguageData languageTo = GsonUtils.getTransLanguageData(SPUtils.getInstance().getString("language_to_audio_screen"));
        
        // When either parsed setting is null, the defaults "zh-CN" and "en-US" are used.
        String fromLang = languageFrom == null ? "zh-CN" : languageFrom.getIatLanguage();
        String toLang = languageTo == null ? "en-US" : languageTo.getIatLanguage();
        
        LogUtils.d(logTag, "[画中画服务] 语言配置: fromLang=" + fromLang + ", toLang=" + toLang);

        // 将VAD超时时间调整为24小时
        AudioAsrManager.getInstance().setVadTime(24L * 60 * 60 * 1000, 24L * 60 * 60 * 1000);

        // When a session is already active, audio playback is stopped before the new ASR start.
        if (AudioAsrManager.getInstance().isAsring()) {
            LogUtils.d(logTag, "[画中画服务] 正在ASR中，先停止AudioPlayer");
            OldAudioPlayerManager.getInstance().stopAudio();
        }
        LogUtils.d(logTag, "[画中画服务] 调用AudioScreenWebSocketManager.startAsr()...");
        AudioAsrManager.getInstance().startAsr(fromLang, toLang, true);

        LogUtils.d(logTag, "[画中画服务] startRecord()完成");
    }

    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.Q)
    public void stopRecord() {
        LogUtils.d(logTag, "[画中画服务] stopRecord() 停止ASR");
        
        AudioAsrManager.getInstance().stopAsr();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除通知
        if (notificationManager != null) {
            notificationManager.cancel(FOREGROUND_NOTIFICATION_ID);
        }
        // 释放AudioRecord资源
        if (audioScreenRecorder != null) {
            // The recorder is released before the projection it captures through is stopped.
            audioScreenRecorder.release();
        }
        // 释放MediaProjection资源
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }

        // The observer is removed and the ASR manager released after the capture resources are
        // freed.
        dismissFloatWindow();
        LiveEventBus.get("record_screen_action", String.class).removeObserver(this);
        AudioAsrManager.getInstance().release();
    }

    /** 开启悬浮提示 */
    public void showFloatWindow() {
        // Without overlay permission only a toast is shown, and floatWindowVisible stays
        // unchanged.
        if (!Settings.canDrawOverlays(this)) {
            String appName = getString(R.string.app_name);
            ToastUtil.showToastShort(getString(R.string.permission_alert_float_window));
            return;
        }

        // The isShowing check prevents a second show, and the stored exit listener is re-applied
        // because it may have been set after initFloatWindow ran.
        if (floatWindow != null && !floatWindow.isShowing()) {
            floatWindow.setExitFloatOKClickListener(exitFloatClickListener);
            floatWindow.show();
            floatWindowVisible = true;
        }
    }



    /** 关闭悬浮提示 */
    public void dismissFloatWindow() {
        if (floatWindow != null && floatWindow.isShowing()) {
            floatWindowVisible = false;
            floatWindow.dismiss();
        }
    }

    public void setTryAgainClickListener(kotlin.jvm.functions.Function0<kotlin.Unit> tryAgainClickListener) {
        // The listener is applied only while the window is showing and is not stored, so a call
        // made while hidden is dropped.
        if (floatWindow != null && floatWindow.isShowing()) {
            floatWindow.setTryAgainClickListener(tryAgainClickListener);
        }
    }

    /** 设置离开悬浮页 “确定” 点击事件 */
    public void setExitFloatOkClickListener(kotlin.jvm.functions.Function0<kotlin.Unit> exitFloatOkClickListener) {
        // Stored so that showFloatWindow can apply it later if the window is hidden now.
        this.exitFloatClickListener = exitFloatOkClickListener;
        if (floatWindow != null && floatWindow.isShowing()) {
            floatWindow.setExitFloatOKClickListener(exitFloatOkClickListener);
        }
    }

    /** 设置悬浮窗口语音翻译文本内容 */
    public void setTransText(String titleText, String contentText) {
        // Text updates that arrive while the window is hidden are dropped, not queued.
        if (floatWindow != null && floatWindow.isShowing()) {
            floatWindow.refreshContent(titleText, contentText);
        }
    }

    /** 设置悬浮窗内容布局各元素的显隐性（true：可见、false：不可见 ）*/
    public void setChangeContentVisibility(boolean contentContainerVisible, boolean tipContainerVisible, boolean titleContainerVisible, boolean tryAgainContainerVisible) {
        if (floatWindow != null && floatWindow.isShowing()) {
            floatWindow.changeContentVisible(contentContainerVisible, tipContainerVisible, titleContainerVisible, tryAgainContainerVisible);
        }
    }

    /** 设置变量 floatWindowVisible值 */
    public void setFloatWindowVisible(boolean visible) {
        // Changes only the flag, not the window itself.
        this.floatWindowVisible = visible;
    }

    /** 判断悬浮窗口是否显示 */
    public boolean isFloatWindowVisible() {
        // Reports the flag kept by showFloatWindow, dismissFloatWindow and the setter, not the
        // window's own isShowing state.
        return floatWindowVisible;
    }
}
