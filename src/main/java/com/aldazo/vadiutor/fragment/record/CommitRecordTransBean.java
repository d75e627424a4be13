/*
 * Serializable value holder for a recording id, a recording language, a source language and an
 * integer type, filled in by the constructor or setters.
 */
package com.aldazo.vadiutor.fragment.record;

import java.io.Serializable;

public class CommitRecordTransBean implements Serializable {
    private int recordingId;
    private String recordingLanguage;
    private String sourceLanguage;
    private int type;

    public CommitRecordTransBean(){}

    /**
     * sourceLanguage is set only here, since no setter exists for it.
     */
    public CommitRecordTransBean(int recordingId, String recordingLanguage, String sourceLanguage, int type) {
        this.recordingId = recordingId;
        this.recordingLanguage = recordingLanguage;
        this.sourceLanguage = sourceLanguage;
        this.type = type;
    }

    public int getRecordingId() {
        return recordingId;
    }

    public String getRecordingLanguage() {
        return recordingLanguage;
    }

    public int getType() {
        return type;
    }

    public void setRecordingId(int recordingId) {
        this.recordingId = recordingId;
    }

    public void setRecordingLanguage(String recordingLanguage) {
        this.recordingLanguage = recordingLanguage;
    }


    public void setType(int type) {
        this.type = type;
    }
}
