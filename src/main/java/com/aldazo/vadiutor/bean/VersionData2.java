/*
 * Carries app version details as plain public fields, with a getter and setter for each, and
 * serializes itself to JSON through GsonUtils. The static and instance toJson methods give the
 * same result for the same object. Because every field is public, code can read or write it
 * directly or through the accessors, and both reach the same value.
 */
package com.aldazo.vadiutor.bean;

import com.aldazo.vadiutor.utils.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 版本信息的V2版本
 */
public class VersionData2 implements Serializable {
    /**
     * Each field is public and needs no special setup, so the JSON mapper can fill it by field
     * name. Unset numeric fields stay 0, the list and strings stay null, and needUpdate stays
     * false.
     */
    public String appCode;
    public String appId;
    public ArrayList<String> appMarketArray;
    public String appName;
    public int clientType;
    public String description;
    public String downloadUrl;
    public String logo;
    public String minCompatibleVersion;
    public String packageName;
    public int upgradeType;
    public int releaseRegion;
    public String version;
    public boolean needUpdate;

    /**
     * Lets callers that hold only a reference, possibly a null one, pass it on to GsonUtils. It
     * does the same as the instance method below.
     */
    public static String toJson(VersionData2 data) {
        return GsonUtils.toJson(data);
    }
    public String toJson() {
        return GsonUtils.toJson(this);
    }

    /**
     * Explicit no-argument constructor, so the object can be built empty and then filled field by
     * field.
     */
    public VersionData2() {
    }

    public String getAppCode() {
        return this.appCode;
    }

    public String getAppId() {
        return this.appId;
    }

    public ArrayList<String> getAppMarketArray() {
        return this.appMarketArray;
    }

    public String getAppName() {
        return this.appName;
    }

    public int getClientType() {
        return this.clientType;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getMinCompatibleVersion() {
        return this.minCompatibleVersion;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getReleaseRegion() {
        return this.releaseRegion;
    }

    public int getUpgradeType() {
        return this.upgradeType;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Returns false unless it has been set to true through the setter or directly on the public
     * field.
     */
    public boolean isNeedUpdate() {
        return this.needUpdate;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppMarketArray(ArrayList<String> appMarketArray) {
        this.appMarketArray = appMarketArray;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMinCompatibleVersion(String minCompatibleVersion) {
        this.minCompatibleVersion = minCompatibleVersion;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setReleaseRegion(int releaseRegion) {
        this.releaseRegion = releaseRegion;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
