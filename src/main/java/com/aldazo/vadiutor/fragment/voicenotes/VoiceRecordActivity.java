/*
 * Drives a screen that records a voice note while showing a live speech-to-text transcript.
 * Recording itself is controlled only through "start", "resume" and "stop" posts on the
 * LiveEventBus channel "record_action", and the audio file path comes back on "recorder_file". A
 * main-thread Handler counts seconds while isPlay is true and ends the session at the cap.
 * Recognition results reach asrListener from the VoiceWebSocketManager singleton and are merged
 * into transcript. saveRecord stores transcript, duration, title, language and path through the
 * DAO, then finishes, which lets onPause tear everything down.
 */
package com.aldazo.vadiutor.fragment.voicenotes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.base.BaseActivity;
import com.aldazo.vadiutor.bean.ai.TransLanguageData;
import com.aldazo.vadiutor.database.meeting.MeetingBean;
import com.aldazo.vadiutor.database.meeting.VoiceNotesDao;
import com.aldazo.vadiutor.database.meeting.VoiceNotesDatabase;
import com.aldazo.vadiutor.utils.AiLangUtil;
import com.aldazo.vadiutor.utils.GsonUtils;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.utils.ThreadUtils;
import com.aldazo.vadiutor.utils.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velratia.translatemodule.BaseWebSocketManager;
import com.velratia.translatemodule.VoiceWebSocketManager;

import java.util.Locale;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;


import unnamed.CommonDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;
import androidx.annotation.NonNull;


import androidx.core.content.ContextCompat;
import com.blankj.utilcode.util.ServiceUtils;
import unnamed.VoiceRecordBinding;

public class VoiceRecordActivity extends BaseActivity<VoiceRecordBinding> {
    public static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Acquired once in initData and released through releaseWakeLock from both onPause and
     * onDestroy.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Stays null until the "recorder_file" observer delivers a path; saveRecord stores whatever
     * value it holds at that moment.
     */
    public String recordPath;
    public VoiceNotesDao voiceNotesDao;
    /**
     * Read from the "noteName" intent extra; when empty, a date-based title is built both for
     * display and for the saved record.
     */
    public String noteTitle;
    // 最多可录制三小时（秒）
    public final long maxRecordDuration = 10800;
    public GifDrawable waveDrawable;
    /**
     * Tells the first press, which posts "start" and zeroes the duration, apart from later
     * presses, which post "resume".
     */
    public boolean hasStarted;
    public long lastClickTime;
    /**
     * Counts seconds from timer ticks, not wall-clock time. Zero means nothing has been recorded,
     * so leaving the screen skips the save dialog.
     */
    protected long mCurrentDuration;//当前录制时长
    protected final long TIMER_DURATION = 1 * 1000L;//定时器间隔时长

    @Override
    public VoiceRecordBinding getViewBinding() {
        return VoiceRecordBinding.inflate(getLayoutInflater());
    }

    protected boolean isPlay = false;

