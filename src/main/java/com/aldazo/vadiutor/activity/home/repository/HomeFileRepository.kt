/*
 * Connects the home screen to the recording and folder API and to the local record and folder
 * tables. Network calls go out as RxJava requests that run on the IO scheduler and are observed on
 * the main thread. Work that touches the database runs in coroutines launched on the injected
 * scope, and results are handed back to callers on Dispatchers.Main. Records with recordId <= 0
 * exist only locally and records with a positive recordId exist on the server, so list merging and
 * moves handle the two groups separately. Every query is scoped to the user id from LaunchUtils.
 */
package com.aldazo.vadiutor.activity.home.repository

import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.folder.FolderListResponse
import com.aldazo.vadiutor.bean.recording.MoveRecordingRequest
import com.aldazo.vadiutor.bean.recording.UpdateSpeakerRequest
import com.aldazo.vadiutor.bean.recording.UpdateSummaryRequest
import com.aldazo.vadiutor.database.folder.FolderDao
import com.aldazo.vadiutor.database.folder.FolderEntity
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDao
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.fragment.recycl.adapter.Ids
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.ServerRecordList
import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import com.aldazo.vadiutor.utils.FolderDataManager
import com.aldazo.vadiutor.utils.GsonUtils
import com.aldazo.vadiutor.utils.LaunchUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiConfig
import unnamed.ApiProvider
import unnamed.AppLog
import unnamed.BaseResponse
import unnamed.FileFilterAndSortManager
import unnamed.FileRecordAdapter.RecordItem
import unnamed.FilterConfig
import unnamed.ResponseObserver
import unnamed.SortConfig

/**
 * Home页文件操作Repository
 * 包含：关键词更新、移动文件、移动到回收站等文件操作接口
 */
class HomeFileRepository(private val scope: CoroutineScope) {

    val tag: String = "HomeFileRepository"
    /**
     * Fetched from the application instance on every access rather than cached in this repository.
     */
    val recordDao: RecordMessageDao
        get() = MyApp.getInst().recordDao
    val folderDao: FolderDao
        get() = MyApp.getInst().folderDao

    /**
     * 云端录音列表（ai/recording/list），合并本地记录后在主线程回调
     * @param recordType 10 正常录音，20 回收站（作为 recycleStatus 发送）
     */
    fun getRecordingListFromApi(
        pageNum: Int,
        pageSize: Int,
        sourceType: Int?,
        searchContent: String?,
        folderId: Long?,
        recordType: Int,
        success: (List<RecordDBMessage>) -> Unit,
        error: (String) -> Unit
    ) {
        ApiProvider.getApiService().getRecordingList(pageNum, pageSize, sourceType, searchContent, folderId, recordType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<ServerRecordList>("", false, false) {
                // The disposable is not kept, so nothing in this class can cancel the request.
                override fun onDisposable(d: Disposable) {}

                override fun onCompleted() {}

                override fun onFail(e: ExceptionHandle.ResponseThrowable) {
                    // The event line is logged for failures as well, with the exception's code and
                    // message.
                    AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =ai/recording/list reqProtol = https  resCode=" + e.code + " resMsg=" + e.message)
                    error.invoke(e.message ?: "")
                }

                override fun onSuccess(t: BaseResponse<ServerRecordList>?, isOk: Boolean) {
                    AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =ai/recording/list reqProtol = https  resCode=" + t?.code + " resMsg=" + t?.msg)
                    // A null response and a response that is not successful both take this branch.
                    if (t?.isSuccess() != true) {
                        error.invoke(t?.msg ?: "")
                        return
                    }
                    // Missing data or a missing list counts as an empty page, so local records are
                    // still merged in below.
                    val items = t.data?.list ?: arrayListOf()
                    scope.launch {
                        // recordType 20 selects the recycle bin, so the merge also pulls local
                        // records from the bin rather than from normal files.
                        val recordList = mergeServerItems(items, folderId, recordType == 20)
                        // mergeServerItems always appends local-only records (recordId <= 0). They
                        // are kept only on page 1 of an unsearched list. For example, on pageNum 2
                        // any appended local records are removed here, so they are not repeated on
                        // every page or mixed into search results.
                        if (pageNum > 1 || !searchContent.isNullOrEmpty()) {
                            recordList.removeAll { it.recordId <= 0 }
                        }
                        // The scope's dispatcher is not necessarily main, so the callback is
                        // switched to Main explicitly.
                        withContext(Dispatchers.Main) {
                            success.invoke(recordList)
                        }
                    }
                }
            })
    }

