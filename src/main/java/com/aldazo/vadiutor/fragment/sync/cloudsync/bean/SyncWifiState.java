/*
 * Wraps the Wi-Fi sync status for Gson, which writes the field under the key
 * settingWifiSyncStatus; the class has no getter.
 */
package com.aldazo.vadiutor.fragment.sync.cloudsync.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncWifiState implements Serializable {
    @SerializedName(value = "settingWifiSyncStatus")
    private int settingWifiSyncStatus;

    public SyncWifiState(int settingWifiSyncStatus) {
        this.settingWifiSyncStatus = settingWifiSyncStatus;
    }
}
