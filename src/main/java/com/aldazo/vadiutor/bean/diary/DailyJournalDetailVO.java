/*
 * A full record for one diary day: its date string, title, headline, body content, total duration,
 * segment count, and arrays of highlights and recordings. All numeric fields use wrapper types, so
 * any of them can be null when a value is missing, and reading one into a primitive would then
 * throw.
 */
package com.aldazo.vadiutor.bean.diary;

public class DailyJournalDetailVO {
    private Long id;
    private String diaryDate;
    private String title;
    private String headline;
    private String content;
    private Double totalDuration;
    private Long segmentCount;
    /**
     * The highlight and recording arrays are kept by reference, so changing an element through a
     * getter also changes this object.
     */
    private DailyJournalHighlightVO[] highlights;
    private DailyJournalRecordingVO[] recordings;

    public String getContent() { return content; }
    public String getDiaryDate() { return diaryDate; }
    public String getHeadline() { return headline; }
    public DailyJournalHighlightVO[] getHighlights() { return highlights; }
    public DailyJournalRecordingVO[] getRecordings() { return recordings; }
    public Long getSegmentCount() { return segmentCount; }
    public String getTitle() { return title; }
    public Double getTotalDuration() { return totalDuration; }
    /**
     * The accessors here are spelled getid and setid with a lower-case i, unlike getId in
     * DailyJournalItemVO. Callers must use this spelling.
     */
    public Long getid() { return id; }
    public void setContent(String value) { this.content = value; }
    public void setDiaryDate(String value) { this.diaryDate = value; }
    public void setHeadline(String value) { this.headline = value; }
    public void setHighlights(DailyJournalHighlightVO[] value) { this.highlights = value; }
    public void setRecordings(DailyJournalRecordingVO[] value) { this.recordings = value; }
    public void setSegmentCount(Long value) { this.segmentCount = value; }
    public void setTitle(String value) { this.title = value; }
    public void setTotalDuration(Double value) { this.totalDuration = value; }
    public void setid(Long value) { this.id = value; }
}
