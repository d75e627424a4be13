/*
 * Request body for editing a recording's transcript. It carries segment-indexed text replacements
 * in updates and a full list of timeline rows in timelineList, both tied to recordingId. Instances
 * are built empty and filled through setters; the nested ContentUpdate and TimelineItem types
 * carry the per-entry fields. Under Gson's default settings any field left null is left out of the
 * JSON.
 */
package com.aldazo.vadiutor.bean.recording;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UpdateContentRequest implements Serializable {
    @SerializedName("recordingId")
    private Long recordingId;

    @SerializedName("updates")
    private List<ContentUpdate> updates;

    @SerializedName("timelineList")
    private List<TimelineItem> timelineList;

    /**
     * This no-argument constructor is the only one, so each field starts null until its setter
     * runs.
     */
    public UpdateContentRequest() {
    }


    public Long getRecordingId() {
        return recordingId;
    }

    public List<TimelineItem> getTimelineList() {
        return timelineList;
    }

    public List<ContentUpdate> getUpdates() {
        return updates;
    }

    public void setRecordingId(Long recordingId) {
        this.recordingId = recordingId;
    }

    public void setTimelineList(List<TimelineItem> timelineList) {
        this.timelineList = timelineList;
    }
    public void setUpdates(List<ContentUpdate> updates) {
        this.updates = updates;
    }

    /**
     * One text replacement addressed by segment position. The no-argument constructor gives Gson
     * one to call when reading JSON, and the two-argument one builds it directly.
     */
    public static class ContentUpdate implements Serializable {
        @SerializedName("segmentIndex")
        private Integer segmentIndex;

        @SerializedName("newContent")
        private String newContent;

        public ContentUpdate() {
        }

        public ContentUpdate(Integer segmentIndex, String newContent) {
            this.segmentIndex = segmentIndex;
            this.newContent = newContent;
        }

        public String getNewContent() {
            return newContent;
        }
        public Integer getSegmentIndex() {
            return segmentIndex;
        }

        public void setNewContent(String newContent) {
            this.newContent = newContent;
        }

        public void setSegmentIndex(Integer segmentIndex) {
            this.segmentIndex = segmentIndex;
        }
    }

    /**
     * This type is distinct from UpdateSpeakerRequest.TimelineItem despite the same five keys, so
     * a list of one cannot be passed where the other is expected without copying each field.
     */
    public static class TimelineItem implements Serializable {

        @SerializedName("content")
        private String content;

        /**
         * duration, endTime and startTime are all strings, so no numeric or time format is
         * enforced here.
         */
        @SerializedName("duration")
        private String duration;

        @SerializedName("endTime")
        private String endTime;

        @SerializedName("speaker")
        private String speaker;

        @SerializedName("startTime")
        private String startTime;

        public String getContent() {
            return content;
        }

        public String getDuration() {
            return duration;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getSpeaker() {
            return speaker;
        }
        public String getStartTime() {
            return startTime;
        }
        public void setContent(String content) {
            this.content = content;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setSpeaker(String speaker) {
            this.speaker = speaker;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
