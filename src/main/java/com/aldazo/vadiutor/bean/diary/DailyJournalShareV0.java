package com.aldazo.vadiutor.bean.diary;

/**
 * The exported journal document to download: its link and file name.
 */
public class DailyJournalShareV0 {
    private String fileUrl;
    private String fileName;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
