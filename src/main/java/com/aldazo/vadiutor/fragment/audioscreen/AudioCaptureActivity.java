/*
 * Runs a screen-audio capture and live-translation screen. After runtime permissions and, on
 * Android 10 and later, screen-capture consent, it starts and binds ScreenRecordService, which
 * owns a floating window, and drives AudioAsrManager with the chosen source and target languages.
 * Recognition events arrive through asrDataListener and are moved to the UI thread. There they are
 * added to the floating-window text and turned into list rows, which are saved through
 * AudioMachineDao once final. Click handlers, callbacks and lifecycle methods share
 * isScreenRecording, isServiceBound and recordService; most service calls check recordService !=
 * null && isServiceBound because binding completes asynchronously.
 */
package com.aldazo.vadiutor.fragment.audioscreen;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.BaseAsrActivity;
import com.aldazo.vadiutor.bean.ai.LangLau;
import com.aldazo.vadiutor.bean.ai.TransLanguageData;
import com.aldazo.vadiutor.database.audiocapture.AudioMachineDao;
import com.aldazo.vadiutor.database.audiocapture.AudioMachineDatabase;
import com.aldazo.vadiutor.database.audiocapture.AudioMachineMessage;
import com.aldazo.vadiutor.fragment.press.TransActionMode;
import com.aldazo.vadiutor.service.ScreenRecordService;
import com.aldazo.vadiutor.utils.AiLangUtil;
import com.aldazo.vadiutor.utils.GsonUtils;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.ToastUtil;
import com.aldazo.vadiutor.widget.dialog.AudioCaptureGuideTipDialog;
import com.aldazo.vadiutor.widget.dialog.AudioCaptureTipDialog;
import com.aldazo.vadiutor.widget.dialog.ExitAudioCaptureDialog;
import com.velratia.translatemodule.BaseWebSocketManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityAudioCaptureBinding;
import unnamed.AudioCaptureAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import unnamed.PermissionExplanationDialog;

/**
 * 音频采集页面
 */
public class AudioCaptureActivity extends BaseAsrActivity<ActivityAudioCaptureBinding, AudioMachineDatabase> {

