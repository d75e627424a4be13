package com.aldazo.vadiutor.utils

import android.content.Context
import android.util.Log
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.database.device.DeviceInfo
import com.aldazo.vadiutor.database.device.DeviceInfoDao
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDao
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object LaunchUtils {
    /**
     * 录音单条
     * @param fileName 录音的fileName
     */
    fun getMessageByNameMac(
        fileName: String,
        identify: String, callback: ((RecordDBMessage?) -> Unit)?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // The lookup runs on IO. The callback gets null when no record matches and is always
            // invoked on the main thread.
            MyApp.getInst().recordDao.getRecordByFileNameAndMac(fileName, identify, userId).also {
                withContext(Dispatchers.Main) {
                    callback?.invoke(it)
                }
            }
        }
    }

    fun handleFileWithRecycler(
        delete: Boolean,
        list: List<RecordDBMessage>, recordDao: RecordMessageDao, callback: (() -> Unit)?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            Log.e(
                "LaunchUtils",
                "handleFileWithRecycler[$userId] ---> delete: $delete, list: ${
                    GsonUtils.toJson(list.map { it.recordFileName })
                }"
            )
            if (delete) {
                //清除DB记录
                list.forEach {
                    // File.delete() reports failure by returning false, not by throwing, so the
                    // row is removed whether or not the file went away. Rows with no path only
                    // lose their DB record.
                    if (!it.recordFilePath.isNullOrEmpty())
                        File(it.recordFilePath).delete()
                    recordDao.delete(it)
                }
            } else {
                //恢复回收站
                list.forEach {
                    // Restoring only clears the soft-delete flag for this id, mac and user; no
                    // file is touched.
                    recordDao.updateLocalSoftDelete(it.id, it.deviceMac, false, userId)
                }
            }
            // Runs once, after every row in the list has been processed, so the callback sees the
            // final state.
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }

    fun insertDeviceInDb(
        deviceDao: DeviceInfoDao,
        mac: String,
        type: Int,
        macAddress: String,
        name: String,
        version: String,
        callback: ((DeviceInfo) -> Unit)?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            deviceDao.getDeviceBeanList().also { db ->
                val deviceInfo = checkDul(db!!, mac, type)
                // When checkDul finds no match, a new row is inserted. Otherwise the matched row
                // is overwritten with the same fields and updated, so both paths hand the callback
                // identical values.
                val info = if (deviceInfo == null) {
                    DeviceInfo().apply {
                        this.deviceMac = mac
                        this.deviceMacAddress = macAddress
                        this.deviceName = name
                        this.type = type
                        this.deviceVersion = version
                    }.also {
                        deviceDao.insertDeviceDB(it)
                    }
                } else {
                    deviceInfo.apply {
                        this.deviceMac = mac
                        this.deviceMacAddress = macAddress
                        this.deviceName = name
                        this.type = type
                        this.deviceVersion = version
                    }.also {
                        deviceDao.updateDeviceDB(it)
                    }

                }
                withContext(Dispatchers.Main) {
                    callback?.invoke(info)
                }
            }
        }
    }

    /**
     * 插入 测试记录到DB
     */
    fun insertExampleToDb(context: Context, recordDao: RecordMessageDao) {
        CoroutineScope(Dispatchers.IO).launch {
            val path1 = copyAssetsExampleAudio(context, "3230323430313031303030303031.mp3", "example1.mp3")
            val record1 = RecordDBMessage(
                userId, "ExampleMacAddress", "3230323430313031303030303031",
                "Smart Recording,a Powerful Assistant for Efficient Office.", path1, "", "1372160", 1,
                164000L, 20, 0, 1704067201000L, 0L, 0L, 0L, "", true, false, 0, ""
            )
            val path2 = copyAssetsExampleAudio(context, "3230323430313031303030303030.mp3", "example2.mp3")
            val record2 = RecordDBMessage(
                userId, "ExampleMacAddress", "3230323430313031303030303030",
                "`Recorder App` `transcription` `mind mapping`", path2, "", "1589248", 1,
                191000L, 10, 0, 1704067200000L, 0L, 0L, 0L, "", true, false, 0, ""
            )
            // Both assets are copied before the single insert, so the two records land together.
            recordDao.insertAll(arrayListOf(record1, record2))
        }
    }

    /**
     * Runs [block] off the main thread and hands its result to [callback] on the main thread.
     */
    fun <T> launchOnThread(block: suspend () -> T, callback: ((T) -> Unit)?) {
        CoroutineScope(Dispatchers.IO).launch {
            val res = block()
            // With no callback, the result is dropped and no switch to the main thread happens.
            callback?.let {
                withContext(Dispatchers.Main) {
                    it.invoke(res)
                }
            }
        }
    }
}
