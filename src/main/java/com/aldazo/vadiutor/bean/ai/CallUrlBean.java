/*
 * Bundles the call parameters: room id, stream id, source and target language, a type and a
 * version, all passed as Strings in one constructor. Every field except version has a getter and
 * setter, so version can only be set at construction.
 */
package com.aldazo.vadiutor.bean.ai;

public class CallUrlBean {
    private  String roomID;
    private  String language;
    private  String targetLanguage;
    private  String streamID;
    private  String type;
    private  String version;

    /**
     * All six parameters are Strings, so the order room, source language, target language, stream,
     * type, version must be kept by the caller. Swapping two of them still compiles.
     */
    public CallUrlBean(String roomID, String language, String targetLanguage, String streamID, String type, String version) {
        this.roomID = roomID;
        this.language = language;
        this.targetLanguage = targetLanguage;
        this.streamID = streamID;
        this.type = type;
        this.version = version;
    }

    public String getLanguage() {
        return language;
    }

    public String getRoomID() {
        return roomID;
    }

    public String getStreamID() {
        return streamID;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public String getType() {
        return type;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    public void setType(String type) {
        this.type = type;
    }
}
