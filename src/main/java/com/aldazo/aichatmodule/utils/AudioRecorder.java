/*
 * Shares a single microphone capture between two optional consumers, a standby one and a recording
 * one, each set or cleared independently under the instance lock. Setting either callback starts
 * the capture thread if none is running. Clearing one stops and releases the AudioRecord only once
 * both are cleared. The thread reads fixed-size blocks and hands each block to whichever callbacks
 * are set at that moment.
 */
package com.aldazo.aichatmodule.utils;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * The phone's microphone for the AI chat: one AudioRecord (44.1 kHz, mono, 16-bit PCM) read on its
 * own thread and handed to two taps, the standby tap that keeps the pre-buffer warm and the main
 * recording tap. The recorder runs while either tap is set.
 */
public class AudioRecorder {

    private static final String TAG = "AudioRecorder";
    public static final int SAMPLE_RATE = 44100;

    /** Receives data[offset..end) of each read. */
    public interface AudioDataCallback {
        void onAudioData(byte[] data, int offset, int end);
    }

    private static AudioRecorder instance;

    /**
     * Volatile because the capture thread reads them on every block without taking the lock.
     */
    private volatile AudioDataCallback standbyCallback;
    private volatile AudioDataCallback recordingCallback;
    private AudioRecord audioRecord;
    private Thread thread;

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) instance = new AudioRecorder();
        return instance;
    }

    public synchronized void startRecordingInStandbyMode(AudioDataCallback callback, String tag) {
        Log.d(TAG, "standby on (" + tag + ")");
        // Replaces any earlier standby callback, which stops receiving data from the next block
        // on.
        standbyCallback = callback;
        ensureRunning();
    }

    public synchronized void stopRecordingInStandbyMode() {
        standbyCallback = null;
        stopIfIdle();
    }

    public void stopStandbyMode() {
        stopRecordingInStandbyMode();
    }

    public boolean isInStandbyMode() {
        return standbyCallback != null;
    }

    public synchronized void startRecording(AudioDataCallback callback, String tag) {
        Log.d(TAG, "recording on (" + tag + ")");
        recordingCallback = callback;
        ensureRunning();
    }

    public synchronized void stopRecording() {
        recordingCallback = null;
        stopIfIdle();
    }

    @SuppressLint("MissingPermission")
    private void ensureRunning() {
        // Capture already running: only the callback changed.
        if (thread != null) return;
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize can return a negative error code, which max() turns into 4096; a
        // minimum of 3528 bytes also becomes 4096, that is 2048 mono 16-bit samples, about 46 ms
        // at 44.1 kHz.
        int size = Math.max(min, 4096);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            Log.e(TAG, "microphone not available: " + e.getMessage());
            releaseRecord();
            return;
        }
        // The loop keeps its own reference, so releaseRecord() clearing the field does not change
        // the variable the loop reads from.
        final AudioRecord record = audioRecord;
        thread = new Thread(() -> {
            // One buffer is reused for every read, so a callback that keeps the data must copy
            // data[offset..end) before returning.
            byte[] buf = new byte[size];
            while (!Thread.currentThread().isInterrupted()) {
                int n = record.read(buf, 0, buf.length);
                // Negative results are AudioRecord error codes and end the loop.
                if (n < 0) break;
                if (n == 0) continue;
                // Each callback is read once per block: one cleared mid-block either gets the
                // whole block or none of it, and standby is always served first.
                AudioDataCallback s = standbyCallback;
                if (s != null) s.onAudioData(buf, 0, n);
                AudioDataCallback r = recordingCallback;
                if (r != null) r.onAudioData(buf, 0, n);
            }
        }, "ai-audio-recorder");
        thread.start();
    }

    private void stopIfIdle() {
        // Also returns when no thread runs, so a stop without a start does nothing.
        if (standbyCallback != null || recordingCallback != null || thread == null) return;
        // interrupt() only ends the loop at its next check, while the record is released right
        // away.
        thread.interrupt();
        thread = null;
        releaseRecord();
    }

    private void releaseRecord() {
        if (audioRecord == null) return;
        try {
            // stop() can throw on a record in a bad state; that is ignored so release() still
            // runs.
            audioRecord.stop();
        } catch (RuntimeException ignored) {
        }
        audioRecord.release();
        audioRecord = null;
    }
}
