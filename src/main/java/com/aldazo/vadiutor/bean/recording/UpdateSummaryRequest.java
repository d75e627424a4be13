/*
 * Request body that sends a recording's edited summary as a title, a markdown text and an optional
 * keyword list. The three-argument constructor leaves keywordList null, which under Gson's default
 * settings omits the key; the four-argument one includes it.
 */
package com.aldazo.vadiutor.bean.recording;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateSummaryRequest implements Serializable {
    @SerializedName("recordingId")
    private Long recordingId;

    @SerializedName("title")
    private String title;

    @SerializedName("markdown")
    private String markdown;

    /**
     * This is declared as ArrayList rather than List, so callers must supply that concrete type;
     * the list is stored by reference, not copied.
     */
    @SerializedName("keywordList")
    private ArrayList<String> keywordList;


    /**
     * Leaves every field null for filling through setters.
     */
    public UpdateSummaryRequest() {
    }
    public UpdateSummaryRequest(Long recordingId, String title, String markdown) {
        this.recordingId = recordingId;
        this.title = title;
        this.markdown = markdown;
    }

    public UpdateSummaryRequest(Long recordingId, String title, String markdown, ArrayList<String> keywordList) {
        this.recordingId = recordingId;
        this.title = title;
        this.markdown = markdown;
        this.keywordList = keywordList;
    }

    public ArrayList<String> getKeywordList() {
        return keywordList;
    }

    public String getMarkdown() {
        return markdown;
    }

    public Long getRecordingId() {
        return recordingId;
    }

    public String getTitle() {
        return title;
    }

    public void setKeywordList(ArrayList<String> keywordList) {
        this.keywordList = keywordList;
    }

    public void setMarkdown(String markdown) {
        this.markdown = markdown;
    }

    public void setRecordingId(Long recordingId) {
        this.recordingId = recordingId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
