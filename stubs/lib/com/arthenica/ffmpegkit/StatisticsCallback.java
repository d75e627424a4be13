// Stands for FFmpegKit's statistics callback (com.arthenica.ffmpegkit, not served); never called here.
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {
    void apply(Object statistics);
}
