/*
 * A folder listing response: a list of FolderItem entries plus two counts, totalCount and
 * uncategorizedCount. Gson fills both this class and its nested FolderItem field by field, using
 * the @SerializedName keys. Any key missing from the JSON leaves its field null.
 */
package com.aldazo.vadiutor.bean.folder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FolderListResponse {
    /**
     * If the JSON has no folders key, this stays null rather than becoming an empty list, so
     * callers need a null check before iterating.
     */
    @SerializedName("folders")
    private List<FolderItem> folders;

    @SerializedName("totalCount")
    private Long totalCount;

    /**
     * This count and totalCount come straight from the JSON; nothing here keeps them consistent
     * with folders.size().
     */
    @SerializedName("uncategorizedCount")
    private Long uncategorizedCount;

    public List<FolderItem> getFolders() {
        return folders;
    }

    public Long getTotalCount() {
        return totalCount;
    }

    public Long getUncategorizedCount() {
        return uncategorizedCount;
    }

    public void setFolders(List<FolderItem> folders) {
        this.folders = folders;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    public void setUncategorizedCount(Long uncategorizedCount) {
        this.uncategorizedCount = uncategorizedCount;
    }

    /**
     * The class is static, so Gson can create FolderItem instances without an enclosing
     * FolderListResponse.
     */
    public static class FolderItem {
        @SerializedName("createTime")
        private String createTime;

        @SerializedName("folderId")
        private Long folderId;

        @SerializedName("folderName")
        private String folderName;

        /**
         * The count is a Long wrapper and can be null when the key is absent.
         */
        @SerializedName("recordingCount")
        private Long recordingCount;

        public String getCreateTime() {
            return createTime;
        }

        public Long getFolderId() {
            return folderId;
        }

        public String getFolderName() {
            return folderName;
        }

        public Long getRecordingCount() {
            return recordingCount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFolderId(Long folderId) {
            this.folderId = folderId;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public void setRecordingCount(Long recordingCount) {
            this.recordingCount = recordingCount;
        }
    }
}
