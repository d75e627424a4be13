/*
 * Holds one device configuration record as plain mutable fields. The constructor fills all
 * eighteen fields at once, and each field has a matching getter and setter that read or write it
 * directly, with no checks or conversion. Implementing Serializable lets an instance travel
 * through Java serialization, for example as a Serializable extra in a Bundle. Every field is a
 * String or an int, so each one can be serialized.
 */
package com.aldazo.vadiutor.activity.login.bean;

import java.io.Serializable;

public class DeviceConfigBean implements Serializable {

    /**
     * id is a primitive int, so it is 0 until set and can never be null, unlike the String fields.
     */
    private int id;
    private String appCode;
    private String appName;
    private String packageName;
    /**
     * clientType and otaForce are plain ints with no range enforced anywhere in this class, so any
     * value the caller passes is stored as is.
     */
    private int clientType;
    private String deviceVersion;
    private String deviceOldVersion;
    private String deviceUpdateVersion;
    /**
     * otaArray is kept as one String; nothing here splits or parses it, so any structure inside it
     * is left to the code that reads it.
     */
    private String otaArray;
    private String deviceType;
    private int otaForce;
    private String otaTip;
    /**
     * deleted is a String rather than a boolean, so callers compare its text; null and empty
     * values are stored unchanged.
     */
    private String deleted;
    private String deviceMac;
    private String deviceSn;
    private String deviceName;
    private String protocol;
    private String productImage;

    /**
     * Arguments are assigned strictly by position, and fifteen of the eighteen are Strings.
     * Swapping two neighbouring String arguments, such as deviceVersion and deviceOldVersion,
     * still compiles and silently stores each value in the other's field. There is no no-argument
     * constructor, so every instance is built through this one.
     */
    public DeviceConfigBean(int id, String appCode, String appName, String packageName, int clientType, String deviceVersion, String deviceOldVersion, String deviceUpdateVersion, String otaArray, String deviceType, int otaForce, String otaTip, String deleted, String deviceMac, String deviceSn, String deviceName, String protocol, String productImage) {
        this.id = id;
        this.appCode = appCode;
        this.appName = appName;
        this.packageName = packageName;
        this.clientType = clientType;
        this.deviceVersion = deviceVersion;
        this.deviceOldVersion = deviceOldVersion;
        this.deviceUpdateVersion = deviceUpdateVersion;
        this.otaArray = otaArray;
        this.deviceType = deviceType;
        this.otaForce = otaForce;
        this.otaTip = otaTip;
        this.deleted = deleted;
        this.deviceMac = deviceMac;
        this.deviceSn = deviceSn;
        this.deviceName = deviceName;
        this.protocol = protocol;
        this.productImage = productImage;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppName() {
        return appName;
    }

    public int getClientType() {
        return clientType;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceOldVersion() {
        return deviceOldVersion;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceUpdateVersion() {
        return deviceUpdateVersion;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public int getId() {
        return id;
    }

    public String getOtaArray() {
        return otaArray;
    }

    public int getOtaForce() {
        return otaForce;
    }

    public String getOtaTip() {
        return otaTip;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProtocol() {
        return protocol;
    }

    /**
     * Setters overwrite the field without validation, so passing null clears a String field and
     * later getters return that null.
     */
    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceOldVersion(String deviceOldVersion) {
        this.deviceOldVersion = deviceOldVersion;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceUpdateVersion(String deviceUpdateVersion) {
        this.deviceUpdateVersion = deviceUpdateVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOtaArray(String otaArray) {
        this.otaArray = otaArray;
    }

    public void setOtaForce(int otaForce) {
        this.otaForce = otaForce;
    }

    public void setOtaTip(String otaTip) {
        this.otaTip = otaTip;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
