/*
 * Pairs a recording id with a file name, matching the recordingId and fileName fields of
 * ServerRecordList.Item. The constructor takes the id first, which is the reverse of the field
 * order.
 */
package com.aldazo.vadiutor.fragment.sync.cloudsync.bean;

import java.io.Serializable;

public class UpdateName implements Serializable {

    private String fileName;

    private int recordingId;

    public UpdateName(int recordingId, String fileName) {
        this.recordingId = recordingId;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public int getRecordingId() {
        return recordingId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRecordingId(int recordingId) {
        this.recordingId = recordingId;
    }
}
