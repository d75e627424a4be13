/*
 * Room stores this class as one row of the voice_notes table, one column per field. The fields are
 * public, so Room can reach each of them whether or not it has an accessor, and callers may also
 * set them directly.
 */
package com.aldazo.vadiutor.database.meeting;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One phone voice note: its transcript, title, language and the recorded audio file.
 */
@Entity(tableName = "voice_notes")
public class MeetingBean {
    /**
     * A primitive long, so a bean left at 0 counts as unset and Room lets SQLite assign the next
     * id on insert; the id that saveMeetInfo returns is not written back into mid.
     */
    @PrimaryKey(autoGenerate = true)
    public long mid;
    public String title;
    public String content;
    /** Epoch milliseconds as digits. */
    public String createTime;
    /** Recorded length in seconds. */
    public long recordTime;
    public String language;
    public String recordPath;
    public long fileSize;

    public long getMid() {
        return mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public long getFileSize() {
        return fileSize;
    }
}
