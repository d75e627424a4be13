/*
 * Room maps each field to a column of the audioMachineAi table. The fields are private, so Room
 * reaches them only through the paired getters and setters, and a new stored field needs both. The
 * class checks none of its values, so text fields may be null and numeric ones stay 0 until set.
 */
package com.aldazo.vadiutor.database.audiocapture;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One recognized sentence of the live translation of what the phone plays: the text, its
 * translation and, once read out, the voice file. messageTime identifies the sentence.
 */
@Entity(tableName = "audioMachineAi")
public class AudioMachineMessage {

    /**
     * A boxed Integer, so a new message can leave it null and Room lets SQLite assign the id on
     * insert. Room does not write that id back, so the object keeps null until the id is set or
     * the row is loaded again.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private String result;
    private String transResult;
    private int type;
    private int multipleOptions;
    private String voicePath;
    private long voiceTime;
    private long messageTime;
    private boolean isPause;
    private String voiceName;
    private int isGptOrXF;
    private String isLangCode;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTransResult() {
        return transResult;
    }

    public void setTransResult(String transResult) {
        this.transResult = transResult;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMultipleOptions() {
        return multipleOptions;
    }

    public void setMultipleOptions(int multipleOptions) {
        this.multipleOptions = multipleOptions;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Assigns without this. because the parameter is named pause, so it cannot shadow the field
     * isPause.
     */
    public void setPause(boolean pause) {
        isPause = pause;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public int getIsGptOrXF() {
        return isGptOrXF;
    }

    public void setIsGptOrXF(int isGptOrXF) {
        this.isGptOrXF = isGptOrXF;
    }

    public String getIsLangCode() {
        return isLangCode;
    }

    public void setIsLangCode(String isLangCode) {
        this.isLangCode = isLangCode;
    }
}