    /**
     * 服务器条目转为本地记录（已在本地的保留本地文件信息），再加上本地未上传的记录
     */
    private suspend fun mergeServerItems(items: List<ServerRecordList.Item>, folderId: Long?, recycle: Boolean): ArrayList<RecordDBMessage> {
        val userId = LaunchUtils.getUserId()
        val recordList = ArrayList<RecordDBMessage>()
        for (item in items) {
            // Each server item is looked up by its server id. When a local row exists,
            // RecordDBMessage.replace builds the entry from both the local row and the server
            // item; otherwise the entry is built from the server item alone.
            val local = recordDao.getByRecordId(item.recordingId, userId)
            recordList.add(if (local != null) RecordDBMessage.replace(userId, local, item) else RecordDBMessage(userId, item))
        }
        // Runs before local-only records are appended, so it receives only server-derived entries;
        // the repository itself is passed as the second argument.
        syncRecordDeletedStates(this, recordList)
        // With a folder, adding unsynced records is delegated to appendUnsyncedRecords. Without
        // one, every normal or recycled file of the user that has never been uploaded (recordId <=
        // 0) is appended.
        if (folderId != null) {
            appendUnsyncedRecords(this, folderId, recordList)
        } else {
            recordList.addAll(recordDao.getAllNormalFileList(userId, recycle).filter { it.recordId <= 0 })
        }
        return recordList
    }

    /**
     * 本地数据库中的全部记录，按当前筛选和排序处理
     */
    suspend fun getAllRecords(filterConfig: FilterConfig, sortRule: SortConfig): MutableList<RecordItem> = withContext(Dispatchers.IO) {
        // Wraps every local record of the user in a RecordItem with its precisionTransferData JSON
        // parsed; the other constructor flags are fixed at false and 0.
        val items = recordDao.getAll(LaunchUtils.getUserId()).map {
            RecordItem(false, it, GsonUtils.fromJson(it.precisionTransferData, PrecisionTransferData::class.java), false, false, 0)
        }
        // The filtered and sorted list is the value of withContext and so the function's result.
        FileFilterAndSortManager.processFiles(items, filterConfig, sortRule)
    }

