// Stands for FFmpegKit's completion callback (com.arthenica.ffmpegkit, not served).
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
