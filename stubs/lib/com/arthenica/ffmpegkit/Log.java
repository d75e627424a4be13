// Stands for FFmpegKit's log line (com.arthenica.ffmpegkit, not served).
package com.arthenica.ffmpegkit;

/**
 * Unlike FFmpegKit's Log, this one carries no log level: only the session id and the message.
 */
public class Log {
    private final long sessionId;
    private final String message;

    public Log(long sessionId, String message) {
        this.sessionId = sessionId;
        this.message = message;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getMessage() {
        return message;
    }
}
