// Stand-in for the host's MediaMetadataRetriever (a phone's media framework, which Robolectric
// doesn't have: its retriever reads no file and reports no length). Registered for every
// Robolectric run (src/test/resources/robolectric.properties), it reads a file's length as a phone
// does, with Debian's ffprobe (through FFmpegKit's stand-in, FFprobeKit); a file ffprobe can't
// read has no length. Other keys are Robolectric's.
package com.aldazo.stubs.host;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import com.arthenica.ffmpegkit.FFprobeKit;
import com.arthenica.ffmpegkit.MediaInformation;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@Implements(MediaMetadataRetriever.class)
public class ProbingRetriever extends ShadowMediaMetadataRetriever {
    private String path;

    @Override
    @Implementation
    protected void setDataSource(String path) {
        super.setDataSource(path);
        this.path = path;
    }

    /** A file's URI is read at its path; other content is read from its provider into a file, as a phone reads it through a descriptor. */
    @Override
    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        super.setDataSource(context, uri);
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
            return;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            File copy = File.createTempFile("retriever", null, context.getCacheDir());
            copy.deleteOnExit();
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            path = copy.getPath();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    @Implementation
    protected String extractMetadata(int keyCode) {
        if (keyCode != MediaMetadataRetriever.METADATA_KEY_DURATION || path == null) return super.extractMetadata(keyCode);
        MediaInformation info = FFprobeKit.getMediaInformation(path).getMediaInformation();
        String seconds = info == null ? null : info.getDuration();
        return seconds == null ? super.extractMetadata(keyCode) : String.valueOf(Math.round(Double.parseDouble(seconds) * 1000));
    }
}
