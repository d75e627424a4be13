package com.aldazo.vadiutor.utils

import android.util.Log
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDao
import unnamed.HexUtil
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Inserts a record keyed by file name, identify and current user, or updates the existing one.
 * Callback runs on Main with true after insert, false after update.
 */
suspend fun updateFileInDbInternal(
    recordDao: RecordMessageDao,
    bean: PenFileBean,
    identify: String,
    where: String,
    aliasName: String?,
    callback: ((RecordDBMessage?, Boolean) -> Unit)?
) {
    val record = recordDao.getRecordByFileNameAndMac(bean.fileName, identify, LaunchUtils.getUserId())
    if (record == null) {
        // The file name is a hex-encoded yyyyMMddHHmmss timestamp
        val time = try {
            val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            val time = sdf.parse(HexUtil.utf8Name(HexUtil.hex2ByteArray(bean.fileName)))
            time!!.time
        } catch (e: Exception) {
            LogUtils.e("LaunchUtils", bean.fileName + ", time ex: " + e.message)
            e.printStackTrace()
            // An unparseable name ends the call with no insert and no callback.
            return
        }

        // Only ParseException is caught here, so a null fileType throws out of this function.
        val recordDBMessage = try {
            RecordDBMessage(
                LaunchUtils.getUserId(),
                identify,
                bean.fileName,
                aliasName ?: HexUtil.fileNameFormat1(HexUtil.hex2ByteArray(bean.fileName)),
                bean.path ?: "",
                "",
                "${bean.size}",
                bean.fileType!!,
                LaunchUtils.getAudioDurationByPath(bean.path),
                0,
                0,
                time,
                0,
                0,
                0,
                "",
                true,
                false,
                0,
                ""
            )
        } catch (e: java.text.ParseException) {
            Log.e("LaunchUtils", "updateFileInDb.insert[" + bean.fileName + "] exception e: " + e.message)
            e.printStackTrace()
            null
        }

        recordDBMessage?.let {
            recordDao.insert(it)
            // Re-reads after insert so the callback gets the stored row, not the built object.
            val insertedRecord = recordDao.getRecordByFileNameAndMac(it.recordFileName, identify, LaunchUtils.getUserId())
            withContext(Dispatchers.Main) {
                callback?.invoke(insertedRecord, true)
            }
        }
    } else {
        // A null alias keeps the stored alias.
        if (aliasName != null) {
            record.recordAliasName = aliasName
        }

        if (!bean.path.isNullOrEmpty()) {
            bean.path?.let { path ->
                record.recordFilePath = path
                // Duration is written only when no positive value is stored.
                if (record.recordTime <= 0) {
                    record.recordTime = LaunchUtils.getAudioDurationByPath(bean.path)
                }
            }
        }

        record.size = "${bean.size}"
        // Every update sets the red point again.
        record.setNeedShowRedPoint(true)
        recordDao.update(record)
        withContext(Dispatchers.Main) {
            callback?.invoke(record, false)
        }
    }
}
