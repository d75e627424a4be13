/*
 * Holds one snapshot of cloud storage quota: used, total and remaining byte counts, an integer
 * usage percentage and a calculation time string. ServerSyncActivity reads it from SPUtils and
 * from ViewModel emissions, then passes it to refreshCloudStorageUi.
 */
package com.aldazo.vadiutor.fragment.sync.cloudsync.bean;

import java.io.Serializable;

public class CloudStorageBean implements Serializable {

    private String lastCalculatedAt;

    private long remainingBytes;

    private long totalQuotaBytes;

    private int usagePercentage;

    private long usedBytes;

    /**
     * The parameter order (used, total, remaining, percentage, time) differs from the field order.
     * Values are stored as given, and nothing checks that used plus remaining equals total or
     * derives the percentage.
     */
    public CloudStorageBean(long usedBytes, long totalQuotaBytes, long remainingBytes, int usagePercentage, String lastCalculatedAt) {
        this.usedBytes = usedBytes;
        this.totalQuotaBytes = totalQuotaBytes;
        this.remainingBytes = remainingBytes;
        this.usagePercentage = usagePercentage;
        this.lastCalculatedAt = lastCalculatedAt;
    }

    public String getLastCalculatedAt() {
        return lastCalculatedAt;
    }

    public long getRemainingBytes() {
        return remainingBytes;
    }

    public long getTotalQuotaBytes() {
        return totalQuotaBytes;
    }

    public int getUsagePercentage() {
        return usagePercentage;
    }

    public long getUsedBytes() {
        return usedBytes;
    }

    public void setLastCalculatedAt(String lastCalculatedAt) {
        this.lastCalculatedAt = lastCalculatedAt;
    }

    public void setRemainingBytes(long remainingBytes) {
        this.remainingBytes = remainingBytes;
    }

    public void setTotalQuotaBytes(long totalQuotaBytes) {
        this.totalQuotaBytes = totalQuotaBytes;
    }

    public void setUsagePercentage(int usagePercentage) {
        this.usagePercentage = usagePercentage;
    }

    public void setUsedBytes(long usedBytes) {
        this.usedBytes = usedBytes;
    }
}
