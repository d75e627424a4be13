// Stands for FFmpegKit's media information (com.arthenica.ffmpegkit, not served): the "format" and
// "streams" that ffprobe printed.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unlike FFmpegKit's MediaInformation, this one offers only the format name, duration, size, bit
 * rate, streams and chapters; it has no filename, start time, tags or raw property getters.
 */
public class MediaInformation {

    private final JSONObject format;
    private final List<StreamInformation> streams = new ArrayList<>();
    private final List<Chapter> chapters = new ArrayList<>();

    MediaInformation(JSONObject json) {
        JSONObject f = json.optJSONObject("format");
        format = f != null ? f : new JSONObject();
        JSONArray array = json.optJSONArray("streams");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject s = array.optJSONObject(i);
                if (s != null) streams.add(new StreamInformation(s));
            }
        }
        JSONArray chapterArray = json.optJSONArray("chapters");
        if (chapterArray != null) {
            for (int i = 0; i < chapterArray.length(); i++) {
                JSONObject c = chapterArray.optJSONObject(i);
                if (c != null) chapters.add(new Chapter(c));
            }
        }
    }

    private String text(String key) {
        return format.has(key) ? format.optString(key) : null;
    }

    public String getFormat() {
        return text("format_name");
    }

    /** Seconds, as ffprobe prints them. */
    public String getDuration() {
        return text("duration");
    }

    public String getSize() {
        return text("size");
    }

    public String getBitrate() {
        return text("bit_rate");
    }

    public List<StreamInformation> getStreams() {
        return streams;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }
}
