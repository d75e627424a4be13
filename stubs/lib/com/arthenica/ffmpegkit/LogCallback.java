// Stands for FFmpegKit's log callback (com.arthenica.ffmpegkit, not served): one line of ffmpeg output.
package com.arthenica.ffmpegkit;

public interface LogCallback {
    void apply(Log log);
}
