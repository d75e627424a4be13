/*
 * Models an account profile that Gson fills from the JSON keys named in each @SerializedName. The
 * profile includes bound devices, three membership records typed from MemberAndTransInfoResponse,
 * and serial-number activation fields. The constructor sets only the basic identity, sync and
 * device-list fields; every other field is filled by Gson or by its setter. Equipment is the
 * element type of userEquipmentList. Unbind pairs a user id with a serial number and is not
 * referenced by UserInfo itself. Every member is a plain field read or write, with no validation
 * or copying.
 */
package com.aldazo.vadiutor.bean.login;

import com.google.gson.annotations.SerializedName;
import com.velratia.pay.data.model.MemberAndTransInfoResponse;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    /**
     * The constructor does not cover this field, so it stays 0 until Gson or setFileTransferStatus
     * writes it.
     */
    @SerializedName("fileTransferStatus")
    private int fileTransferStatus;


    @SerializedName("userId")
    private String userId;
    @SerializedName("mac")
    private String mac;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("email")
    private String email;
    @SerializedName("settingSyncStatus")
    private int settingSyncStatus;
    @SerializedName("settingWifiSyncStatus")
    private int settingWifiSyncStatus;
    @SerializedName("h5Url")
    private String h5Url;
    @SerializedName("userEquipmentList")
    private List<Equipment> userEquipmentList;
    @SerializedName("member")
    private MemberAndTransInfoResponse.MemberInfo member;
    @SerializedName("transcriptionPackage")
    private MemberAndTransInfoResponse.TranscriptionPackageInfo transcriptionPackage;
    @SerializedName("enjoymentMember")
    private MemberAndTransInfoResponse.EnjoymentMember enjoymentMember;

    /**
     * The empty-string defaults on the sn fields and activatedSn apply when an instance runs the
     * constructor. This class has no no-argument constructor, so Gson by default allocates the
     * object without running field initializers, and a key missing from the JSON can leave these
     * fields null.
     */
    @SerializedName("snStartDate")
    private String snStartDate = "";
    @SerializedName("snEndDate")
    private String snEndDate = "";
    @SerializedName("snIsFree")
    private boolean snIsFree;
    @SerializedName("snFreeDay")
    private int snFreeDay;
    @SerializedName("activatedSn")
    private String activatedSn = "";

    private String phone = "";
    /**
     * The device list is stored by reference, so later changes to the caller's list show through
     * getUserEquipmentList and toString.
     */
    public UserInfo(String userId, String mac, String nickName, String email, int settingSyncStatus, int settingWifiSyncStatus, String h5Url, List<Equipment> userEquipmentList) {
        this.userId = userId;
        this.mac = mac;
        this.nickName = nickName;
        this.email = email;
        this.settingSyncStatus = settingSyncStatus;
        this.settingWifiSyncStatus = settingWifiSyncStatus;
        this.h5Url = h5Url;
        this.userEquipmentList = userEquipmentList;
    }

    public String getActivatedSn() {
        return activatedSn;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The accessor names say EnjoyPackage, but they read and write enjoymentMember, which maps to
     * the JSON key enjoymentMember.
     */
    public MemberAndTransInfoResponse.EnjoymentMember getEnjoyPackage() {
        return enjoymentMember;
    }

    public int getFileTransferStatus() {
        return fileTransferStatus;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getMac() {
        return mac;
    }

    public MemberAndTransInfoResponse.MemberInfo getMember() {
        return member;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public int getSettingSyncStatus() {
        return settingSyncStatus;
    }

    public int getSettingWifiSyncStatus() {
        return settingWifiSyncStatus;
    }

    public String getSnEndDate() {
        return snEndDate;
    }

    public int getSnFreeDay() {
        return snFreeDay;
    }

    public String getSnStartDate() {
        return snStartDate;
    }

    public MemberAndTransInfoResponse.TranscriptionPackageInfo getTranscriptionPackage() {
        return transcriptionPackage;
    }

    public List<Equipment> getUserEquipmentList() {
        return userEquipmentList;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The boolean getter puts the is prefix in front of the field name, giving isSnIsFree; it is
     * false when nothing has set the field.
     */
    public boolean isSnIsFree() {
        return snIsFree;
    }

    public void setActivatedSn(String activatedSn) {
        this.activatedSn = activatedSn;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * This replaces the reference only; passing null clears the enjoyment record, and
     * getEnjoyPackage then returns null.
     */
    public void setEnjoyPackage(MemberAndTransInfoResponse.EnjoymentMember enjoymentMember) {
        this.enjoymentMember = enjoymentMember;
    }

    public void setFileTransferStatus(int fileTransferStatus) {
        this.fileTransferStatus = fileTransferStatus;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMember(MemberAndTransInfoResponse.MemberInfo member) {
        this.member = member;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSettingSyncStatus(int settingSyncStatus) {
        this.settingSyncStatus = settingSyncStatus;
    }

    public void setSettingWifiSyncStatus(int settingWifiSyncStatus) {
        this.settingWifiSyncStatus = settingWifiSyncStatus;
    }

    public void setSnEndDate(String snEndDate) {
        this.snEndDate = snEndDate;
    }

    public void setSnFreeDay(int snFreeDay) {
        this.snFreeDay = snFreeDay;
    }

    public void setSnIsFree(boolean snIsFree) {
        this.snIsFree = snIsFree;
    }

    public void setSnStartDate(String snStartDate) {
        this.snStartDate = snStartDate;
    }

    public void setTranscriptionPackage(MemberAndTransInfoResponse.TranscriptionPackageInfo transcriptionPackage) {
        this.transcriptionPackage = transcriptionPackage;
    }

    public void setUserEquipmentList(List<Equipment> userEquipmentList) {
        this.userEquipmentList = userEquipmentList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", mac='" + mac + '\'' +
                ", nickName='" + nickName + '\'' +
                ", email='" + email + '\'' +
                ", settingSyncStatus=" + settingSyncStatus +
                ", settingWifiSyncStatus=" + settingWifiSyncStatus +
                ", fileTransferStatus=" + fileTransferStatus +
                ", h5Url='" + h5Url + '\'' +
                ", phone='" + phone + '\'' +
                ", userEquipmentList=" + userEquipmentList +
                ", member=" + member +
                ", transcriptionPackage=" + transcriptionPackage +
                ", enjoymentMember=" + enjoymentMember +
                '}';
    }

    public static class Unbind {
        private String userId;
        private String snNumber;

        public Unbind(String userId, String snNumber){
            this.userId = userId;
            this.snNumber = snNumber;
        }

        public String getSnNumber() {
            return snNumber;
        }

        public String getUserId() {
            return userId;
        }

        public void setSnNumber(String snNumber) {
            this.snNumber = snNumber;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * One bound device entry in userEquipmentList; each field maps to the JSON key in its
     * annotation.
     */
    public static class Equipment{

        /**
         * The constructor does not take this field, so it is 0 on locally built entries until
         * setId or Gson sets it.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("userId")
        private String userId;
        @SerializedName("mac")
        private String mac;
        @SerializedName("deviceName")
        private String deviceName;
        @SerializedName("deviceVersion")
        private String deviceVersion;
        @SerializedName("snNumber")
        private String snNumber;

        /**
         * The field and its accessors are named deviceMode, but the JSON key is protocol, so a
         * search by key must look for this field.
         */
        @SerializedName("protocol")
        private String deviceMode;

        @SerializedName("deviceType")
        private String deviceType;

        /**
         * The constructor takes deviceType before deviceMode, the reverse of field order; both are
         * Strings, so swapped arguments compile silently.
         */
        public Equipment(String userId, String mac, String deviceName, String deviceVersion, String snNumber, String deviceType, String deviceMode){
            this.userId = userId;
            this.mac = mac;
            this.deviceName = deviceName;
            this.deviceVersion = deviceVersion;
            this.snNumber = snNumber;
            this.deviceMode = deviceMode;
            this.deviceType = deviceType;
        }

        public String getDeviceMode() {
            return deviceMode;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public int getId() {
            return id;
        }

        public String getMac() {
            return mac;
        }

        public String getSnNumber() {
            return snNumber;
        }

        public String getUserId() {
            return userId;
        }

        public void setDeviceMode(String deviceMode) {
            this.deviceMode = deviceMode;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setSnNumber(String snNumber) {
            this.snNumber = snNumber;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
