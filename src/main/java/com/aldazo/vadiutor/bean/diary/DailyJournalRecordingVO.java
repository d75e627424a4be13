/*
 * Describes one recording linked to a diary day: id, start time as a string, duration, title and a
 * deleted flag. It is the element type of DailyJournalDetailVO.recordings.
 */
package com.aldazo.vadiutor.bean.diary;

public class DailyJournalRecordingVO {
    private Long recordingId;
    private String startTime;
    private Double duration;
    private String title;
    /**
     * This flag is a Boolean wrapper, so it may be null. A test such as if (getDeleted()) throws
     * NullPointerException in that case, while Boolean.TRUE.equals(getDeleted()) does not.
     */
    private Boolean deleted;

    public Boolean getDeleted() { return deleted; }
    public Double getDuration() { return duration; }
    public Long getRecordingId() { return recordingId; }
    public String getStartTime() { return startTime; }
    public String getTitle() { return title; }
    public void setDeleted(Boolean value) { this.deleted = value; }
    public void setDuration(Double value) { this.duration = value; }
    public void setRecordingId(Long value) { this.recordingId = value; }
    public void setStartTime(String value) { this.startTime = value; }
    public void setTitle(String value) { this.title = value; }
}
