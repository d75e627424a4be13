// Stands for FFmpegKit's media-information session (com.arthenica.ffmpegkit, not served): an
// ffprobe run and the information it printed.
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

public class MediaInformationSession extends FFmpegSession {

    private MediaInformation mediaInformation;

    MediaInformationSession(String[] arguments) {
        super(arguments, null, null);
    }

    void parse() {
        try {
            if (getReturnCode() != null && getReturnCode().isValueSuccess()) {
                mediaInformation = new MediaInformation(new JSONObject(getOutput()));
            }
        } catch (Exception e) {
            mediaInformation = null;
        }
    }

    /** Null when ffprobe could not read the file. */
    public MediaInformation getMediaInformation() {
        return mediaInformation;
    }
}