    /**
     * 文件夹列表（ai/folder/list），写入本地文件夹表
     */
    fun getServerFolders(callback: (FolderListResponse?, String) -> Unit) {
        ApiProvider.getApiService().getFolderList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<FolderListResponse>("", false, false) {
                override fun onDisposable(d: Disposable) {}

                override fun onCompleted() {}

                override fun onFail(e: ExceptionHandle.ResponseThrowable) {
                    AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =ai/folder/list reqProtol = https  resCode=" + e.code + " resMsg=" + e.message)
                    callback.invoke(null, e.message ?: "")
                }

                override fun onSuccess(t: BaseResponse<FolderListResponse>?, isOk: Boolean) {
                    AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =ai/folder/list reqProtol = https  resCode=" + t?.code + " resMsg=" + t?.msg)
                    val data = t?.data
                    // Unlike the recording list, a successful response with null data is reported
                    // as a failure here.
                    if (t?.isSuccess() != true || data == null) {
                        callback.invoke(null, t?.msg ?: "")
                        return
                    }
                    scope.launch {
                        // Folders are written before the callback runs, so code reacting to the
                        // callback reads the updated table.
                        saveServerFolders(data)
                        withContext(Dispatchers.Main) {
                            callback.invoke(data, t.msg ?: "")
                        }
                    }
                }
            })
    }

    /**
     * Writes each server folder to the local table by its folderId. An existing row keeps its
     * local id, createTime and updateTime, while a new one gets the current time for both
     * timestamps. The folder name and recording count always come from the server, defaulting to
     * "" and 0.
     */
    private fun saveServerFolders(data: FolderListResponse) {
        val userId = LaunchUtils.getUserId()
        val ids = ArrayList<Int>()
        data.folders?.forEach {
            // Folders without a folderId are skipped; the Long id is narrowed to Int to match the
            // local table.
            val folderId = it.folderId?.toInt() ?: return@forEach
            val old = folderDao.getByFolderId(folderId, userId)
            val now = System.currentTimeMillis()
            folderDao.insert(
                FolderEntity(
                    id = old?.id ?: 0,
                    userId = userId,
                    folderId = folderId,
                    name = it.folderName ?: "",
                    createTime = old?.createTime ?: now,
                    updateTime = old?.updateTime ?: now,
                    total = it.recordingCount?.toInt() ?: 0
                )
            )
            // Only folders that were actually written are collected.
            ids.add(folderId)
        }
        // Local folders absent from this response are not removed here; only the filter list is
        // refreshed with the received ids.
        FileFilterAndSortManager.refreshCustomFileFoldersFilters(ids)
    }

    /**
     * 文件夹名称（本地文件夹表）
     */
    fun getCustomFileFoldersName(folderId: Int): String {
        // Returns an empty string when the folder is not in the local table for this user.
        return folderDao.getByFolderId(folderId, LaunchUtils.getUserId())?.name ?: ""
    }

    /**
     * 按本地 id 查询数据库记录，在主线程回调
     */
    fun getFileListInDbByIds(ids: List<Int>, callback: (List<RecordDBMessage>) -> Unit) {
        scope.launch {
            // Looked up by local primary key for the current user; ids not found are simply absent
            // from the list.
            val list = recordDao.getAllDataByIds(ids, LaunchUtils.getUserId())
            withContext(Dispatchers.Main) {
                notifyFileListInDbByIds(callback, list)
            }
        }
    }

    /**
     * 本地记录移动到文件夹（不经服务器）
     */
    suspend fun moveLocalItemsToFolderByIds(records: List<RecordDBMessage>, folderId: Int, from: String): Boolean = withContext(Dispatchers.IO) {
        AppLog.d(tag, "moveLocalItemsToFolderByIds from=$from size=${records.size} folderId=$folderId")
        // An empty list succeeds without touching the database, so an all-server selection does
        // not fail the combined result in moveRecordingToFolder2.
        if (records.isEmpty()) return@withContext true
        val userId = LaunchUtils.getUserId()
        // Rows are matched by local id, not recordId, because these records have no server id.
        recordDao.updateNoRecordIdFolderId(records.map { it.id }, folderId, userId)
        // The passed-in objects are updated too, so lists holding them show the new folder without
        // a reload; the folder cache is refreshed afterwards.
        records.forEach { it.folderId = folderId }
        FolderDataManager.refreshCache()
        true
    }

    /**
     * 云端记录移动到文件夹（ai/recording/move），成功后更新本地
     */
    suspend fun moveRecordingToFolder(records: List<RecordDBMessage>, folderId: Long?): Boolean {
        if (records.isEmpty()) return true
        // A null target folder is sent to the server, and stored locally, as 0.
        val target = folderId ?: 0L
        // blockingFirst waits for the response on the thread running this suspend function; any
        // exception, including a network error, is logged and turned into false.
        val success = try {
            val response = ApiProvider.getApiService()
                .moveRecordingToFolder(MoveRecordingRequest(records.map { it.recordId }, target))
                .blockingFirst()
            AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =ai/recording/move reqProtol = https  resCode=" + response?.code + " resMsg=" + response?.msg)
            response?.isSuccess() == true
        } catch (e: Exception) {
            AppLog.e(tag, "moveRecordingToFolder failed: ${e.message}")
            false
        }
        // The local table is changed only after the server confirms. Rows are matched by server
        // recordId, and the in-memory objects get the narrowed Int folder id.
        if (success) {
            withContext(Dispatchers.IO) {
                val userId = LaunchUtils.getUserId()
                recordDao.updateFolderIdBatch(records.map { it.recordId }, target, userId)
                records.forEach { it.folderId = target.toInt() }
                FolderDataManager.refreshCache()
            }
        }
        return success
    }

    /**
     * 移动到文件夹：云端记录经服务器，本地记录直接更新；结果在主线程回调
     */
    fun moveRecordingToFolder2(records: List<RecordDBMessage>, folderId: Long?, callback: ((Boolean) -> Unit)?) {
        scope.launch {
            // The local and server groups are moved one after the other. The callback gets their
            // AND, so if the server move fails after local records were already moved, the
            // callback reports false even though the local change stays.
            val local = moveLocalItemsToFolderByIds(records.filter { it.recordId <= 0 }, folderId?.toInt() ?: 0, "FolderActions")
            val server = moveRecordingToFolder(records.filter { it.recordId > 0 }, folderId)
            moveRecordingToFolder2Coroutine(callback, local && server)
        }
    }

    /**
     * 移动到回收站（本地软删除）
     */
    fun moveFileToRecyclerBin(recordList: List<RecordDBMessage>, onComplete: (() -> Unit)?) {
        scope.launch {
            // The callback runs on Main after every record has been marked.
            moveFileToRecyclerBinCoroutine(recordList, onComplete)
        }
    }

    /**
     * 恢复（delete=false）或彻底删除（delete=true）本地记录
     */
    fun handleFileWithRecycler(delete: Boolean, list: List<RecordDBMessage>, onComplete: (() -> Unit)?) {
        scope.launch {
            // Fully qualified so the package-level function of the same name is called instead of
            // this member, which would otherwise shadow it and recurse.
            com.aldazo.vadiutor.activity.home.repository.handleFileWithRecycler(delete, list, this@HomeFileRepository, onComplete)
        }
    }

    /**
     * 总结详情（v2/ai/transcript/summary）；失败或非成功应答走 onFail（主线程回调）
     */
    fun getSummaryDetail(recordId: Long, onSuccess: (PrecisionTransferData?) -> Unit, onFail: () -> Unit) {
        // The Long id is narrowed to Int for this endpoint.
        ApiProvider.getApiService().getSummaryData(recordId.toInt())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<PrecisionTransferData>("", false, false) {
                override fun onDisposable(d: Disposable) {}

                override fun onCompleted() {}

                override fun onFail(e: ExceptionHandle.ResponseThrowable) {
                    // The error code and message are dropped; the caller only learns that it
                    // failed.
                    onFail.invoke()
                }

                override fun onSuccess(t: BaseResponse<PrecisionTransferData>?, isOk: Boolean) {
                    // A successful response with null data still goes to onSuccess, with null.
                    if (t?.isSuccess() == true) onSuccess.invoke(t.data) else onFail.invoke()
                }
            })
    }

    /**
     * 服务器文件移入回收站（ai/recording/recycle/move）
     */
    fun moveServerRecycler(ids: String, callback: (Boolean, Int) -> Unit) {
        // ids is sent as one string inside Ids; the result reaches callback on the main thread
        // through RecycleMoveCallback.
        ApiProvider.getApiService().moveServerRecycler(Ids(ids))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecycleMoveCallback(callback))
    }

    /**
     * 服务器文件从回收站恢复（ai/recording/recycle/restore）
     */
    fun restoreServerRecycler(ids: String, callback: (Boolean, Int) -> Unit) {
        // Same flow as moveServerRecycler, with RecycleRestoreCallback adapting the response.
        ApiProvider.getApiService().restoreServerRecycler(Ids(ids))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecycleRestoreCallback(callback))
    }

    /**
     * 服务器文件彻底删除（ai/recording/recycle/delete）
     */
    fun deleteServerData(ids: String, callback: (Boolean) -> Unit) {
        // Same flow, but the callback receives only a Boolean.
        ApiProvider.getApiService().deleteServerRecycler(Ids(ids))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecycleDeleteCallback(callback))
    }

