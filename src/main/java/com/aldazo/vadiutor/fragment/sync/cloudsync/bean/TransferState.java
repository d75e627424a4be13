/*
 * Wraps one file transfer status that Gson maps to and from the JSON key fileTransferStatus.
 * Unlike the other status wrappers, it has a getter and setter.
 */
package com.aldazo.vadiutor.fragment.sync.cloudsync.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransferState implements Serializable {
    @SerializedName("fileTransferStatus")
    private int fileTransferStatus;

    public TransferState(int fileTransferStatus) {
        this.fileTransferStatus = fileTransferStatus;
    }

    public int getFileTransferStatus() {
        return fileTransferStatus;
    }

    public void setFileTransferStatus(int fileTransferStatus) {
        this.fileTransferStatus = fileTransferStatus;
    }
}
