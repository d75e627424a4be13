package unnamed

/** Playback state of the recording in the detail screen. */
enum class PlaybackState {
    Idle,
    Playing,
    Paused,
    Stopped
}
