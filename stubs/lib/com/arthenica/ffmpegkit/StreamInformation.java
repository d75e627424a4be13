// Stands for FFmpegKit's stream information (com.arthenica.ffmpegkit, not served): one stream that
// ffprobe printed.
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

public class StreamInformation {

    private final JSONObject json;

    StreamInformation(JSONObject json) {
        this.json = json;
    }

    private String text(String key) {
        return json.has(key) ? json.optString(key) : null;
    }

    /** "audio", "video", … */
    public String getType() {
        return text("codec_type");
    }

    public String getCodec() {
        return text("codec_name");
    }

    public String getCodecLong() {
        return text("codec_long_name");
    }

    public String getSampleRate() {
        return text("sample_rate");
    }

    public String getChannelLayout() {
        return text("channel_layout");
    }

    public String getBitrate() {
        return text("bit_rate");
    }

    public String getRealFrameRate() {
        return text("r_frame_rate");
    }

    /** A numeric field, or null when ffprobe printed none. */
    public Long getNumberProperty(String key) {
        if (!json.has(key)) return null;
        try {
            return Long.parseLong(json.optString(key));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
