/*
 * Models one page of server recordings: the page items plus the page number, page size, total page
 * count and total item count. Item holds the fields of one recording, including upload, sync,
 * transcript, share and recycle statuses and its folder. Both classes keep what their constructors
 * and setters receive, with no validation. Serializable lets instances be passed as a whole.
 */
package com.aldazo.vadiutor.fragment.sync.cloudsync.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ServerRecordList implements Serializable {

    /**
     * Holds the items of the current page only, while totalSize counts items across all pages;
     * nothing guards against null.
     */
    private ArrayList<Item> list;

    private int pageNum;

    private int pageSize;

    private int totalPage;

    private int totalSize;

    /**
     * All four paging integers are stored as given, so a caller must keep totalPage consistent
     * with totalSize and pageSize itself.
     */
    public ServerRecordList(ArrayList<Item> list, int pageNum, int pageSize, int totalPage, int totalSize) {
        this.list = list;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.totalPage = totalPage;
        this.totalSize = totalSize;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this page
     * object.
     */
    public ArrayList<Item> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setList(ArrayList<Item> list) {
        this.list = list;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Describes one recording as the server lists it, and is Serializable for the same reason as
     * the page.
     */
    public static class Item implements Serializable {

        private String client;

        private double duration;

        private String fileIdentify;

        private String fileName;

        private String fileUrl;

        private ArrayList<String> keywordList;

        private String mac;

        private int recordingId;

        private int shareStatus;

        private String startTime;

        private int syncStatus;

        private int transcriptStatus;

        /**
         * 软删除状态；20 表示服务端软删除。
         */
        private int recycleStatus;

        /**
         * 所属文件夹 ID。
         */
        private int folderId;

        private int type;


        private int uploadStatus;
        private String summaryUrl;
        private int sourceType;

        /**
         * The argument order differs from the field order, and many neighbouring parameters are
         * ints, so swapping two of them still compiles. Check each position against this list:
         * recordingId, type, sourceType, transcriptStatus, and so on through shareStatus.
         */
        public Item(int recordingId, int type, int sourceType, int transcriptStatus, String fileName, String startTime, double duration, String fileUrl, ArrayList<String> keywordList, int syncStatus, int uploadStatus, String client, String fileIdentify, String mac,  String summaryUrl,int recycleStatus,int folderId,int shareStatus) {
            this.recordingId = recordingId;
            this.type = type;
            this.sourceType = sourceType;
            this.transcriptStatus = transcriptStatus;
            this.fileName = fileName;
            this.startTime = startTime;
            this.duration = duration;
            this.fileUrl = fileUrl;
            // Stores the caller's list reference, so later changes to that list show up here.
            this.keywordList = keywordList;
            this.syncStatus = syncStatus;
            this.uploadStatus = uploadStatus;
            this.client = client;
            this.fileIdentify = fileIdentify;
            this.mac = mac;
            this.summaryUrl = summaryUrl;
            this.recycleStatus = recycleStatus;
            this.folderId = folderId;
            this.shareStatus = shareStatus;
        }

        public String getClient() {
            return client;
        }

        public double getDuration() {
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

        public int getFolderId() {
            return folderId;
        }

        public ArrayList<String> getKeywordList() {
            return keywordList;
        }

        public String getMac() {
            return mac;
        }

        public int getRecordingId() {
            return recordingId;
        }

        public int getRecycleStatus() {
            return recycleStatus;
        }

        public int getShareStatus() {
            return shareStatus;
        }

        public int getSourceType() {
            return sourceType;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getSummaryUrl() {
            return summaryUrl;
        }

        public int getSyncStatus() {
            return syncStatus;
        }

        public int getTranscriptStatus() {
            return transcriptStatus;
        }

        public int getType() {
            return type;
        }

        public int getUploadStatus() {
            return uploadStatus;
        }

        /**
         * 是否服务端软删除。
         */
        public boolean isServerSoftDeleted() {
            // Only the exact value 20 counts as deleted, so recycleStatus 20 gives true while 0 or
            // 10 gives false.
            return recycleStatus == 20;
        }

        public void setClient(String client) {
            this.client = client;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        /**
         * Unlike the other setters, it returns this, so a call can be chained, as in
         * item.setFileIdentify(id).getFileIdentify().
         */
        public Item setFileIdentify(String fileIdentify) {
            this.fileIdentify = fileIdentify;
            return this;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setFolderId(int folderId) {
            this.folderId = folderId;
        }

        public void setKeywordList(ArrayList<String> keywordList) {
            this.keywordList = keywordList;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setRecordingId(int recordingId) {
            this.recordingId = recordingId;
        }

        public void setRecycleStatus(int recycleStatus) {
            this.recycleStatus = recycleStatus;
        }

        public void setShareStatus(int shareStatus) {
            this.shareStatus = shareStatus;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setSummaryUrl(String summaryUrl) {
            this.summaryUrl = summaryUrl;
        }

        public void setSyncStatus(int syncStatus) {
            this.syncStatus = syncStatus;
        }

        public void setTranscriptStatus(int transcriptStatus) {
            this.transcriptStatus = transcriptStatus;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUploadStatus(int uploadStatus) {
            this.uploadStatus = uploadStatus;
        }
    }
}
