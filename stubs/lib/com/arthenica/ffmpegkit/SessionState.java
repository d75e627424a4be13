// Stands for FFmpegKit's session state (com.arthenica.ffmpegkit, not served).
package com.arthenica.ffmpegkit;

public enum SessionState {
    CREATED,
    RUNNING,
    FAILED,
    COMPLETED
}
