package com.aldazo.vadiutor.bean.diary;

/**
 * One highlight of a journal day: a title and its text.
 */
public class DailyJournalHighlightVO {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
