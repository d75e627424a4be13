/*
 * Reports the total and free bytes of shared external storage, or of the data directory when
 * external storage is not mounted, and opens a storage settings screen. Each query builds a fresh
 * StatFs, so getTotalBytes and getAvailableBytes each read the file system separately.
 */
package com.aldazo.vadiutor.utils

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.StatFs
import android.provider.Settings

object StorageSpaceUtils {
    data class StorageSpace(
        val totalBytes: Long,
        val availableBytes: Long
    )

    @JvmStatic
    fun getStorageSpace(): StorageSpace {
        val stats = StatFs(storagePath())
        return StorageSpace(
            totalBytes = stats.totalBytes,
            availableBytes = stats.availableBytes
        )
    }

    @JvmStatic
    fun getTotalBytes(): Long = getStorageSpace().totalBytes

    @JvmStatic
    fun getAvailableBytes(): Long = getStorageSpace().availableBytes

    @JvmStatic
    fun hasEnoughSpace(requiredBytes: Long): Boolean {
        // A zero or negative requirement counts as satisfied without reading the file system.
        if (requiredBytes <= 0L) return true
        return getAvailableBytes() >= requiredBytes
    }

    @JvmStatic
    fun openMemoryManager(context: Context) {
        // If the storage settings screen cannot be started, the general settings screen is opened
        // instead.
        try {
            context.startActivity(Intent(Settings.ACTION_MEMORY_CARD_SETTINGS))
        } catch (e: Exception) {
            context.startActivity(Intent(Settings.ACTION_SETTINGS))
            e.printStackTrace()
        }
    }

    private fun storagePath(): String {
        val path = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            Environment.getExternalStorageDirectory()
        } else {
            Environment.getDataDirectory()
        }
        return path.absolutePath
    }
}