    /**
     * With no recorded time it just finishes. Otherwise it builds a single confirm dialog lazily
     * and reuses it, and the isShowing check keeps repeated back presses from stacking copies;
     * confirming saves and finishes.
     */
    private void back() {
        if (mCurrentDuration == 0) {
            finish();
        } else {
            if (tipDialog == null) {
                tipDialog = CommonDialog.getInstance(this, null, null, this.getString(R.string.ai_voice_record_tip_end), Boolean.TRUE);
                tipDialog.setConfirmCallback(() -> {
                    saveRecord();
                    return null;
                });
            }
            if (!tipDialog.isShowing()) {
                tipDialog.show();
            }
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    private void initWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock has no timeout. It keeps the screen on from initData until it is released
        // in onPause while finishing, or at the latest in onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "target");
        wakeLock.acquire();
    }

    private void initWssAsr() {
        // Registered here and again in onResume, so the listener is re-attached after the screen
        // returns; it is detached in onPause only when finishing.
        VoiceWebSocketManager.getInstance().setAsrDataListener(asrListener);
    }

    private void releaseWakeLock() {
        // Both onPause and onDestroy call this, and the isHeld check stops the second call from
        // releasing a lock that is no longer held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Clearing isPlay first makes any SHOW_TIMER tick still queued do nothing before finish runs.
     */
    private void saveRecord() {
        isPlay = false;
        MeetingBean meetingBean = new MeetingBean();
        meetingBean.setContent(transcript);
        meetingBean.setCreateTime(System.currentTimeMillis() + "");
        meetingBean.setRecordTime(mCurrentDuration);
        // Same fallback rule as the title shown in initView, but computed from the current time at
        // save, not the time the screen opened.
        if (TextUtils.isEmpty(noteTitle)) {
            meetingBean.setTitle(TimeUtils.ShowDateMonthToStr(System.currentTimeMillis()) + " " + getString(R.string.ai_voice_record));
        } else {
            meetingBean.setTitle(noteTitle);
        }
        TransLanguageData transLanguageData = GsonUtils.getTransLanguageData(SPUtils.getInstance().getString("language_voice_note"));
        // When no language is stored under "language_voice_note", the record is saved without a
        // language.
        if (transLanguageData != null)
            meetingBean.setLanguage(AiLangUtil.getValue(this, transLanguageData.getKeyName()));
        meetingBean.setRecordPath(recordPath);
        voiceNotesDao.saveMeetInfo(meetingBean);
        ToastUtils.showShort(getString(R.string.common_save_success));
        finish();
    }

    private void startRecordingService() {
        Intent serviceIntent = new Intent(this, RecordingService.class);
        startForegroundService(serviceIntent);
    }

    /**
     * needStopAsr is true when the user pauses and false when the socket reports that it has
     * already stopped. Removing SHOW_TIMER freezes the clock but keeps mCurrentDuration, so a
     * resume keeps counting from there.
     */
    private void stopView(boolean needStopAsr) {
        isPlay = false;

        if (timerHandler != null) timerHandler.removeMessages(SHOW_TIMER);
        if (waveDrawable != null) {
            waveDrawable.stop();
        }
        binding.ivRecord.setImageResource(R.drawable.ic_playing_btn);
        if (needStopAsr) VoiceWebSocketManager.getInstance().stopWssRecord();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initData() {
        super.initData();

        initWakeLock();
        voiceNotesDao = VoiceNotesDatabase.getDatabase(this).messageDao();
        // From API 33, notifications need a runtime grant, so the service starts here only if
        // already granted, otherwise in onRequestPermissionsResult. If the grant is refused, the
        // service is never started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // 请求权限
                String[] permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
                androidx.core.app.ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                startRecordingService();
            }
        } else {
            startRecordingService();
        }
        // Bound to this activity's lifecycle; each new path overwrites the previous one.
        LiveEventBus.get("recorder_file", String.class).observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String path) {
                recordPath = path;
            }
        });
    }

    @Override
    public void initVariables() {
        super.initVariables();
        noteTitle = getIntent().getStringExtra("noteName");
    }

    /**
     * Holds only finished sentences, each ending with a newline; partial text is never written
     * into it except when onClose flushes pendingSentence.
     */
    protected StringBuilder stringBuilder = new StringBuilder();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        super.initView();
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                back();
            }
        });
        initWssAsr();
        try {
            waveDrawable = new GifDrawable(getResources(), R.drawable.wave);
            waveDrawable.stop();
            waveDrawable.seekToFrame(0);
            binding.svWave.setImageDrawable(waveDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to the Chinese label when no language has been chosen.
        TransLanguageData transLanguageData = GsonUtils.getTransLanguageData(SPUtils.getInstance().getString("language_voice_note"));
        String language;
        if (transLanguageData != null)
            language = AiLangUtil.getValue(this, transLanguageData.getKeyName());
        else
            language = getString(R.string.language_chinese);
        binding.edtLang.setText(language);

        // One timestamp feeds both the default title and the date label, so the two always agree.
        long l = System.currentTimeMillis();
        if (TextUtils.isEmpty(noteTitle)) {
            binding.edtTitle.setText(TimeUtils.ShowDateMonthToStr(l) + " " + getString(R.string.ai_voice_record));
        } else {
            binding.edtTitle.setText(noteTitle);
        }
        binding.tvDate.setText(TimeUtils.ShowDateMMToStr(l));

        // Unlike back(), this builds a fresh dialog on every click and uses the exit message
        // rather than the end message; confirming also saves.
        binding.frBack.setOnClickListener(v -> {
            if (mCurrentDuration == 0) {
                finish();
            } else {
                CommonDialog exitDialog = CommonDialog.getInstance(this, null, null, this.getString(R.string.ai_voice_record_tip_exit), Boolean.TRUE);
                exitDialog.setConfirmCallback(() -> {
                    saveRecord();
                    return null;
                });
                exitDialog.show();
            }
        });
        binding.ivRecord.setOnClickListener(v -> {
            long currentTimeMillis = System.currentTimeMillis();
            // Taps within one second of the last accepted tap are ignored. For example, a tap at
            // 5000 ms followed by one at 5600 ms drops the second. lastClickTime is updated only
            // after a tap passes both guards.
            if (currentTimeMillis - lastClickTime < 1000) {//防连点
                return;
            }

            // Uses a strict greater-than, so pressing is refused only once the duration is above
            // the three-hour value.
            if (mCurrentDuration > maxRecordDuration) {
                CommonDialog.getInstance(this, null, null, this.getString(R.string.trans_voice_notes_3h), Boolean.TRUE).show();
                return;
            }

            if (!isPlay) {
                isPlay = true;
                if (waveDrawable != null) waveDrawable.start();
                if (hasStarted) {
                    binding.ivRecord.setImageResource(R.drawable.ic_pause_btn);
                    LiveEventBus.get("record_action").post("resume");
                } else {
                    hasStarted = true;
                    mCurrentDuration = 0;
                    binding.ivRecord.setImageResource(R.drawable.ic_pause_btn);
                    LiveEventBus.get("record_action").post("start");
                }
                // The first tick fires one second after the press, and each tick then reschedules
                // the next one itself.
                if (timerHandler != null) timerHandler.sendEmptyMessageDelayed(SHOW_TIMER, TIMER_DURATION);
            } else {
                // Pausing stops the wave and timer, stops the socket recording and tells the
                // recorder to stop; a later press resumes because hasStarted stays true.
                stopView(true);
                LiveEventBus.get("record_action").post("stop");
            }
            lastClickTime = System.currentTimeMillis();
        });
        binding.ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        binding.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the transcript pauses auto-scroll for ten seconds. Removing the
                // pending reset first restarts the window on each touch, and returning false lets
                // the scroll view still handle the gesture.
                isUserTouching = true;
                timerHandler.removeCallbacks(resetTouchRunnable);
                timerHandler.postDelayed(resetTouchRunnable, 10 * 1000);
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    protected final int ADD_VOLUME = 0x067;
    protected final int SHOW_TIMER = 0x065;//定时器

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers exits where the finishing branch of onPause did not run.
        releaseWakeLock();
        if (timerHandler != null) timerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key event with ACTION_UP is handled here, and it returns false; every other
        // key goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The teardown runs only when the activity is actually leaving. A plain pause, such as
        // going to the background, keeps the service, wake lock, timer and listener running, so
        // recording continues.
        if (isFinishing()) {
            ServiceUtils.stopService(RecordingService.class);

            releaseWakeLock();
            if (this.timerHandler != null) {
                this.timerHandler.removeCallbacksAndMessages((Object) null);
                this.timerHandler.removeMessages(SHOW_TIMER);
                this.timerHandler.removeMessages(ADD_VOLUME);
            }

            if (this.waveDrawable != null) {
                this.waveDrawable.stop();
            }
            VoiceWebSocketManager.getInstance().unRegisterAsrDataListener();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only one permission is requested, so only the first result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被授予
                startRecordingService();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initWssAsr();
    }


    /**
     * Created during construction on the main thread, so its messages run on the UI thread and can
     * touch views directly.
     */
    public Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case SHOW_TIMER:
                    if (isPlay) {
                        // Each tick adds one second, then formats hours, minutes and seconds. For
                        // example, 3725 gives 3725/3600=1, 3725%3600/60=2 and 3725%60=5, shown as
                        // "01:02:05".
                        mCurrentDuration++;
                        String countDuration = String.format(Locale.ENGLISH, "%02d:%02d:%02d"
                                , mCurrentDuration / 3600, mCurrentDuration % 3600 / 60, mCurrentDuration % 60);
                        binding.tvRecordTime.setText(countDuration);
                        // Below the cap it schedules the next tick. On reaching 10800 it stops the
                        // recorder, timer and socket, then shows the limit dialog, whose cancel
                        // callback saves the note and finishes.
                        if (mCurrentDuration < maxRecordDuration) {
                            if (timerHandler != null)
                                timerHandler.sendEmptyMessageDelayed(SHOW_TIMER, TIMER_DURATION);
                        } else {
                            isPlay = false;
                            LiveEventBus.get("record_action").post("stop");
                            if (timerHandler != null) {
                                timerHandler.removeMessages(SHOW_TIMER);
                                timerHandler.removeMessages(ADD_VOLUME);
                            }
                            stopView(true);

                            CommonDialog limitDialog = CommonDialog.getInstance(VoiceRecordActivity.this, null, null, VoiceRecordActivity.this.getString(R.string.trans_voice_notes_3h), Boolean.FALSE);
                            limitDialog.changeBtnText(getString(R.string.common_i_know), null);
                            limitDialog.setCancelCallback(() -> {
                                saveRecord();
                                return null;
                            });
                            limitDialog.show();
                        }
                    }
                    break;
                case ADD_VOLUME:
                    new Random().nextInt(120);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public String lastResult;
    /**
     * Full displayed text: every finished sentence plus the current partial sentence at the end.
     * It stays null until the first non-empty message arrives.
     */
    public String transcript;
    /**
     * Latest text not yet marked final. It is kept so a connection close can still move it into
     * stringBuilder.
     */
    public String pendingSentence; // 存储当前非最终句子

    public boolean isUserTouching;
    public Runnable resetTouchRunnable = new Runnable() {
        @Override
        public void run() {
            isUserTouching = false;
        }
    };

    public CommonDialog tipDialog = null;
    public final BaseWebSocketManager.AsrDataListener asrListener = new BaseWebSocketManager.AsrDataListener() {

        @Override
        public void onClose(int code) {
            runOnUiThread(() -> {
                // Close code 1000 is a normal WebSocket closure; any other code shows the network
                // warning until onOpen hides it again.
                if (code != 1000) {
                    binding.tvTipNetwork.setVisibility(View.VISIBLE);
                }
                // Flushes the unfinished sentence into stringBuilder so later messages build on it
                // instead of losing it.
                if (!TextUtils.isEmpty(pendingSentence)) {
                    stringBuilder.append(pendingSentence).append("\n");
                    pendingSentence = "";
                }
            });
        }

        @Override
        public void onMessageOnce(String sourLanguage, String msg, String transText, String mp3Filepath, String startTimeId, boolean isFinal) {
            super.onMessageOnce(sourLanguage, msg, transText, mp3Filepath, startTimeId, isFinal);
            runOnUiThread(() -> {
                // Empty messages change nothing.
                if (TextUtils.isEmpty(msg)) return;
                pendingSentence = msg;
                // A final message is appended to stringBuilder for good, while a partial one is
                // only placed after it. For example, with "Hello\n" stored, partial "wor" shows
                // "Hello\nwor", partial "world" replaces it as "Hello\nworld", and final "world."
                // makes the builder "Hello\nworld.\n".
                if (isFinal) {
                    transcript = stringBuilder.append(msg).append("\n").toString();
                    pendingSentence = "";
                } else {
                    transcript = stringBuilder.toString() + msg;
                }
                binding.tvCurrentIndex.setText(transcript);
                if (!isUserTouching) {
                    // Posted so the scroll runs after the new text has been laid out.
                    binding.scrollView.post(() -> {
                        binding.scrollView.fullScroll(View.FOCUS_DOWN);
                    });
                }
            });
        }

        @Override
        public void onOpen() {
            runOnUiThread(() -> {
                binding.tvTipNetwork.setVisibility(View.GONE);
            });

            // After a reconnect while recording, this asks the recorder to resume so capture
            // continues on the new connection.
            if (isPlay) LiveEventBus.get("record_action").post("resume");
        }

        @Override
        public void onStopRecord() {
            super.onStopRecord();
            // Stops the view on the main thread and passes false because the socket side has
            // already stopped.
            ThreadUtils.getUiThreadHandler()
                    .post(() -> stopView(false));
        }
    };
}
