package com.aldazo.vadiutor.bean;

/**
 * A piece of music the player can play, by its download address.
 */
public class MusicBean {
    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
