/*
 * Stand-in for the ZEGO Express video-call SDK (im.zego.zegoexpress), which no registry serves;
 * called members only. No media server or camera stands behind it.
 */
package im.zego.zegoexpress.entity;

public class ZegoUser {
    public String userID;
    public String userName;

    public ZegoUser(String userID) {
        this(userID, userID);
    }

    public ZegoUser(String userID, String userName) {
        this.userID = userID;
        this.userName = userName;
    }
}
