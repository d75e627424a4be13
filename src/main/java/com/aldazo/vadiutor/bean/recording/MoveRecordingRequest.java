/*
 * Request body that Gson writes as recordingIds and folderId, naming which recordings go into
 * which folder.
 */
package com.aldazo.vadiutor.bean.recording;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MoveRecordingRequest implements Serializable {
    @SerializedName("recordingIds")
    private List<Long> recordingIds; // 录音ID列表

    @SerializedName("folderId")
    private Long folderId; // 目标文件夹ID

    /**
     * The caller's list is kept by reference, not copied, so edits to that list before
     * serialization change what is sent.
     */
    public MoveRecordingRequest(List<Long> recordingIds, Long folderId) {
        this.recordingIds = recordingIds;
        this.folderId = folderId;
    }

    public Long getFolderId() {
        return folderId;
    }

    public List<Long> getRecordingIds() {
        return recordingIds;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public void setRecordingIds(List<Long> recordingIds) {
        this.recordingIds = recordingIds;
    }
}
