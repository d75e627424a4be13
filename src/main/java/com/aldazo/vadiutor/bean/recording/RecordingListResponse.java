/*
 * Maps one page of a recording listing from JSON: the page's items plus the page number, page
 * size, page count and total item count. RecordingItem describes each recording with its file
 * identity and links, keywords, timing and several status codes. Every numeric field is boxed, so
 * any key absent from the response stays null, and unboxing such a value into an int throws
 * NullPointerException.
 */
package com.aldazo.vadiutor.bean.recording;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecordingListResponse implements Serializable {
    /**
     * This is null, not empty, when the response has no list key, so check it before iterating.
     */
    @SerializedName("list")
    private List<RecordingItem> list;

    @SerializedName("pageNum")
    private Integer pageNum;

    /**
     * The paging counters are stored as received; none of them is computed from the others or
     * cross-checked in this class.
     */
    @SerializedName("pageSize")
    private Integer pageSize;

    @SerializedName("totalPage")
    private Integer totalPage;

    @SerializedName("totalSize")
    private Integer totalSize;


    public List<RecordingItem> getList() {
        return list;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    public void setList(List<RecordingItem> list) {
        this.list = list;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Each entry of list; it is Serializable so it can be serialized inside the Serializable page
     * object.
     */
    public static class RecordingItem implements Serializable {
        @SerializedName("client")
        private String client;

        /**
         * The unit of this boxed Integer is not defined here; it is null when the key is missing.
         */
        @SerializedName("duration")
        private Integer duration;

        @SerializedName("fileIdentify")
        private String fileIdentify;

        @SerializedName("fileName")
        private String fileName;

        /**
         * fileUrl and summaryUrl are kept as plain strings; nothing here checks that they form
         * valid URLs.
         */
        @SerializedName("fileUrl")
        private String fileUrl;

        /**
         * This is null when the key is absent; an empty JSON array gives an empty list instead.
         */
        @SerializedName("keywordList")
        private List<String> keywordList;

        @SerializedName("mac")
        private String mac;

        /**
         * The id is an Integer here, while the recording request classes take Long ids. A value
         * read here must be widened with longValue or Long.valueOf before building those requests.
         */
        @SerializedName("recordingId")
        private Integer recordingId;

        /**
         * recycleStatus, sourceType, syncStatus, transcriptStatus and uploadStatus are raw integer
         * codes; this class does not interpret their values, and each may be null.
         */
        @SerializedName("recycleStatus")
        private Integer recycleStatus;
        @SerializedName("sourceType")
        private Integer sourceType;

        /**
         * Kept as the raw string from the JSON; no date format is parsed or checked.
         */
        @SerializedName("startTime")
        private String startTime;
        @SerializedName("summaryUrl")
        private String summaryUrl;
        @SerializedName("syncStatus")
        private Integer syncStatus;
        @SerializedName("transcriptStatus")
        private Integer transcriptStatus;
        @SerializedName("uploadStatus")
        private Integer uploadStatus;

        public String getClient() {
            return client;
        }
        public Integer getDuration() {
            return duration;
        }
        public String getFileIdentify() {
            return fileIdentify;
        }
        public String getFileName() {
            return fileName;
        }
        public String getFileUrl() {
            return fileUrl;
        }
        /**
         * The accessors return fields directly, so a caller holding the returned keyword list can
         * modify this item's list.
         */
        public List<String> getKeywordList() {
            return keywordList;
        }
        public String getMac() {
            return mac;
        }
        public Integer getRecordingId() {
            return recordingId;
        }
        public Integer getRecycleStatus() {
            return recycleStatus;
        }
        public Integer getSourceType() {
            return sourceType;
        }
        public String getStartTime() {
            return startTime;
        }
        public String getSummaryUrl() {
            return summaryUrl;
        }
        public Integer getSyncStatus() {
            return syncStatus;
        }
        public Integer getTranscriptStatus() {
            return transcriptStatus;
        }
        public Integer getUploadStatus() {
            return uploadStatus;
        }
        public void setClient(String client) {
            this.client = client;
        }
        public void setDuration(Integer duration) {
            this.duration = duration;
        }
        public void setFileIdentify(String fileIdentify) {
            this.fileIdentify = fileIdentify;
        }
        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
        public void setKeywordList(List<String> keywordList) {
            this.keywordList = keywordList;
        }
        public void setMac(String mac) {
            this.mac = mac;
        }
        public void setRecordingId(Integer recordingId) {
            this.recordingId = recordingId;
        }
        public void setRecycleStatus(Integer recycleStatus) {
            this.recycleStatus = recycleStatus;
        }
        public void setSourceType(Integer sourceType) {
            this.sourceType = sourceType;
        }
        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
        public void setSummaryUrl(String summaryUrl) {
            this.summaryUrl = summaryUrl;
        }
        public void setSyncStatus(Integer syncStatus) {
            this.syncStatus = syncStatus;
        }
        public void setTranscriptStatus(Integer transcriptStatus) {
            this.transcriptStatus = transcriptStatus;
        }
        public void setUploadStatus(Integer uploadStatus) {
            this.uploadStatus = uploadStatus;
        }
    }
}
