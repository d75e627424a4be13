// Stands for FFmpegKit's session (com.arthenica.ffmpegkit, not served): one run of an ffmpeg or
// ffprobe process of this machine, with its state, exit code and output.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpegSession {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, FFmpegSession> RUNNING = new ConcurrentHashMap<>();

    private final long sessionId = NEXT_ID.getAndIncrement();
    private final String[] arguments;
    private final FFmpegSessionCompleteCallback completeCallback;
    private final LogCallback logCallback;
    private final StringBuilder output = new StringBuilder();
    private volatile SessionState state = SessionState.CREATED;
    private volatile ReturnCode returnCode;
    private volatile String failStackTrace;
    private volatile Process process;
    private long startTime;
    private long endTime;

    FFmpegSession(String[] arguments, FFmpegSessionCompleteCallback completeCallback, LogCallback logCallback) {
        this.arguments = arguments;
        this.completeCallback = completeCallback;
        this.logCallback = logCallback;
    }

    void run(String program) {
        startTime = System.currentTimeMillis();
        state = SessionState.RUNNING;
        RUNNING.put(sessionId, this);
        List<String> cmd = new ArrayList<>();
        cmd.add("/usr/bin/" + program);
        if ("ffmpeg".equals(program)) cmd.add("-nostdin");
        cmd.addAll(Arrays.asList(arguments));
        try {
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    if (logCallback != null) logCallback.apply(new Log(sessionId, line));
                }
            }
            returnCode = new ReturnCode(process.waitFor());
            state = SessionState.COMPLETED;
        } catch (Exception e) {
            // Only the exception's text is kept, not a full stack trace as FFmpegKit keeps.
            failStackTrace = e.toString();
            // A failed run gets return code -1 here, whereas FFmpegKit leaves a failed session's
            // return code null.
            returnCode = new ReturnCode(-1);
            state = SessionState.FAILED;
        } finally {
            endTime = System.currentTimeMillis();
            RUNNING.remove(sessionId);
        }
        if (completeCallback != null) completeCallback.apply(this);
    }

    static void cancel(long sessionId) {
        FFmpegSession session = RUNNING.get(sessionId);
        if (session != null) session.cancel();
    }

    static void cancelAll() {
        for (FFmpegSession session : RUNNING.values()) session.cancel();
    }

    public void cancel() {
        Process p = process;
        if (p != null) p.destroy();
    }

    public long getSessionId() {
        return sessionId;
    }

    public SessionState getState() {
        return state;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }

    public String getOutput() {
        return output.toString();
    }

    public String getAllLogsAsString() {
        return output.toString();
    }

    /** Run time in milliseconds. */
    public long getDuration() {
        // While the session runs, endTime is still zero, so this is negative here; FFmpegKit gives
        // zero until both times are set.
        return endTime - startTime;
    }
}