    /**
     * Request code for the system screen-capture consent intent; onActivityResult matches it to
     * start the service with the granted result.
     */
    public static final int REQUEST_SCREEN_CAPTURE = 1001;
    /**
     * Number of final results after which the floating-window text buffers are cleared; see
     * onMessageOnce.
     */
    public static final int MESSAGE_SAVE_INTERVAL = 50;
    public static final String PIP_LABEL = "画中画";
    /**
     * Permissions checked by findUnaskedPermissions and requested together by checkPermission
     * under request code 200.
     */
    String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WAKE_LOCK};
    public MediaProjectionManager projectionManager;
    public ScreenRecordService recordService;
    public PermissionExplanationDialog permissionExplanationDialog;
    /**
     * True from the moment recording is requested until stopRecordingUI; the ASR callbacks read it
     * to decide between restarting recognition and resetting the record button.
     */
    public boolean isScreenRecording = false;
    /**
     * Final recognised lines shown in the floating window, one per line; transBuilder holds the
     * matching translations in the same order.
     */
    public StringBuilder resultBuilder = new StringBuilder();
    public StringBuilder transBuilder = new StringBuilder();
    /**
     * Set only by the service connection callbacks and stopService; together with a non-null
     * recordService it marks the service as usable.
     */
    public boolean isServiceBound = false;
    public AudioCaptureAdapter adapter;
    public AudioMachineDao messageDao;
    /**
     * Running count of final results; nothing here resets it, so the clearing interval keeps
     * counting across restarts of recognition.
     */
    public int resultCount;
    /**
     * Set when a language picker is opened so that onResume restarts recognition with the newly
     * selected pair.
     */
    public boolean isClickSelect = false;
    /**
     * Set when the overlay permission screen is opened so that onStop keeps the floating window
     * marked visible while the activity is in the background.
     */
    public boolean isClickFloat = false;

    /**
     * Row still receiving partial results; null between utterances, with currentMessagePosition
     * holding its adapter index, or -1 when there is none.
     */
    public AudioMachineMessage currentMessage;
    public int currentMessagePosition;

    /**
     * Serialises startService so the bound check and the start-and-bind pair act as one step.
     */
    public final Object lock = new Object();

    /**
     * Receives recognition events from AudioAsrManager; registered in initWssAsr and removed in
     * onDestroy. View work is posted with runOnUiThread so it runs on the main thread whichever
     * thread calls back.
     */
    public final BaseWebSocketManager.AsrDataListener asrDataListener = new BaseWebSocketManager.AsrDataListener() {
        @Override
        public void onOpen() {
            // A connection opened outside a capture session is left idle; inside one, recognition
            // restarts with the current language pair and record_screen_action subscribers receive
            // "resume".
            if (isScreenRecording) {
                startAsrCheck();
                LiveEventBus.get("record_screen_action").post("resume");
            }
        }

        @Override
        public void onMessageOnce(String fromLanguage, String message, String translateResult, String voicePath, String startTimeId, boolean isResultString) {
            runOnUiThread(() -> {
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                // 最终结果累积到浮窗文本中，每 MESSAGE_SAVE_INTERVAL 条清空一次
                if (isResultString) {
                    ++resultCount;
                    // Clearing happens before the append, so at count 50 the buffers hold only
                    // that 50th line, grow back to 50 lines by count 99, and are cleared again at
                    // 100.
                    if (resultCount % MESSAGE_SAVE_INTERVAL == 0) {
                        resultBuilder.setLength(0);
                        transBuilder.setLength(0);
                    }
                    resultBuilder.append(message).append("\n");
                    transBuilder.append(translateResult).append("\n");
                }

                // Only partial results push text to the window, as the accumulated final lines
                // plus the in-progress fragment; a final result is appended above and becomes
                // visible with the next partial update.
                if (!isResultString && recordService != null && isServiceBound) {
                    recordService.setTransText(resultBuilder.toString() + message, transBuilder.toString() + translateResult);
                }
                // Both partial and final results also update the message list.
                showTextGPTResult(fromLanguage, message, translateResult, voicePath, startTimeId, isResultString);
            });
        }

        @Override
        public void onStopRecord() {
            // While recording, a stopped recognizer is asked to resume through the bus instead of
            // ending the session; outside a session the record button is reset on the UI thread.
            super.onStopRecord();
            if (isScreenRecording) {
                LiveEventBus.get("record_screen_action").post("resume");
            } else {
                runOnUiThread(AudioCaptureActivity.this::stopRecordingUI);
            }
        }

        @Override
        public void onClose(int code) {
            runOnUiThread(() -> {
            });
        }

        @Override
        public void onMessageContinuous(String message, String translateResult, String voicePath, String startTimeId, boolean isResultString) {
        }
    };

    /**
     * 检查权限并返回当前权限状态
     */
    @Override
    public boolean checkAndRequestPermissions() {
        String[] unaskedPermissions = findUnaskedPermissions(permissions);
        if (unaskedPermissions.length > 0) {
            // 显示权限说明
            showPermissionExplanationDialog();
            return false;
        }
        return true;
    }

    /**
     * Preference key under which the source language is stored as JSON; onCreate reads it and
     * writes the default there when nothing is stored.
     */
    @Override
    public String getSpKeyFrom() {
        return "language_from_audio_screen";
    }

    /**
     * Preference key for the target language, handled the same way as the source key.
     */
    @Override
    public String getSpKeyTo() {
        return "language_to_audio_screen";
    }

    /**
     * Labels the source button with the localized name looked up from the language's key name.
     */
    @Override
    public void initFromLanguageView(TransLanguageData fromLanguageData) {
        super.initFromLanguageView(fromLanguageData);
        binding.btnFromTrans.setText(AiLangUtil.getValue(this,fromLanguageData.getKeyName()));
    }

    @Override
    public void initToLanguageView(TransLanguageData toLanguageData) {
        super.initToLanguageView(toLanguageData);
        binding.btnToTrans.setText(AiLangUtil.getValue(this,toLanguageData.getKeyName()));
    }

    /**
     * messageDao must be set before initUI, because initRv hands it to the adapter and clears its
     * table; the capture tip dialog appears at once only when permissions are already granted.
     */
    @Override
    public void initView() {
        super.initView();
        messageDao = database.messageDao();
        // 检查权限
        boolean checkPermissions = checkAndRequestPermissions();
        if (checkPermissions) {
            showTipDialog();
        }
        initWssAsr();
        initUI();
    }

    @Override
    public void loadAudioListSuccess(File file) {

    }

    /**
     * Sends the task to the background without finishing the activity, so the bound service is
     * kept; if moveTaskToBack throws, the home screen is launched instead.
     */
    private void appToBack() {
        try {
            moveTaskToBack(true);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    /**
     * Runs onPermissionChecked only when overlay drawing is already allowed, after first showing
     * the floating window. Otherwise it sets isClickFloat, opens the system overlay settings with
     * request code 101 and does not run the callback; onActivityResult case 101 shows the window
     * on return.
     */
    private void checkFloatWindowPermissionResult(Runnable onPermissionChecked) {
        if (!Settings.canDrawOverlays(AudioCaptureActivity.this)) {
            isClickFloat = true;
            //若未授权则请求权限
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 101);
        } else {
            openOtherApplicationInputs();
            if (onPermissionChecked != null) {
                onPermissionChecked.run();
            }
        }
    }

    /**
     * Requests the whole permission array, not just the missing entries, if any one is denied; the
     * answer arrives in onRequestPermissionsResult with code 200.
     */
    private void checkPermission() {
        boolean checkOk = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                checkOk = false;
                break;
            }
        }
        if (!checkOk) {
            ActivityCompat.requestPermissions(this,
                    permissions, 200);
        }
    }

    /**
     * Back goes through the exit confirmation instead of finishing directly, so stored messages
     * are cleared on the way out.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Returns an empty array when everything is granted; checkAndRequestPermissions treats any
     * non-empty result as not ready.
     */
    private String[] findUnaskedPermissions(String[] permissions) {
        List<String> askList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                askList.add(permission);
            }
        }
        return askList.toArray(new String[0]); // 返回未授予的权限列表
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.audioScreenRecycler.setLayoutManager(layoutManager);
        adapter = new AudioCaptureAdapter(this, binding.audioScreenRecycler, messageDao);
        // 初始化时清空表的全部数据
        messageDao.deleteAll();
        binding.audioScreenRecycler.setAdapter(adapter);
        // With item animations off, the frequent notifyItemChanged calls from streaming results
        // redraw the row without change animations.
        binding.audioScreenRecycler.setItemAnimator(null);
    }

    private void initUI() {
        initRv();
        binding.ivBack.setOnClickListener(view -> showExitDialog());
        binding.btnFromTrans.setOnClickListener(view -> {
            // Recognition is stopped before the source picker (mode 1) opens; isClickSelect makes
            // onResume restart it with the new pair.
            if (AudioAsrManager.getInstance().isAsring()) {
                AudioAsrManager.getInstance().stopAsr();
            }
            isClickSelect = true;
            startSelectTransActivity(binding.btnFromTrans.getText().toString(), binding.btnToTrans.getText().toString(), 1, TransActionMode.AUDIO_SCREEN_TYPE.getCode());
        });

        binding.imgExchange.setOnClickListener(view -> {
            // After the swap both labels are refreshed from the swapped data and recognition is
            // restarted so it runs in the new direction.
            exchangeLanguage();
            binding.btnFromTrans.setText(AiLangUtil.getValue(this,fromLanguageData.getKeyName()));
            binding.btnToTrans.setText(AiLangUtil.getValue(this,toLanguageData.getKeyName()));
            if (AudioAsrManager.getInstance().isAsring()) {
                AudioAsrManager.getInstance().stopAsr();
            }
            startAsrCheck();
        });

        binding.btnToTrans.setOnClickListener(view -> {
            isClickSelect = true;
            // The target picker (mode 2) stops only the recording stream instead of the whole ASR
            // session; onResume still restarts through startAsrCheck.
            if (AudioAsrManager.getInstance().isAsring()) {
                AudioAsrManager.getInstance().stopWssRecord();
            }
            startSelectTransActivity(binding.btnToTrans.getText().toString(), binding.btnFromTrans.getText().toString(), 2, TransActionMode.AUDIO_SCREEN_TYPE.getCode());
        });

        // Toggles capture. An active session is stopped. With the service already bound, only the
        // stream is stopped and the floating window brought back. Otherwise it follows
        // showTipDialog: screen-capture consent on Android 10 and later, or a direct service start
        // below that.
        binding.ivRecord.setOnClickListener(view -> {
            boolean checkPermissions = checkAndRequestPermissions();
            if (!checkPermissions) {
                return;
            }
            if (isScreenRecording) {
                stopScreenRecording();
            } else {
                if (recordService != null && isServiceBound) {
                    AudioAsrManager.getInstance().stopWssRecord();
                    updateUI();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent captureIntent = projectionManager.createScreenCaptureIntent();
                        startActivityForResult(captureIntent, REQUEST_SCREEN_CAPTURE);
                    } else {
                        startService(0, null);
                        checkFloatWindowPermissionResult(() -> updateUI());
                    }
                }

                // 这里需要先赋值状态值 否则先 开启了服务 接口回调过来 但是isScreenRecording 还是false就会导致立即关闭
                isScreenRecording = true;
            }
        });

        binding.tvExitToHome.setOnClickListener(view -> appToBack());

        // Toggles the floating window and its button label when the service is bound; without the
        // service it falls back to the capture tip dialog so recording can be set up first.
        binding.toFloatingWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checkPermissions = checkAndRequestPermissions();
                if (!checkPermissions) {
                    return;
                }

                if (recordService != null && isServiceBound) {
                    if (recordService.isFloatWindowVisible()) {
                        recordService.dismissFloatWindow();
                        binding.toFloatingWindow.setText(getString(R.string.float_window_show));
                    } else {
                        binding.toFloatingWindow.setText(getString(R.string.float_window_hide));
                        // When overlay permission has to be granted first, the label already reads
                        // hide while the window is shown later through the 101 result path.
                        checkFloatWindowPermissionResult(() -> {
                            if (recordService != null && isServiceBound) {
                                recordService.showFloatWindow();
                                if (!AudioAsrManager.getInstance().isAsring()) {
                                    recordService.setChangeContentVisibility(false, true, false, false);
                                }
                            }
                        });
                    }
                } else {
                    showTipDialog();
                }
            }
        });
    }

    /**
     * Registers the listener on the AudioAsrManager singleton; onDestroy unregisters it.
     */
    private void initWssAsr() {
        AudioAsrManager.getInstance().setAsrDataListener(asrDataListener);
    }

    /**
     * Confirming exit deletes every stored message before finishing, matching the table wipe in
     * initRv.
     */
    private void showExitDialog() {
        new ExitAudioCaptureDialog(this, new ExitAudioCaptureDialog.OnClickListListener() {
            @Override
            public void onOk() {
                messageDao.deleteAll();
                AudioCaptureActivity.this.finish();
            }
        }).show();
    }

    /**
     * Confirming the guide re-runs the permission check, which shows the explanation dialog if
     * anything is still missing.
     */
    private void showGuideDialog() {
        new AudioCaptureGuideTipDialog(this, new AudioCaptureGuideTipDialog.OnClickListListener() {

            @Override
            public void onOk() {
                checkAndRequestPermissions();
            }

        }).show();
    }

    private void showPermissionExplanationDialog() {
        // The existing dialog is dismissed and the field nulled first, so the null check below
        // always builds a fresh dialog.
        dismissPermissionExplanationDialog();
        if (permissionExplanationDialog == null) {
            permissionExplanationDialog = new PermissionExplanationDialog(this, new PermissionExplanationDialog.OnPermissionListener() {

                @Override
                public void onOk() {
                    // Accepting requests the permissions from the system; refusing only shows a
                    // toast and leaves recording blocked.
                    checkPermission();
                }

                @Override
                public void onRefuse() {
                    Toast.makeText(AudioCaptureActivity.this, R.string.auraintelli_permission_tip5, Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (!permissionExplanationDialog.isShowing()) {
            permissionExplanationDialog.show();
        }
    }

    private void dismissPermissionExplanationDialog() {
        if (permissionExplanationDialog != null) {
            if (permissionExplanationDialog.isShowing()) {
                permissionExplanationDialog.dismiss();
            }
            permissionExplanationDialog = null;
        }
    }

    /**
     * 语音流程 展示结果
     */
    private void showTextGPTResult(String fromLanguageCode, String resultString, String tranResultString, String voicePath,
                                   String startTimeId, boolean isResultString) {
        // Builds or updates the list row for the current utterance, ignoring empty text and the
        // literal string "null". Partial results overwrite the same row; a final result saves it
        // and releases it so the next call starts a new row.
        if (TextUtils.isEmpty(resultString) || resultString.equals("null")) {
            return;
        }
        if (currentMessage == null) {
            // 创建新消息
            currentMessage = new AudioMachineMessage();
            currentMessage.setMessageTime(System.currentTimeMillis());
            // 默认false
            currentMessage.setPause(false);
            adapter.addData(currentMessage);
            // The new row is appended last, so its index is the item count minus one; later
            // partial updates refresh it through this index.
            currentMessagePosition = adapter.getItemCount() - 1;
        }
        currentMessage.setResult(resultString);
        currentMessage.setTransResult(tranResultString);
        // Value 3 is set when the language on this row's side uses mic TTS, otherwise 1; phoneType
        // checks the target language and earType the source.
        if (type == phoneType && toLanguageData.isUseMicTTS()) {
            currentMessage.setIsGptOrXF(3);
        } else if (type == earType && fromLanguageData.isUseMicTTS()) {
            currentMessage.setIsGptOrXF(3);
        } else {
            currentMessage.setIsGptOrXF(1);
        }
        // The row takes the type left by the previous call, because type is recomputed only below.
        // For example, with source "en-US" and fromLanguageCode "en", the contains check succeeds
        // and the next row is phoneType.
        currentMessage.setType(type);
        currentMessage.setIsLangCode(type == phoneType ?  toLanguageData.getIatLanguage() : fromLanguageData.getIatLanguage());
        if (fromLanguageData.getIatLanguage().contains(fromLanguageCode)) {
            type = phoneType;
        } else {
            type = earType;
        }
        adapter.notifyItemChanged(currentMessagePosition);
        binding.audioScreenRecycler.scrollToPosition(adapter.getItemCount() - 1);
        binding.audioScreenRecycler.requestLayout();

        if (isResultString) {
            // The voice path is stored only when present, and the row is written to the database
            // only on the final result, so partial text never reaches AudioMachineDao.
            if (!TextUtils.isEmpty(voicePath)) {
                currentMessage.setVoicePath(voicePath);
            }
            messageDao.insert(currentMessage);
            // 重置状态
            currentMessage = null;
            currentMessagePosition = -1;
        }
    }

    /**
     * Below Android 10 there is no consent step: the service starts with code 0 and no data, and
     * once overlay permission is present updateUI runs after 500 ms, leaving time for the
     * asynchronous bind; updateUI schedules itself again if binding is still pending.
     */
    private void showTipDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            new AudioCaptureTipDialog(this, new AudioCaptureTipDialog.OnClickListListener() {
                @Override
                public void onOk() {
                    Intent captureIntent = projectionManager.createScreenCaptureIntent();
                    startActivityForResult(captureIntent, REQUEST_SCREEN_CAPTURE);
                }
            }).show();
        } else {
            startService(0, null);
            checkFloatWindowPermissionResult(() -> new Handler(Looper.getMainLooper()).postDelayed(() -> updateUI(), 500));
        }

    }

    /**
     * Clears the window buffers so a restart shows only new text, then starts recognition from the
     * source to the target recognition codes.
     */
    private void startAsrCheck() {
        resultBuilder.setLength(0); // 这会重置长度为0，但保留容量
        transBuilder.setLength(0); // 这会重置长度为0，但保留容量
        String fromLanguage = fromLanguageData.getIatLanguage();
        String toLanguageT = toLanguageData.getIatLanguage();
        AudioAsrManager.getInstance().startAsr(fromLanguage, toLanguageT, true);
    }

    /**
     * Starts the service in the foreground and binds it, passing the projection result as extras;
     * once bound, further calls do nothing. recordService is filled in later by serviceConnection,
     * not by this call.
     */
    private void startService(int resultCode, Intent data) {
        synchronized (lock) {
            if (!isServiceBound) {
                Intent serviceIntent = new Intent(this, ScreenRecordService.class);
                serviceIntent.putExtra("resultCode", resultCode);
                serviceIntent.putExtra("data", data);
                startForegroundService(serviceIntent);
                bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Ends the session state, switches the window content back to its idle flags, resets the
     * record icon to play and stops the recording stream.
     */
    private void stopRecordingUI() {
        isScreenRecording = false;
        if (recordService != null && isServiceBound) {
            recordService.setChangeContentVisibility(true, false, true, true);
        }
        binding.ivRecord.setBackgroundResource(R.drawable.ic_play_voice);
        AudioAsrManager.getInstance().stopWssRecord();

    }

    private void stopScreenRecording() {
        stopRecordingUI();
    }

    /**
     * Stops the service and clears the bound flag without unbinding, which is why onDestroy calls
     * unbindService first.
     */
    private void stopService() {
        Intent serviceIntent = new Intent(this, ScreenRecordService.class);
        stopService(serviceIntent);
        isServiceBound = false;
    }

    /**
     * Only the icon change is posted to the UI thread. If the service is not bound yet, it starts
     * it and reschedules itself 500 ms later through the overlay check, repeating until binding
     * completes or overlay permission is missing.
     */
    private void updateUI() {
        runOnUiThread(() -> {
            binding.ivRecord.setBackgroundResource(R.drawable.ic_broadcast_pause);
        });

        if (recordService != null && isServiceBound) {
            recordService.showFloatWindow();
            recordService.setChangeContentVisibility(true, false, true, false);
            // Exiting from the floating window ends the session, empties the window text and hides
            // the window.
            recordService.setExitFloatOkClickListener(() -> {
                stopScreenRecording();
                recordService.setTransText("", "");
                recordService.dismissFloatWindow();
                recordService.setFloatWindowVisible(false);
                return null;
            });
        } else {
            startService(0, null);
            checkFloatWindowPermissionResult(() -> new Handler(Looper.getMainLooper()).postDelayed(() -> updateUI(), 500));
        }
    }

    /**
     * Shows the floating window only if the service is already bound; otherwise the call has no
     * effect.
     */
    private void openOtherApplicationInputs() {
        if (recordService != null && isServiceBound) {
            recordService.showFloatWindow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_SCREEN_CAPTURE:
                // A denied or empty consent result finishes the activity after a toast, since
                // capture cannot run without the projection data.
                if (resultCode == RESULT_OK && data != null) {
                    startService(resultCode, data);
                    isScreenRecording = true;
                    // 延迟刷新界面
                    checkFloatWindowPermissionResult(() -> new Handler(Looper.getMainLooper()).postDelayed(() -> updateUI(), 500));
                } else {
                    Toast.makeText(this, getResources().getString(R.string.dialog_audio_capture_deny), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            // Return from the overlay settings screen opened by checkFloatWindowPermissionResult;
            // the window is shown without checking the permission again.
            case 101:
                if (recordService != null && isServiceBound) {
                    recordService.showFloatWindow();
                }
                break;
        }
    }

    /**
     * Binding callbacks fill and clear recordService and isServiceBound, which the guarded service
     * calls throughout this class rely on.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            ScreenRecordService.ScreenRecordBinder binder = (ScreenRecordService.ScreenRecordBinder) service;
            recordService = binder.getService();
            isServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // On disconnection the window is dismissed before the reference is dropped.
            if (recordService != null) {
                recordService.dismissFloatWindow();
            }

            recordService = null;
            isServiceBound = false;
        }
    };

    /**
     * Dismisses the window, unbinds and stops the service only when it is bound, and unregisters
     * the ASR listener before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (recordService != null && isServiceBound) {
            recordService.dismissFloatWindow();
        }
        if (isServiceBound) {
            unbindService(serviceConnection);
            stopService();
        }
        AudioAsrManager.getInstance().unRegisterAsrDataListener();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result must be granted, or only a hint about system settings appears. On success
        // Android 10 and later go straight to consent, while older versions run showTipDialog,
        // which starts the service directly.
        if (requestCode == 200) {
            boolean permissionOk = true;
            for (int in : grantResults) {
                if (in != PackageManager.PERMISSION_GRANTED) {
                    permissionOk = false;
                    break;
                }
            }
            if (!permissionOk) {
                //提示需要去系统设置开启权限
                ToastUtil.showToastShort(getString(R.string.permission_system_set));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent captureIntent = projectionManager.createScreenCaptureIntent();
                    startActivityForResult(captureIntent, REQUEST_SCREEN_CAPTURE);
                } else {
                    showTipDialog();
                }
            }
        }
    }

    @Override
    public AudioMachineDatabase getDatabase() {
        return AudioMachineDatabase.getDatabase(AudioCaptureActivity.this);
    }

    @Override
    public ActivityAudioCaptureBinding getViewBinding() {
        return ActivityAudioCaptureBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the stored source language; when nothing is parsed, English with recognition code
        // en-US is built as the default, saved under the same key and shown.
        TransLanguageData fromData = GsonUtils.getTransLanguageData(SPUtils.getInstance().getString(getSpKeyFrom()));
        fromLanguageData = fromData;
        if (fromLanguageData != null) {
            initFromLanguageView(fromData);
        } else {
            fromLanguageData = new TransLanguageData();
            LangLau langLau = new LangLau();
            langLau.setEn("English");
            langLau.setZh("英语");
            fromLanguageData.setTransId(2);
            fromLanguageData.setDefaultName("English");
            fromLanguageData.setSelect(true);
            fromLanguageData.setLangLau(langLau);
            fromLanguageData.setVoiceName("catherine");
            fromLanguageData.setIatLanguage("en-US");
            fromLanguageData.setLangKey("en");
            fromLanguageData.setKeyName("en_name");
            fromLanguageData.setUseMicTTS(true);
            SPUtils.getInstance().putString(getSpKeyFrom(), TransLanguageData.toJson(fromLanguageData));
            initFromLanguageView(fromLanguageData);
        }

        // The target language follows the same path, defaulting to Chinese with recognition code
        // zh-CN.
        TransLanguageData toData = GsonUtils.getTransLanguageData(SPUtils.getInstance().getString(getSpKeyTo()));
        toLanguageData = toData;
        if (toLanguageData != null) {
            initToLanguageView(toLanguageData);
        } else {
            toLanguageData = new TransLanguageData();
            LangLau langLau = new LangLau();
            langLau.setEn("Chinese");
            langLau.setZh("中文");
            toLanguageData.setLangLau(langLau);
            toLanguageData.setTransId(1);
            toLanguageData.setDefaultName("中文");
            toLanguageData.setSelect(true);
            toLanguageData.setVoiceName("xiaoyan");
            toLanguageData.setIatLanguage("zh-CN");
            toLanguageData.setLangKey("cn");
            toLanguageData.setKeyName("zh_name");
            toLanguageData.setUseMicTTS(true);
            SPUtils.getInstance().putString(getSpKeyTo(), TransLanguageData.toJson(toLanguageData));
            initToLanguageView(toLanguageData);
        }

        // Needed by the consent paths, which call createScreenCaptureIntent on it.
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    /**
     * With the service bound, a return from a language picker restarts recognition and a window
     * marked visible gets updateUI again; the list is then redrawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (recordService != null && isServiceBound) {
            if (isClickSelect) {
                isClickSelect = false;
                startAsrCheck();
            }
            boolean isWindowVisible = recordService.isFloatWindowVisible();
            if (isWindowVisible) {
                updateUI();
            }
        }

        if (binding != null) {
            if (binding.audioScreenRecycler != null) {
                binding.audioScreenRecycler.requestLayout();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * The floating window is marked visible only when leaving for the overlay settings screen. Any
     * other stop marks it hidden, which onResume later reads through isFloatWindowVisible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isClickFloat) {
            if (recordService != null && isServiceBound) {
                recordService.setFloatWindowVisible(true);
                isClickFloat = false;
            }
        } else {
            if (recordService != null && isServiceBound) {
                recordService.setFloatWindowVisible(false);
            }
        }

    }

}
