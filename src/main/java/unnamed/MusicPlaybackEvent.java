package unnamed;

/**
 * Published by MusicPlayerManager through NotificationCenter: event 2 means a track was prepared
 * and started, with its length in milliseconds in musicTime.
 */
public class MusicPlaybackEvent {
    public int event;
    public int musicTime;
}
