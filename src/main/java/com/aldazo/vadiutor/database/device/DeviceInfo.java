/*
 * Holds one saved device record as a plain Serializable object that Room maps column for column
 * onto the deviceInfos4 table; each getter and setter only reads or assigns its field.
 */
package com.aldazo.vadiutor.database.device;

import java.io.Serializable;

import androidx.room.PrimaryKey;
import androidx.room.Entity;

/**
 * The table name must match the SQL strings written by hand in the DAO and its implementation, so
 * renaming it means changing all of those queries too.
 */
@Entity(tableName = "deviceInfos4")
public class DeviceInfo implements Serializable {
    /**
     * id
     */
    @PrimaryKey
    private Integer id;

    /**
     * 设备MAC
     */
    private String deviceMac;
    /**
     * 设备MAC,仅作为删除的主键
     */
    private String deviceMacAddress;
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * 设备类型
     */
    private int type;
    /**
     * 设备URL
     */
    private String deviceUrl;

    /**
     * 设备当前版本
     */
    private String deviceVersion;

    /**
     * 设备最新版本
     */
    private String newVersion;

    /**
     * Stored and read back as one text column with no parsing here; a null value is written as SQL
     * NULL.
     */
    private String paths;


    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public Integer getId() {
        return id;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getPaths() {
        return paths;
    }

    /**
     * Unlike the other fields, type is a primitive int, so an object that never had setType called
     * is saved with type 0 rather than NULL.
     */
    public int getType() {
        return type;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setPaths(String paths) {
        this.paths = paths;
    }

    public void setType(int type) {
        this.type = type;
    }
}
