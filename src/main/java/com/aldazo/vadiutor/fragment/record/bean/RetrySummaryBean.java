/*
 * Serializable pair of a recording id and a type string, with plain getters and setters and no
 * validation.
 */
package com.aldazo.vadiutor.fragment.record.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RetrySummaryBean implements Serializable {
    /**
     * Gson maps this field to the JSON key recordingId; the accessors below call it RecordId but
     * read and write this same field.
     */
    @SerializedName(value = "recordingId")
    private int recordingId;
    private String type;

    public RetrySummaryBean(int recordingId, String type) {
        this.recordingId = recordingId;
        this.type = type;
    }

    public int getRecordId() {
        return recordingId;
    }

    public String getType() {
        return type;
    }

    public void setRecordId(int recordingId) {
        this.recordingId = recordingId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