/**
     * 移动到文件夹
     * @param callback 异步回调方法（在主线程回调）
     */
    private suspend fun moveRecordingToFolder2Coroutine(callback: ((Boolean) -> Unit)?, success: Boolean) {
        // Only switches to Main; the outcome has already been computed by the caller.
        withContext(Dispatchers.Main) {
            callback?.invoke(success)
        }
    }

    /**
     * 移动到回收站（本地软删除）
     * @param callback 异步回调方法（在主线程回调）
     */
    private suspend fun moveFileToRecyclerBinCoroutine(recordList: List<RecordDBMessage>, callback: (() -> Unit)?) {

            // Each record is soft-deleted separately, keyed by local id and deviceMac, on the
            // scope's own dispatcher since there is no withContext here.
            recordList.forEach {
                recordDao.updateLocalSoftDelete(it.id, it.deviceMac, true, LaunchUtils.getUserId())
            }

        withContext(Dispatchers.Main) {
            callback?.invoke()
        }
    }






    /**
     * 更新说话人（ai/recording/updateSpeaker），结果在主线程回调
     */
    fun updateSpeaker(
        recordingId: Long,
        timelineList: List<UpdateSpeakerRequest.TimelineItem>,
        oldSpeakerName: String,
        newSpeakerName: String,
        applyToAll: Boolean,
        segmentIndex: Int?,
        onUpdateSpeakerResult: (Boolean) -> Unit,
        onUpdateSpeakerError: (String) -> Unit
    ) {
        // The request object is filled through its mutable properties; segmentIndex may stay null.
        val request = UpdateSpeakerRequest().apply {
            this.recordingId = recordingId
            this.timelineList = timelineList
            this.oldSpeakerName = oldSpeakerName
            this.newSpeakerName = newSpeakerName
            this.applyToAll = applyToAll
            this.segmentIndex = segmentIndex
        }
        ApiProvider.getApiService().updateSpeaker(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<Boolean>("", false, false) {
                override fun onDisposable(d: Disposable) {}

                override fun onCompleted() {}

                override fun onFail(e: ExceptionHandle.ResponseThrowable) {
                    // Falls back to a localized message only when the exception message is null.
                    onUpdateSpeakerError(e.message ?: MyApp.getInst().getString(R.string.error_update_speaker_failed))
                }

                override fun onSuccess(t: BaseResponse<Boolean>?, isOk: Boolean) {
                    // Reports true only for a non-null, successful response whose data is exactly
                    // true; data false or null gives false, not an error.
                    onUpdateSpeakerResult(t != null && t.isSuccess() && t.data == true)
                }
            })
    }

    /**
     * 更新关键词（ai/recording/updateSummary，只带 keywordList）
     */
    fun updateSummaryKeywords(
        recordingId: Long,
        keywords: ArrayList<String>,
        onDisposable: ((Disposable) -> Unit)?,
        onSuccess: () -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        // Only keywords are sent; the two middle fields are passed as null.
        ApiProvider.getApiService().updateSummary(UpdateSummaryRequest(recordingId, null, null, keywords))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SummaryKeywordsCallback(onDisposable, onSuccess, onFailure))
    }

    /**
     * 内部类：用于处理 updateSummary 响应回调
     */
    private class SummaryKeywordsCallback(
        private val onDisposable: ((Disposable) -> Unit)?,
        private val onSuccess: () -> Unit,
        private val onError: (Int, String) -> Unit
    ) : ResponseObserver<Boolean>("", false, false) {
        /**
         * Handed to the caller so it can dispose the request itself.
         */
        override fun onDisposable(disposable: Disposable) {
            onDisposable?.invoke(disposable)
        }

        override fun onSuccess(baseResponse: BaseResponse<Boolean>?, isSuccess: Boolean) {
            // 调用埋点：无论成功还是失败都调用
            AppLog.dOnlyEvent("appName = MindRec reqHost=${ApiConfig.BASE_API} reqUrl=ai/recording/updateSummary reqProtol=https resCode=${baseResponse?.code} resMsg=${baseResponse?.msg}")

            // For example, code success with data null counts as failed and goes to the error
            // path.
            val isFailed = checkUpdateSummaryFailed(baseResponse)
            if (!isFailed) {
                onSuccess()
            } else {
                handleUpdateSummaryError(baseResponse)
            }
        }

        override fun onFail(t: ExceptionHandle.ResponseThrowable) {
            // 调用埋点：网络错误时也调用
            AppLog.dOnlyEvent("appName = MindRec reqHost=${ApiConfig.BASE_API} reqUrl=ai/recording/updateSummary reqProtol=https resCode=${t.code} resMsg=${t.message}")

            // A null or blank message, such as "  ", is replaced with the localized failure text.
            val message = t.message.takeUnless { it.isNullOrBlank() }
                ?: MyApp.getInst().getString(R.string.error_update_summary_failed)
            onError(t.code, message)
        }

        override fun onCompleted() {
            // 完成后不需要额外处理
        }

        /**
         * 检查 updateSummary 是否失败：响应成功且 data 为 true 时才视为成功
         */
        private fun checkUpdateSummaryFailed(baseResponse: BaseResponse<Boolean>?): Boolean {
            // Null response gives true (failed); success with data true gives false; success with
            // data false or null gives true.
            return !(baseResponse != null && baseResponse.isSuccess() && baseResponse.data == true)
        }

        /**
         * 处理 updateSummary 错误
         */
        private fun handleUpdateSummaryError(baseResponse: BaseResponse<Boolean>?) {
            // A null response yields code 0 and the localized message; a present but null msg also
            // uses the localized text.
            val code = baseResponse?.code ?: 0
            val message = baseResponse?.msg
                ?: MyApp.getInst().getString(R.string.error_update_summary_failed)
            onError(code, message)
        }
    }
}
