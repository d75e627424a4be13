/*
 * Stand-in for the ZEGO Express video-call SDK (im.zego.zegoexpress), which no registry serves;
 * called members only. No media server or camera stands behind it.
 */
package im.zego.zegoexpress.constants;

public enum ZegoPlayerState {
    NO_PLAY, PLAY_REQUESTING, PLAYING
}
