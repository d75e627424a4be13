/*
 * A summary row for one diary day: id, date, title, headline, total duration and segment count,
 * with no content or nested arrays. It is the element type of PageDailyJournalItemVO.list.
 */
package com.aldazo.vadiutor.bean.diary;

public class DailyJournalItemVO {
    private Long id;
    private String diaryDate;
    private String title;
    private String headline;
    /**
     * This field is a Double and segmentCount is a Long, both boxed, so either can be null and
     * must be checked before unboxing.
     */
    private Double totalDuration;
    private Long segmentCount;

    public Long getId() { return id; }
    public String getDiaryDate() { return diaryDate; }
    public String getHeadline() { return headline; }
    public Long getSegmentCount() { return segmentCount; }
    public String getTitle() { return title; }
    public Double getTotalDuration() { return totalDuration; }
    public void setId(Long id) { this.id = id; }
    public void setDiaryDate(String value) { this.diaryDate = value; }
    public void setHeadline(String value) { this.headline = value; }
    public void setSegmentCount(Long value) { this.segmentCount = value; }
    public void setTitle(String value) { this.title = value; }
    public void setTotalDuration(Double value) { this.totalDuration = value; }
}
