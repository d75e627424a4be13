/*
 * Streams a PCM file to an AudioTrack on a worker thread, in 3200-byte chunks, starting at the
 * saved byte offset. playThread acts as the worker's token. startPlay sets it, and pausePlay,
 * stopPlay and release clear it. The loop ends as soon as the field no longer names its own
 * thread. position is shared between the worker and callers, and it only advances while the worker
 * still holds the token.
 */
package com.aldazo.vadiutor.fragment.voicenotes;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Plays a voice note's raw PCM file (16 kHz, mono, 16 bit, as RecordingService writes it) through
 * an AudioTrack. Progress is reported as the bytes played so far; pausing keeps the position and
 * startPlay on the same file resumes from it. Completion is reported on the main thread.
 */
public class AudioPlayer {
    /**
     * Two bytes per 16-bit mono sample, so 16000 * 2 = 32000 bytes a second.
     */
    private static final int BYTES_PER_SECOND = RecordingService.SAMPLE_RATE * 2;

    public interface OnPlaybackCompletionListener {
        void onCompletion();
    }

    public interface OnPlaybackProgressListener {
        void onPlaybackProgress(int progress);
    }

    private OnPlaybackCompletionListener completionListener;
    private OnPlaybackProgressListener progressListener;
    private volatile Thread playThread;
    private volatile long position;
    private String path;

    public void setOnPlaybackCompletionListener(OnPlaybackCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnPlaybackProgressListener(OnPlaybackProgressListener listener) {
        progressListener = listener;
    }

    /**
     * A different path rewinds to 0, and the same path resumes from the paused offset. A call made
     * while playing is ignored.
     */
    public void startPlay(String path) {
        if (path == null || isPlaying()) return;
        if (!path.equals(this.path)) {
            this.path = path;
            position = 0;
        }
        Thread t = new Thread(() -> play(path));
        playThread = t;
        t.start();
    }

    private void play(String path) {
        // At least 3200 bytes, which is 100 ms of audio at 32000 bytes a second.
        int size = Math.max(AudioTrack.getMinBufferSize(RecordingService.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200);
        AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(RecordingService.SAMPLE_RATE)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                .setBufferSizeInBytes(size)
                .build();
        boolean completed = false;
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            in.seek(position);
            track.play();
            byte[] buf = new byte[3200];
            while (playThread == Thread.currentThread()) {
                int n = in.read(buf);
                // read returns -1 at the end of the file, which counts as a finished playback.
                if (n <= 0) {
                    completed = true;
                    break;
                }
                track.write(buf, 0, n);
                // pausePlay and stopPlay lock the same object. A stop therefore lands either
                // before the add, so the chunk is not counted, or after it, so its reset to 0 is
                // not overwritten.
                synchronized (this) {
                    if (playThread != Thread.currentThread()) break;
                    position += n;
                }
                if (progressListener != null) progressListener.onPlaybackProgress((int) position);
            }
        } catch (IOException ignored) {
            // An unreadable file is treated like the end of the file, so the completion listener
            // still runs.
            completed = true;
        } finally {
            track.release();
        }
        // Only a worker that was not paused, stopped or replaced finishes playback: it clears the
        // token, rewinds to 0 and posts onCompletion to the main thread.
        if (completed && playThread == Thread.currentThread()) {
            playThread = null;
            position = 0;
            OnPlaybackCompletionListener l = completionListener;
            if (l != null) new Handler(Looper.getMainLooper()).post(l::onCompletion);
        }
    }

    /**
     * Keeps position, so the next startPlay with the same path resumes there.
     */
    public synchronized void pausePlay() {
        playThread = null;
    }

    public synchronized void stopPlay() {
        playThread = null;
        position = 0;
    }

    public void release() {
        playThread = null;
        completionListener = null;
        progressListener = null;
    }

    public boolean isPlaying() {
        return playThread != null;
    }

    /** Seconds played. */
    public long getCurrentPosition() {
        // Whole seconds, truncated: 96000 bytes played gives 3.
        return position / BYTES_PER_SECOND;
    }
}
