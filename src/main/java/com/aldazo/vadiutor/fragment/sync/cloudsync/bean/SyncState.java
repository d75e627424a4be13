/*
 * Wraps the main sync status for Gson, which writes the field under the key settingSyncStatus; the
 * class has no getter.
 */
package com.aldazo.vadiutor.fragment.sync.cloudsync.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncState implements Serializable {
    @SerializedName(value = "settingSyncStatus")
    private int settingSyncStatus;

    public SyncState(int settingSyncStatus) {
        this.settingSyncStatus = settingSyncStatus;
    }
}
