// Stands for FFmpegKit's FFprobeKit (com.arthenica.ffmpegkit, not served): media information read
// by Debian's ffprobe (/usr/bin/ffprobe) as JSON.
package com.arthenica.ffmpegkit;

public class FFprobeKit {

    public static MediaInformationSession getMediaInformation(String path) {
        MediaInformationSession session = new MediaInformationSession(new String[]{
                "-v", "error", "-hide_banner", "-print_format", "json", "-show_format", "-show_streams", "-show_chapters", path});
        session.run("ffprobe");
        session.parse();
        return session;
    }
}
