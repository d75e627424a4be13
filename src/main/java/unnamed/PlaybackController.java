package unnamed;

@UnstableApiMarker
public interface PlaybackController {

    PlaybackParams getPlaybackParameters();

    long getPositionUs();

    /**
     * Reports no skipped silence unless an implementation overrides it.
     */
    default boolean hasSkippedSilenceSinceLastCall() {
        return false;
    }

    void setPlaybackParameters(PlaybackParams playbackParameters);
}
