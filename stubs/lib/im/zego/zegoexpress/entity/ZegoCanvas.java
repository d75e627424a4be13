/*
 * Stand-in for the ZEGO Express video-call SDK (im.zego.zegoexpress), which no registry serves;
 * called members only. No media server or camera stands behind it.
 */
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoViewMode;

public class ZegoCanvas {
    public Object view;
    public ZegoViewMode viewMode = ZegoViewMode.ASPECT_FIT;

    public ZegoCanvas(Object view) {
        this.view = view;
    }
}
