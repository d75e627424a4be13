/*
 * The result of creating a folder, with its id, owner userId, name, identify string, client,
 * creation time and sync status. Gson reads it by reflection on the fields, and each
 * @SerializedName annotation fixes the JSON key used for that field.
 */
package com.aldazo.vadiutor.bean.folder;

import com.google.gson.annotations.SerializedName;

public class CreateFolderResponse {
    /**
     * Every annotation here repeats the field name as its key, so a field can be renamed without
     * changing which JSON key it maps to.
     */
    @SerializedName("client")
    private String client;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("folderIdentify")
    private String folderIdentify;
    @SerializedName("folderName")
    private String folderName;
    /**
     * The id is a Long wrapper, so a missing key leaves it null rather than 0.
     */
    @SerializedName("id")
    private Long id;
    /**
     * The status is held as an Integer, so it stays null when the JSON has no syncStatus key.
     * Unboxing it to an int would then throw.
     */
    @SerializedName("syncStatus")
    private Integer syncStatus;
    @SerializedName("userId")
    private Long userId;

    public String getClient() {
        return client;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFolderIdentify() {
        return folderIdentify;
    }

    public String getFolderName() {
        return folderName;
    }

    public Long getId() {
        return id;
    }

    public Integer getSyncStatus() {
        return syncStatus;
    }

    public Long getUserId() {
        return userId;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFolderIdentify(String folderIdentify) {
        this.folderIdentify = folderIdentify;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
