// Stands for FFmpegKit's chapter information (com.arthenica.ffmpegkit, not served): one chapter that
// ffprobe printed.
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

public class Chapter {

    private final JSONObject json;

    Chapter(JSONObject json) {
        this.json = json;
    }

    public Long getId() {
        return json.has("id") ? json.optLong("id") : null;
    }

    public Long getStart() {
        return json.has("start") ? json.optLong("start") : null;
    }

    public String getStartTime() {
        return json.optString("start_time", null);
    }

    public Long getEnd() {
        return json.has("end") ? json.optLong("end") : null;
    }

    public String getEndTime() {
        return json.optString("end_time", null);
    }

    public JSONObject getAllProperties() {
        return json;
    }
}
