/*
 * Writes transcription and upload status changes for recordings into the local record database for
 * the current user. Each method returns early unless the user id is positive. It then launches a
 * coroutine in the given scope, writes through the DAO, and runs the optional callback on the main
 * thread. The two methods that take transfer data store it as JSON, along with its status, file
 * name, type and keywords.
 */
package com.aldazo.vadiutor.fragment.record.repository

import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.base.BaseRepository
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.database.record.RecordMessageDao
import com.aldazo.vadiutor.utils.GsonUtils
import com.aldazo.vadiutor.utils.LaunchUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TransRepository(val scope: CoroutineScope) : BaseRepository(scope) {

    /**
     * The DAO is obtained on first use, so MyApp.inst must be ready before any update method runs.
     */
    private val mDao: RecordMessageDao by lazy { MyApp.inst.getRecordDao() }

    fun updateStatusWhenCommit(
        recordingId: Int,
        transData: PrecisionTransferData?,
        callback: (() -> Unit)? = null
    ) {
        // When this returns early, no write happens and the callback is never invoked.
        if (LaunchUtils.getUserId() <= 0 || transData == null) {
            return
        }
        scope.launch {
            var keywords = ""
            // Joins the keywords without a leading comma, so ["a","b"] gives "a,b". A null or
            // empty list leaves an empty string.
            transData.keywordList?.forEach {
                keywords += if (keywords.isEmpty()) it else ",$it"
            }
            mDao.updateTransByRecordingId(
                recordingId, transData.transcriptStatus, keywords, GsonUtils.toJson(transData),
                transData.fileName, transData.type, LaunchUtils.getUserId()
            )
            // The callback runs only after the DAO write has returned.
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }

    /**
     * Performs the same write as updateStatusWhenCommit.
     */
    fun updateStatusWhenTransSummary(
        recordingId: Int,
        transData: PrecisionTransferData?,
        callback: (() -> Unit)? = null
    ) {
        if (LaunchUtils.getUserId() <= 0 || transData == null) {
            return
        }
        scope.launch {
            var keywords = ""
            transData.keywordList?.forEach {
                keywords += if (keywords.isEmpty()) it else ",$it"
            }
            mDao.updateTransByRecordingId(
                recordingId, transData.transcriptStatus, keywords, GsonUtils.toJson(transData),
                transData.fileName, transData.type, LaunchUtils.getUserId()
            )
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }

    fun updateStatusWhenUpload(
        fileName: String,
        identify: String,
        transStatus: Int,
        serverPath: String?,
        recordingId: Int?,
        callback: (() -> Unit)? = null
    ) {
        if (LaunchUtils.getUserId() <= 0) {
            return
        }
        scope.launch {
            // Recording id and server path are stored only when both are non-null. Otherwise only
            // the status is updated for the name and identify pair.
            if (serverPath != null && recordingId != null) {
                mDao.updateStatusByNameIdentify(
                    fileName,
                    identify,
                    LaunchUtils.getUserId(),
                    recordingId,
                    transStatus,
                    serverPath
                )
            } else {
                mDao.updateStatusByNameIdentify(
                    fileName,
                    identify,
                    LaunchUtils.getUserId(),
                    transStatus
                )
            }
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }
}
