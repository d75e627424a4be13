/*
 * Carries seven string values for a video talk request, all set by the constructor; only
 * targetLanguage can be read or replaced afterwards.
 */
package com.aldazo.vadiutor.fragment.ai.call.shorturl;

public class VideoTalkBean {

    private String userId;
    private String roomId;
    private String streamId;
    private String type;
    private String version;
    private String language;

    private String targetLanguage;

    /**
     * Every argument is a String taken by position in field order, so swapping two of them still
     * compiles and stores values in the wrong fields.
     */
    public VideoTalkBean(String userId, String roomId, String streamId, String type, String version, String language, String targetLanguage) {
        this.userId = userId;
        this.roomId=roomId;
        this.streamId=streamId;
        this.type = type;
        this.version = version;
        this.language = language;
        this.targetLanguage = targetLanguage;
    }


    public String getTargetLanguage() {
        return targetLanguage;
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }
}
