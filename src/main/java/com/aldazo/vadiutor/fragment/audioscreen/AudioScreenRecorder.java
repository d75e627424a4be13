package com.aldazo.vadiutor.fragment.audioscreen;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records what other apps play (media, games, unknown usage) through the screen capture's
 * MediaProjection, as 16 kHz mono 16-bit PCM, and hands each chunk to a callback while recording;
 * optionally also appends it to a file. Without a projection nothing is recorded.
 */
public class AudioScreenRecorder {
    public static final int SAMPLE_RATE = 16000;
    private static final int CHUNK = 3200;

    /** One chunk of PCM: bs holds the bytes from start to end. */
    public interface RecordDataCallback {
        void recordOfByte(byte[] bs, int start, int end);
    }

    private static volatile AudioScreenRecorder instance;

    private MediaProjection mediaProjection;
    private AudioRecord audioRecord;
    private volatile Thread recordThread;

    public static AudioScreenRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioScreenRecorder.class) {
                if (instance == null) instance = new AudioScreenRecorder();
            }
        }
        return instance;
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    /** Builds the capture recorder once a projection is set; does nothing before. */
    @SuppressLint("MissingPermission")
    public synchronized void createAudioRecorder() {
        if (mediaProjection == null || audioRecord != null) return;
        AudioPlaybackCaptureConfiguration config = new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                .build();
        AudioFormat format = new AudioFormat.Builder()
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(SAMPLE_RATE)
                .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                .build();
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord.Builder()
                .setAudioFormat(format)
                .setBufferSizeInBytes(Math.max(min, CHUNK * 2))
                .setAudioPlaybackCaptureConfig(config)
                .build();
    }

    public void startRecord(RecordDataCallback callback) {
        startRecord(null, callback);
    }

    /** Starts handing chunks to the callback (and appending them to audioPath when given). */
    public synchronized void startRecord(String audioPath, RecordDataCallback callback) {
        stopRecord();
        final AudioRecord record = audioRecord;
        if (record == null) return;
        Thread t = new Thread(() -> {
            FileOutputStream out = null;
            try {
                if (audioPath != null && !audioPath.isEmpty()) out = new FileOutputStream(audioPath, true);
                record.startRecording();
                byte[] buf = new byte[CHUNK];
                while (recordThread == Thread.currentThread()) {
                    int n = record.read(buf, 0, buf.length);
                    if (n <= 0) break;
                    byte[] chunk = new byte[n];
                    System.arraycopy(buf, 0, chunk, 0, n);
                    if (out != null) out.write(chunk);
                    if (callback != null) callback.recordOfByte(chunk, 0, n);
                }
            } catch (IOException | IllegalStateException ignored) {
            } finally {
                synchronized (AudioScreenRecorder.this) {
                    Thread current = recordThread;
                    if (current == null || current == Thread.currentThread()) {
                        try {
                            record.stop();
                        } catch (IllegalStateException ignored) {
                        }
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        recordThread = t;
        t.start();
    }

    public void stopRecord() {
        recordThread = null;
    }

    /** Stops and frees the recorder; a new projection is needed to record again. */
    public synchronized void release() {
        stopRecord();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        mediaProjection = null;
    }
}
