/*
 * Runs as a foreground service that listens for "record_action" and drives two things together.
 * One is the transcription on the socket opened in onCreate. The other is a capture thread that
 * writes microphone PCM to recordFile. captureThread works as a token: the capture loop runs only
 * while the field names its own thread, so clearing or replacing it ends the old capture.
 * recordFile survives a "stop", which lets a later "resume" append to the same file.
 */
package com.aldazo.vadiutor.fragment.voicenotes;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.bean.ai.TransLanguageData;
import com.aldazo.vadiutor.fragment.press.transfocus.HeaderUtils;
import com.aldazo.vadiutor.utils.GsonUtils;
import com.aldazo.vadiutor.utils.SPUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.velratia.translatemodule.AsrActionMode;
import com.velratia.translatemodule.VoiceWebSocketManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Observer;
import unnamed.ApiProvider;

/**
 * Foreground service behind VoiceRecordActivity. It opens the voice-note socket, and on the
 * "record_action" events ("start", "resume", "stop") records the microphone into one raw PCM file
 * (16 kHz, mono, 16 bit: the format AudioPlayer plays) while the socket transcribes. The file's
 * path is posted as "recorder_file" when recording starts.
 */
public class RecordingService extends Service implements Observer<String> {
    /**
     * Shared with AudioPlayer, so playback uses the rate the file was written at.
     */
    public static final int SAMPLE_RATE = 16000;
    private static final String CHANNEL_ID = "voice_notes_channel";
    private static final int NOTIFICATION_ID = 0xC00002;

    private volatile Thread captureThread;
    private File recordFile;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager manager = getSystemService(NotificationManager.class);
        // The channel must exist before startForeground posts a notification on it.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Voice notes", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.ai_voice_record))
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
        // Keeps the microphone capture running while the app is in the background.
        startForeground(NOTIFICATION_ID, notification);

        // observeForever is used because a service has no lifecycle owner; onDestroy removes the
        // observer.
        LiveEventBus.get("record_action", String.class).observeForever(this);
        VoiceWebSocketManager.getInstance().startSocket(this, "wss://service.vendor.example/ws/v1/translation",
                ApiProvider.get(".a"), ApiProvider.get(".s"), "service.vendor.example",
                HeaderUtils.buildWebsocketHeader(AsrActionMode.DUAL_FREEDOM_TALK_TYPE.code));
    }

    @Override
    public void onChanged(String action) {
        if (TextUtils.equals(action, "start")) {
            // Each "start" makes a new file, named by the current time in milliseconds, in the
            // app's external "voice_notes" folder.
            recordFile = new File(getExternalFilesDir("voice_notes"), System.currentTimeMillis() + ".pcm");
            startCapture(false);
            // Posted after the capture thread starts, so receivers get the path of the file being
            // written.
            LiveEventBus.get("recorder_file").post(recordFile.getAbsolutePath());
        } else if (TextUtils.equals(action, "resume")) {
            // Also posted when the socket reopens mid-recording: the transcription restarts on the
            // new connection and the file keeps its one running capture.
            if (recordFile == null) return;
            // After a "stop" there is no capture thread, so a new one appends to the existing
            // file. While a capture is still running, only the transcription restarts.
            if (captureThread == null) startCapture(true);
            else startAsr();
        } else if (TextUtils.equals(action, "stop")) {
            // Ends the capture loop; recordFile is kept for a later "resume".
            captureThread = null;
            VoiceWebSocketManager.getInstance().stopAsr();
        }
    }

    private void startCapture(boolean append) {
        startAsr();
        // Copied to a local, so a later "start" that replaces recordFile does not redirect this
        // thread's writes.
        File file = recordFile;
        Thread t = new Thread(() -> capture(file, append));
        // Replacing the field ends any older capture thread at its next loop check.
        captureThread = t;
        t.start();
    }

    private void startAsr() {
        TransLanguageData language = GsonUtils.getTransLanguageData(SPUtils.getInstance().getString("language_voice_note"));
        // Falls back to "zh-CN" when no language is stored or the stored JSON can't be parsed. The
        // same code goes in as both of the first two arguments.
        String lang = language == null ? "zh-CN" : language.getIatLanguage();
        VoiceWebSocketManager.getInstance().startAsr(lang, lang, true);
    }

    /** Appends the microphone's samples to the file until captureThread no longer names this thread. */
    @SuppressLint("MissingPermission")
    private void capture(File file, boolean append) {
        // At least 3200 bytes, which is 100 ms at 16 kHz, 16-bit mono.
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        try (OutputStream out = new FileOutputStream(file, append)) {
            record.startRecording();
            byte[] buf = new byte[3200];
            while (captureThread == Thread.currentThread()) {
                int n = record.read(buf, 0, buf.length);
                // Negative values are AudioRecord error codes; a read of zero bytes just loops
                // again.
                if (n < 0) break;
                out.write(buf, 0, n);
            }
        } catch (IOException | IllegalStateException e) {
            // IllegalStateException comes from starting or reading a record that failed to
            // initialise.
            Log.e("RecordingService", "Recording failed: " + file, e);
        } finally {
            record.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the capture loop before the socket is released.
        captureThread = null;
        LiveEventBus.get("record_action", String.class).removeObserver(this);
        VoiceWebSocketManager.getInstance().release();
    }
}
