/*
 * Reads and sets PlaybackParameters and reports the playback position in microseconds.
 */
package unnamed;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.PlaybackParameters;

@UnstableApi
public interface PlaybackController {

    PlaybackParameters getPlaybackParameters();

    long getPositionUs();

    /**
     * Returns false unless overridden, so implementations that never skip silence need not
     * implement it.
     */
    default boolean hasSkippedSilenceSinceLastCall() {
        return false;
    }

    void setPlaybackParameters(PlaybackParameters playbackParameters);
}
