// Stands for FFmpegKit (com.arthenica.ffmpegkit, not served): the calls the app makes, each
// command handed on to Debian's ffmpeg (/usr/bin/ffmpeg, installed by .ci/run).
package com.arthenica.ffmpegkit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FFmpegKit {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static FFmpegSession execute(String command) {
        return executeWithArguments(FFmpegKitConfig.parseArguments(command));
    }

    public static FFmpegSession executeWithArguments(String[] arguments) {
        FFmpegSession session = new FFmpegSession(arguments, null, null);
        session.run("ffmpeg");
        return session;
    }

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback) {
        return executeWithArgumentsAsync(FFmpegKitConfig.parseArguments(command), completeCallback, null, null);
    }

    public static FFmpegSession executeWithArgumentsAsync(String[] arguments,
                                                         FFmpegSessionCompleteCallback completeCallback,
                                                         LogCallback logCallback,
                                                         StatisticsCallback statisticsCallback) {
        // The statisticsCallback argument is dropped here, so it is never called, whereas
        // FFmpegKit passes it statistics while the command runs.
        FFmpegSession session = new FFmpegSession(arguments, completeCallback, logCallback);
        EXECUTOR.submit(() -> session.run("ffmpeg"));
        return session;
    }

    /** Stops every running session. */
    public static void cancel() {
        FFmpegSession.cancelAll();
    }

    public static void cancel(long sessionId) {
        FFmpegSession.cancel(sessionId);
    }
}
