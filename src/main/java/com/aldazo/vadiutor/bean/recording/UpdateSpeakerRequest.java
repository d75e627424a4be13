/*
 * Request body for changing a speaker name in a recording's transcript. It carries the recording
 * id, a segment index, old and new names, an applyToAll flag and a timeline list. No constructor
 * is declared, so Java supplies a no-argument one and every field starts null until set. How
 * segmentIndex and applyToAll interact is not decided here; the class only carries them to Gson.
 */
package com.aldazo.vadiutor.bean.recording;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UpdateSpeakerRequest implements Serializable {
    @SerializedName("recordingId")
    private Long recordingId;

    @SerializedName("segmentIndex")
    private Integer segmentIndex;

    @SerializedName("newSpeakerName")
    private String newSpeakerName;

    @SerializedName("oldSpeakerName")
    private String oldSpeakerName;

    /**
     * This is a boxed Boolean, so it has three states: true, false and null. Under Gson's default
     * settings null drops the key from the JSON instead of sending false.
     */
    @SerializedName("applyToAll")
    private Boolean applyToAll;

    /**
     * This list uses the nested TimelineItem below, not UpdateContentRequest.TimelineItem; the two
     * share keys but are separate types.
     */
    @SerializedName("timelineList")
    private List<TimelineItem> timelineList;

    public Boolean getApplyToAll() {
        return applyToAll;
    }

    public String getNewSpeakerName() {
        return newSpeakerName;
    }

    public String getOldSpeakerName() {
        return oldSpeakerName;
    }

    public Long getRecordingId() {
        return recordingId;
    }

    public Integer getSegmentIndex() {
        return segmentIndex;
    }

    public List<TimelineItem> getTimelineList() {
        return timelineList;
    }

    public void setApplyToAll(Boolean applyToAll) {
        this.applyToAll = applyToAll;
    }

    public void setNewSpeakerName(String newSpeakerName) {
        this.newSpeakerName = newSpeakerName;
    }

    public void setOldSpeakerName(String oldSpeakerName) {
        this.oldSpeakerName = oldSpeakerName;
    }

    public void setRecordingId(Long recordingId) {
        this.recordingId = recordingId;
    }

    public void setSegmentIndex(Integer segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public void setTimelineList(List<TimelineItem> timelineList) {
        this.timelineList = timelineList;
    }

    /**
     * Same shape as the content request's timeline row: five string fields, each mapped to the key
     * in its annotation.
     */
    public static class TimelineItem implements Serializable {
        @SerializedName("content")
        private String content;

        /**
         * The timing values are strings, so no unit or format is enforced.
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
