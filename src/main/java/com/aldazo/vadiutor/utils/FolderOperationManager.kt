/*
 * Creates, renames and deletes a user's folders and moves recordings between them, always changing
 * the local database first and then, for most operations, calling the server API in the
 * background. Each public method returns an Observable, subscribed on the IO scheduler, that emits
 * one OperationResult and completes. Delete, rename and move emit Success right after the local
 * change; then, only when the stored user's settingSyncStatus is 1 and the ids are positive, they
 * start a server call whose outcome is only logged. Create waits for the server's answer. When the
 * server returns a positive id, the folder row, its filter and the records inside it are moved
 * from the negative local id to that server id. Moves adjust the folder totals themselves, from a
 * snapshot of the user's folders read before the update.
 */
package com.aldazo.vadiutor.utils

import android.util.Log
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.bean.folder.CreateFolderRequest
import com.aldazo.vadiutor.bean.folder.CreateFolderResponse
import com.aldazo.vadiutor.bean.folder.DeleteFolderRequest
import com.aldazo.vadiutor.bean.folder.UpdateFolderRequest
import com.aldazo.vadiutor.bean.recording.MoveRecordingRequest
import com.aldazo.vadiutor.database.folder.FolderEntity
import com.aldazo.vadiutor.database.record.RecordDBMessage
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import unnamed.ApiProvider
import unnamed.FileFilterAndSortManager

/**
 * 文件夹操作管理器
 * 提供本地优先的操作模式
 * 1. 本地操作：立即更新 UI
 * 2. 异步同步：异步调用服务器 API
 * 3. 错误处理：同步失败不回滚本地操作
 */
object FolderOperationManager {

    private const val TAG = "FolderOperationManager"

    /**
     * The last negative id handed out. It starts at 0, lives only in memory and resets when the
     * process restarts, so ids are unique only among calls made in one process.
     */
    private var lastLocalFolderId = 0

    /**
     * 生成不重复的本地 folderId（负数）
     */
    @Synchronized
    private fun nextLocalFolderId(currentTime: Long): Int {
        // The candidate is the negated count of seconds since the epoch. @Synchronized makes
        // callers on different IO threads take turns, so no two calls read the same
        // lastLocalFolderId. Ids strictly decrease. For example, 1_700_000_000_500 ms gives
        // candidate -1_700_000_000, which is taken if it lies below the last id.
        val candidate = -(currentTime / 1000).toInt()
        // A second call in the same second produces the same candidate, which is not below the
        // last id. It then gets last - 1 instead, so the call after -1_700_000_000 returns
        // -1_700_000_001.
        lastLocalFolderId = if (candidate < lastLocalFolderId) candidate else lastLocalFolderId - 1
        return lastLocalFolderId
    }

    /**
     * 操作结果封装
     */
    sealed class OperationResult {
        /**
         * Only the create paths put a payload in data: they pass the inserted FolderEntity. The
         * other operations pass just a message.
         */
        data class Success(val message: String = "", val data: Any? = null) : OperationResult()
        /**
         * No caller in this object sets code, so every Error produced here carries -1.
         */
        data class Error(val message: String, val code: Int = -1) : OperationResult()
    }

    /*** 创建文件夹 ***/

    /**
     * 创建文件夹 - 本地优先模式
     * @param folderName 文件夹名称
     * @param userId 用户ID
     * @return Observable<OperationResult>
     */
    fun createFolder(folderName: String, userId: Int): Observable<OperationResult> {
        // The result is emitted only after the server call answers, not after the local insert.
        // A failed server sync still emits Success, because the local row is kept; Error comes
        // only when the local insert fails.
        return Observable.create<OperationResult> { emitter ->
            try {
                // 1. 先插入本地数据库（立即更新 UI）
                val folderDao = MyApp.getInst().folderDao
                // Local ids are negative, derived from seconds since the epoch and kept distinct
                // within the process, so they never clash with server ids, which are accepted only
                // when greater than 0. For example, 1_700_000_123_456 ms gives
                // localFolderId = -1_700_000_123 unless that id was already handed out.
                val currentTime = System.currentTimeMillis()
                // 先生成临时的本地 folderId
                val localFolderId = nextLocalFolderId(currentTime)
                val folderEntity = FolderEntity(
                    id = 0,
                    userId = userId,
                    folderId = localFolderId,
                    name = folderName,
                    createTime = currentTime,
                    updateTime = currentTime,
                    total = 0
                )
                // The row is inserted before the filter refresh and before the server call.
                // updateLocalFolderIdAfterSync later finds it by (localFolderId, userId), so the
                // row must exist before the server can answer.
                val insertedId = folderDao.insert(folderEntity)
                Log.d(TAG, "本地创建文件夹成功: $folderName, insertedId=$insertedId, folderId=$localFolderId")

                // 刷新自定义文件夹过滤器
                FileFilterAndSortManager.refreshCustomFileFoldersFilters(listOf(localFolderId))

                // 2. 同步到服务器，根据同步结果返回
                syncCreateFolderToServer(folderName, userId, localFolderId) { success ->
                    if (success) {
                        emitter.onNext(OperationResult.Success("文件夹创建成功", folderEntity))
                        emitter.onComplete()
                    } else {
                        emitter.onNext(OperationResult.Success("文件夹创建成功", folderEntity))
                        emitter.onComplete()
                    }
                }
            } catch (e: Exception) {
                // This catch covers the local insert and the synchronous start of the server
                // request. Failures of the request itself come back through the callback instead
                // of this block.
                Log.e(TAG, "本地创建文件夹失败", e)
                emitter.onNext(OperationResult.Error(e.message ?: "创建文件夹失败"))
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 本地创建文件夹
     */
    private fun createFolderLocally(folderName: String, userId: Int): Observable<OperationResult> {
        // Runs the same local insert as createFolder but never contacts the server. It refreshes
        // FolderDataManager's cache instead of the custom folder filters, and it emits its result
        // as soon as the insert finishes.
        return Observable.create<OperationResult> { emitter ->
            try {
                val folderDao = MyApp.getInst().folderDao
                val currentTime = System.currentTimeMillis()
                // 生成本地 folderId（负数）
                val localFolderId = nextLocalFolderId(currentTime)

                val folderEntity = FolderEntity(
                    id = 0,
                    userId = userId,
                    folderId = localFolderId,
                    name = folderName,
                    createTime = currentTime,
                    updateTime = currentTime,
                    total = 0
                )

                folderDao.insert(folderEntity)
                // 刷新缓存
                FolderDataManager.refreshCache()
                Log.d(TAG, "本地创建文件夹成功: $folderName, folderId=$localFolderId")
                emitter.onNext(OperationResult.Success("文件夹创建成功", folderEntity))
                emitter.onComplete()
            } catch (e: Exception) {
                Log.e(TAG, "本地创建文件夹失败", e)
                emitter.onNext(OperationResult.Error(e.message ?: "创建文件夹失败"))
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 同步创建文件夹到服务器
     * @param folderName 文件夹名称
     * @param userId 用户ID
     * @param localFolderId 本地生成的 folderId（负数）
     * @param callback 同步结果回调，参数为是否成功
     *
     * 同步成功后：
     * 1. 服务器返回 folderId > 0 时，更新本地数据库 folderId：localFolderId(负数) -> serverFolderId(正数)
     * 2. 查询该文件夹下的记录
     * 2.1 recordId > 0 的记录按 recordId 批量更新 folderId
     * 2.2 recordId <= 0 的记录按 id 批量更新 folderId
     */
    private fun syncCreateFolderToServer(
        folderName: String,
        userId: Int,
        localFolderId: Int,
        callback: ((Boolean) -> Unit)?,
    ) {
        // The callback runs on an IO thread from the API subscription. It is invoked exactly once
        // on each of the three paths below: valid id, invalid id or failed response, and error.
        Log.d(TAG, "syncCreateFolderToServer - 开始同步: folderName='$folderName', localFolderId=$localFolderId")
        val request = CreateFolderRequest(folderName = folderName)
        ApiProvider.apiService.createFolder(request)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ response ->
                Log.d(TAG, "createFolder <--- code=${response?.code}, msg=${response?.msg}, data=${response?.data}")
                // A response counts as success only if isSuccess() is true and data is non-null.
                // Any other response goes to the failure branch with callback(false).
                if (response?.isSuccess() == true && response.data != null) {
                    // 服务器返回的 folderId
                    val serverFolderId = (response.data as? CreateFolderResponse)?.id?.toInt() ?: 0
                    Log.d(TAG, "syncCreateFolderToServer - 服务器返回ID: $serverFolderId")
                    // Only positive ids are accepted. This keeps server ids apart from the
                    // negative local ids, so nothing is rewritten unless the server gives a usable
                    // id.
                    if (serverFolderId > 0) {
                        // 移除临时的本地过滤器
                        FileFilterAndSortManager.removeTempLocalFilter(localFolderId)
                        // 重新添加本地过滤器，使用服务器返回的ID
                        FileFilterAndSortManager.refreshCustomFileFoldersFilters(listOf(serverFolderId))
                        // 更新本地 folderId
                        updateLocalFolderIdAfterSync(localFolderId, serverFolderId, userId)
                        Log.d(TAG, "同步创建文件夹到服务器成功: $folderName, serverId=$serverFolderId")
                        // updateLocalFolderIdAfterSync catches and logs its own exceptions. The
                        // callback therefore reports true once the server has returned a valid id,
                        // whether or not the local rewrite succeeded.
                        callback?.invoke(true)
                    } else {
                        Log.w("云下文件夹调试", "syncCreateFolderToServer - 服务器返回的ID无效: $serverFolderId")
                        callback?.invoke(false)
                    }
                } else {
                    Log.w(TAG, "同步创建文件夹到服务器失败: ${response?.msg}")
                    Log.w("云下文件夹调试", "syncCreateFolderToServer - 同步失败: msg=${response?.msg}")
                    // Covers both an unsuccessful response and a successful one whose data is
                    // null. In both cases the local folder keeps its negative id.
                    callback?.invoke(false)
                }
            }, { throwable ->
                Log.e(TAG, "同步创建文件夹到服务器异常", throwable)
                Log.e("云下文件夹调试", "syncCreateFolderToServer - 同步异常", throwable)
                callback?.invoke(false)
            })
    }

    /**
     * 同步后更新本地文件夹及其下记录的 folderId
     */
    private fun updateLocalFolderIdAfterSync(localFolderId: Int, serverFolderId: Int, userId: Int) {
        // Rewrites the local state from the negative id to the server id in three steps: the
        // folder row, then records that have a server recordId, then records identified only by
        // their local id.
        try {
            val folderDao = MyApp.getInst().folderDao
            val recordDao = MyApp.getInst().recordDao
            Log.d(TAG, "updateLocalFolderIdAfterSync - 开始更新: localFolderId=$localFolderId -> serverFolderId=$serverFolderId")

            // 通过 folderId 查询（使用 userId + folderId 组合）
            val existing = folderDao.getByFolderId(localFolderId, userId)
            // The folder may be gone, for example because deleteFolder removed it while the
            // request was pending. The method then returns without touching any records.
            if (existing == null) {
                Log.w("云下文件夹调试", "updateLocalFolderIdAfterSync - 未找到本地文件夹: localFolderId=$localFolderId")
                return
            }
            Log.d(TAG, "updateLocalFolderIdAfterSync - 找到本地文件夹: name='${existing.name}', id=${existing.id}")

            // 更新 folderId
            folderDao.update(existing.copy(folderId = serverFolderId))
            // 获取该文件夹下的所有记录
            val records = recordDao.getRecordsByFolderId(localFolderId, userId)
            // The records were fetched by the old localFolderId after the folder row was updated.
            // They still point at that id, because only the folder table has changed so far.
            Log.d(TAG, "updateLocalFolderIdAfterSync - 找到${records.size}条记录需要更新folderId")
            if (records.isNotEmpty()) {
                // 分组更新
                val hasRecordId = records.filter { it.recordId > 0 }
                val noRecordId = records.filter { it.recordId <= 0 }
                Log.d(TAG, "updateLocalFolderIdAfterSync - 有recordId: ${hasRecordId.size}条, 无recordId: ${noRecordId.size}条")

                // 正常批量更新
                if (hasRecordId.isNotEmpty()) {
                    val hasRecordIds = hasRecordId.map { it.recordId }
                    Log.d(TAG, "updateLocalFolderIdAfterSync - 批量更新有recordId的记录: $hasRecordIds")
                    // The folder id is passed as a Long here and as an Int to
                    // updateNoRecordIdFolderId, because the two DAO methods take different types.
                    recordDao.updateFolderIdBatch(hasRecordIds, serverFolderId.toLong(), userId)
                }
                // 更新此文件夹下 recordId<=0 的文件
                if (noRecordId.isNotEmpty()) {
                    val noRecordIds = noRecordId.map { it.id }
                    Log.d(TAG, "updateLocalFolderIdAfterSync - 批量更新无recordId的记录: $noRecordIds")
                    recordDao.updateNoRecordIdFolderId(noRecordIds, serverFolderId, userId)
                }
            }

            Log.d(TAG, "更新本地folderId成功: $localFolderId -> $serverFolderId, 更新了${records.size}条记录")
        } catch (e: Exception) {
            // Exceptions are logged and not rethrown, so a failure here never reaches the
            // createFolder subscriber.
            Log.e(TAG, "更新本地folderId失败", e)
            Log.e("云下文件夹调试", "updateLocalFolderIdAfterSync - 失败", e)
        }
    }

    /*** 删除文件夹 ***/

    /**
     * 删除文件夹 - 本地优先模式
     * @param folderId 文件夹ID
     * @param userId 用户ID
     * @return Observable<OperationResult>
     */
    fun deleteFolder(folderId: Int, userId: Int): Observable<OperationResult> {
        // Success is emitted and the stream completed before the sync check runs. Subscribers get
        // the result without waiting for any network work, and the server call starts afterwards
        // on the same IO thread.
        return Observable.create<OperationResult> { emitter ->
            try {
                // deleteFolderFromLocal rethrows its exceptions, so a local failure skips the sync
                // and ends in the Error branch below.
                deleteFolderFromLocal(folderId, userId)
                Log.d(TAG, "本地删除文件夹成功: folderId=$folderId")
                emitter.onNext(OperationResult.Success("文件夹删除成功"))
                emitter.onComplete()
                // if云同步开启，异步调用服务器 API
                val userInfo = SPUtils.getInstance().userInfo
                // A missing userInfo or settingSyncStatus counts as 0, which means no sync.
                val syncStatus = userInfo?.settingSyncStatus ?: 0
                // A negative folderId belongs to a folder that never got a server id, so only
                // positive ids are sent to the server.
                if (syncStatus == 1 && folderId > 0) {
                    syncDeleteFolderToServer(folderId)
                }
            } catch (e: Exception) {
                Log.e(TAG, "本地删除文件夹失败", e)
                emitter.onNext(OperationResult.Error(e.message ?: "删除文件夹失败"))
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 同步删除文件夹到服务器
     */
    private fun syncDeleteFolderToServer(folderId: Int) {
        // The request is sent and forgotten. A failure is only logged and the local delete is not
        // undone.
        val request = DeleteFolderRequest(folderId = folderId.toLong())
        ApiProvider.apiService.deleteFolder(request)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ response ->
                if (response?.isSuccess() == true && response.data == true) {
                    Log.d(TAG, "同步删除文件夹到服务器成功: folderId=$folderId")
                } else {
                    Log.w(TAG, "同步删除文件夹到服务器失败: ${response?.msg}")
                }
            }, { throwable ->
                Log.e(TAG, "同步删除文件夹到服务器异常", throwable)
            })
    }

    /*** 移动文件 ***/

    /**
     * 移动本地文件到文件夹 - 本地优先模式
     * 用于本地文件的移动
     * @param localIds 本地记录ID列表
     * @param targetFolderId 目标文件夹ID
     * @param userId 用户ID
     * @return Observable<OperationResult>
     */
    fun moveLocalRecordingsToFolder(localIds: List<Int>, targetFolderId: Int, userId: Int): Observable<OperationResult> {
        // Takes local primary key ids, not server recordIds. All of them are updated through
        // updateNoRecordIdFolderId whatever their recordId. There is no server sync on this path.
        return Observable.create<OperationResult> { emitter ->
            try {
                val recordDao = MyApp.getInst().recordDao
                val folderDao = MyApp.getInst().folderDao
                val records = recordDao.getAllDataByIds(localIds, userId)
                // If none of the ids match a record, Error is emitted and nothing is changed.
                if (records.isEmpty()) {
                    Log.w(TAG, "未找到要移动的本地记录")
                    emitter.onNext(OperationResult.Error("未找到要移动的文件"))
                    emitter.onComplete()
                    return@create
                }
                // 预先获取所有文件夹，避免重复查询
                val allFolders = folderDao.getAllByUserId(userId)
                // 统计每个原文件夹需要移动的文件数量（排除已在目标文件夹的）
                val srcToDec = hashMapOf<Int, Int>()
                // Worked example: records in folders 5, 5 and 0, moved to target 7. This gives
                // srcToDec = {5: 2} and srcToAddCount = 3, because the record in folder 0 has no
                // source folder to decrement but still adds to the target.
                var srcToAddCount = 0
                records.forEach { r ->
                    if (r.folderId != targetFolderId) {  // 只统计需要移动的文件
                        srcToAddCount++
                        if (r.folderId != 0) {
                            // A record already in the target folder is skipped by the check above,
                            // so moving it again changes no totals.
                            srcToDec[r.folderId] = (srcToDec[r.folderId] ?: 0) + 1
                        }
                    }
                }
                // 批量更新记录所属文件夹
                recordDao.updateNoRecordIdFolderId(localIds, targetFolderId, userId)
                // 更新原文件夹数量
                srcToDec.forEach { (folderId, decCount) ->
                    val folder = allFolders.firstOrNull { it.folderId == folderId }
                    if (folder != null) {
                        // The new total is clamped at 0, so a total of 1 with 2 moved out becomes
                        // 0, not -1. The total comes from the allFolders snapshot read before the
                        // update.
                        val newTotal = maxOf(0, folder.total - decCount)
                        folderDao.updateFolderTotal(folderId, newTotal, userId)
                        Log.d(TAG, "更新原文件夹数量: folderId=$folderId, 原数量=${folder.total}, 新数量=$newTotal")
                    }
                }
                // 更新目标文件夹数量
                if (targetFolderId != 0 && srcToAddCount > 0) {
                    // A target missing from the snapshot is not re-queried here, so its total
                    // stays unchanged.
                    val targetFolder = allFolders.firstOrNull { it.folderId == targetFolderId }
                    if (targetFolder != null) {
                        val newTotal = targetFolder.total + srcToAddCount
                        folderDao.updateFolderTotal(targetFolderId, newTotal, userId)
                        Log.d(TAG, "更新目标文件夹数量: folderId=$targetFolderId, 原数量=${targetFolder.total}, 新数量=$newTotal")
                    }
                }
                // 刷新缓存
                FolderDataManager.refreshCache()
                Log.d(TAG, "移动本地文件成功: 移动${records.size}个文件到文件夹$targetFolderId")
                // Success is emitted only after the totals are written and the cache is refreshed.
                emitter.onNext(OperationResult.Success("移动成功"))
                emitter.onComplete()
            } catch (e: Exception) {
                Log.e(TAG, "移动本地文件失败", e)
                emitter.onNext(OperationResult.Error(e.message ?: "移动失败"))
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }


    /**
     * 移动文件到文件夹 - 本地优先模式
     * @param recordIds 记录ID列表（云ID）
     * @param targetFolderId 目标文件夹ID
     * @param userId 用户ID
     * @return Observable<OperationResult>
     */
    fun moveRecordingsToFolder(recordIds: List<Long>, targetFolderId: Int, userId: Int): Observable<OperationResult> {
        // The ids are server recordIds. moveRecordingsInLocal looks each one up and updates
        // matching rows by recordId or by local id.
        return Observable.create<OperationResult> { emitter ->
            try {
                Log.d(TAG, "moveRecordingsToFolder - 开始移动文件, recordIds=$recordIds, targetFolderId=$targetFolderId, userId=$userId")
                // 1. 先更新本地数据库（立即更新 UI）
                moveRecordingsInLocal(recordIds, targetFolderId, userId)
                Log.d(TAG, "本地移动文件成功: recordIds=$recordIds, targetFolderId=$targetFolderId")
                // Success is emitted even when moveRecordingsInLocal found no records, because
                // that case returns without throwing.
                emitter.onNext(OperationResult.Success("移动成功"))
                emitter.onComplete()
                // 2. if云同步开启，异步调用服务器 API
                val userInfo = SPUtils.getInstance().userInfo
                val syncStatus = userInfo?.settingSyncStatus ?: 0
                Log.d(TAG, "moveRecordingsToFolder - 云同步状态: $syncStatus")
                // The sync uses the ids as given, not the records found locally. Ids that matched
                // nothing locally are still sent if they are positive.
                if (syncStatus == 1) {
                    // 过滤出 recordId > 0 的记录
                    val syncRecordIds = recordIds.filter { it > 0 }
                    Log.d(TAG, "moveRecordingsToFolder - 需要同步的recordIds: $syncRecordIds")
                    // The server sees the move only when the target is a positive folder id. Moves
                    // into folder 0 or into a folder that still has its negative local id stay
                    // local.
                    if (syncRecordIds.isNotEmpty() && targetFolderId > 0) {
                        syncMoveRecordingsToServer(syncRecordIds, targetFolderId)
                    } else {
                        Log.d(TAG, "moveRecordingsToFolder - 跳过云端同步 (syncRecordIds.isEmpty=${syncRecordIds.isEmpty()}, targetFolderId=$targetFolderId)")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "本地移动文件失败", e)
                Log.e("云下文件夹调试", "moveRecordingsToFolder - 移动失败", e)
                emitter.onNext(OperationResult.Error(e.message ?: "移动失败"))
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 同步移动文件到文件夹到服务器
     */
    private fun syncMoveRecordingsToServer(recordIds: List<Long>, targetFolderId: Int) {
        // The request is sent and forgotten. The outcome is only logged and the local move is kept
        // either way.
        val request = MoveRecordingRequest(recordIds, targetFolderId.toLong())
        ApiProvider.apiService.moveRecordingToFolder(request)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ response ->
                if (response?.isSuccess() == true && response.data == true) {
                    Log.d(TAG, "同步移动文件到服务器成功: recordIds=$recordIds, targetFolderId=$targetFolderId")
                } else {
                    Log.w(TAG, "同步移动文件到服务器失败: ${response?.msg}")
                }
            }, { throwable ->
                Log.e(TAG, "同步移动文件到服务器异常", throwable)
            })
    }


    /*** 更新文件夹名称 ***/
    /**
     * 更新文件夹名称 - 本地优先模式
     * @param folderId 文件夹ID
     * @param newFolderName 新文件夹名称
     * @param userId 用户ID
     * @return Observable<OperationResult>
     */
    fun updateFolderName(folderId: Int, newFolderName: String, userId: Int): Observable<OperationResult> {
        // updateFolderInLocal only logs when the folder is missing, so Success is still emitted in
        // that case.
        return Observable.create<OperationResult> { emitter ->
            try {
                // 1. 先更新本地数据库（立即更新 UI）
                updateFolderInLocal(folderId, newFolderName, userId)
                Log.d(TAG, "本地更新文件夹成功: folderId=$folderId, newName=$newFolderName")
                emitter.onNext(OperationResult.Success("文件夹更新成功"))
                emitter.onComplete()
                // 2. if云同步开启，异步调用服务器 API
                val userInfo = SPUtils.getInstance().userInfo
                val syncStatus = userInfo?.settingSyncStatus ?: 0
                if (syncStatus == 1) {
                    // A folder with a negative local id is renamed only locally. Its new name
                    // reaches the server only if a later create sync carries it.
                    if (folderId > 0) {
                        syncUpdateFolderToServer(folderId, newFolderName)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "本地更新文件夹失败", e)
                emitter.onNext(OperationResult.Error(e.message ?: "更新文件夹失败"))
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 同步更新文件夹到服务器
     */
    private fun syncUpdateFolderToServer(folderId: Int, newFolderName: String) {
        // The Int folder id is widened to Long for the request. As with the other syncs, only data
        // equal to true counts as success.
        val request = UpdateFolderRequest(folderId = folderId.toLong(), folderName = newFolderName)
        ApiProvider.apiService.updateFolder(request)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ response ->
                if (response?.isSuccess() == true && response.data == true) {
                    Log.d(TAG, "同步更新文件夹到服务器成功: folderId=$folderId")
                } else {
                    Log.w(TAG, "同步更新文件夹到服务器失败: ${response?.msg}")
                }
            }, { throwable ->
                Log.e(TAG, "同步更新文件夹到服务器异常", throwable)
            })
    }

    /*** 本地数据库操作 ***/

    /**
     * 从本地数据库删除文件夹
     */
    private fun deleteFolderFromLocal(folderId: Int, userId: Int) {
        // Records are moved to the recycle bin before the folder row is deleted. The counts taken
        // before and after that move are only logged and do not affect the outcome.
        try {
            val recordDao = MyApp.getInst().recordDao
            val folderDao = MyApp.getInst().folderDao
            // 先统计回收站中的文件数量
            val recycleCountBefore = recordDao.getRecycleBinCount(userId)
            Log.d(TAG, "删除文件夹前回收站数量: $recycleCountBefore")
            // 统计文件夹内的文件数量
            val folderFileCount = recordDao.getRecordCountByFolderId(folderId, userId)
            Log.d(TAG, "文件夹内文件数量: $folderFileCount")
            // 将文件夹内的文件移到回收站
            recordDao.moveToRecycleBinByFolderId(folderId, userId)
            // 验证回收站中的文件数量
            val recycleCountAfter = recordDao.getRecycleBinCount(userId)
            Log.d(TAG, "删除文件夹后回收站数量: $recycleCountAfter")
            // 再删除文件夹本身（使用 userId + folderId 组合）
            val folder = folderDao.getByFolderId(folderId, userId)
            // A missing folder row is not an error. The records in it have still been recycled
            // above.
            if (folder != null) {
                folderDao.delete(folder)
                Log.d(TAG, "从本地数据库删除文件夹成功: folderId=$folderId")
            }
        } catch (e: Exception) {
            Log.e(TAG, "从本地数据库删除文件夹失败", e)
            // The exception is rethrown so that deleteFolder emits Error instead of Success.
            throw e
        }
    }

    /**
     * 在本地数据库中更新文件夹名称
     */
    private fun updateFolderInLocal(folderId: Int, newFolderName: String, userId: Int) {
        // Besides the name, updateTime is reset to the current time. Nothing else on the row
        // changes.
        try {
            val folderDao = MyApp.getInst().folderDao
            // 根据 folderId 查询文件夹
            val folder = folderDao.getByFolderId(folderId, userId)
            if (folder != null) {
                val updatedFolder = folder.copy(
                    name = newFolderName,
                    updateTime = System.currentTimeMillis()
                )
                folderDao.update(updatedFolder)
                Log.d(TAG, "本地数据库更新文件夹名称成功: folderId=$folderId, newName=$newFolderName")
            } else {
                Log.w(TAG, "本地数据库未找到文件夹: folderId=$folderId")
            }
        } catch (e: Exception) {
            Log.e(TAG, "本地数据库更新文件夹名称失败", e)
            // The exception is rethrown so that updateFolderName emits Error.
            throw e
        }
    }

    /**
     * 在本地数据库中移动文件到文件夹
     * 1. 本地数据库修改 recordId对应的文件夹id - data表
     * 2. 原文件夹数量减少 ； 目标文件夹数量增加 - folder表
     */
    private fun moveRecordingsInLocal(recordIds: List<Long>, targetFolderId: Int, userId: Int) {
        // Follows the same counting scheme as moveLocalRecordingsToFolder. Unlike that method, it
        // finds rows by server recordId, splits the updates by recordId, and falls back to a
        // database query for the target folder.
        try {
            val recordDao = MyApp.getInst().recordDao
            val folderDao = MyApp.getInst().folderDao
            Log.d(TAG, "moveRecordingsInLocal - 开始执行, recordIds=$recordIds, targetFolderId=$targetFolderId")
            // 获取所有要移动的记录
            val records = mutableListOf<RecordDBMessage>()
            // Each id gets one DAO lookup, and the Long is narrowed with toInt for getByRecordId.
            // Ids that are not found are logged and dropped.
            recordIds.forEach { localId ->
                val record = recordDao.getByRecordId(localId.toInt(), userId)
                if (record == null) {
                    Log.w("云下文件夹调试", "moveRecordingsInLocal - 未找到记录: recordId=$localId")
                }
                record?.let { records.add(it) }
            }
            // Returning instead of throwing leaves the database and the folder totals unchanged,
            // and the caller still reports Success.
            if (records.isEmpty()) {
                Log.w(TAG, "未找到要移动的记录")
                Log.w("云下文件夹调试", "moveRecordingsInLocal - 所有记录都未找到，无法移动")
                return
            }
            Log.d(TAG, "moveRecordingsInLocal - 找到${records.size}条记录")
            for (r in records) {
                Log.d(TAG, "moveRecordingsInLocal - 记录详情: id=${r.id}, recordId=${r.recordId}, folderId=${r.folderId}, fileName=${r.recordAliasName}")
            }
            // 0. 先获取所有文件夹（用于后续更新）
            val allFolders = folderDao.getAllByUserId(userId)
            Log.d(TAG, "moveRecordingsInLocal - 当前用户有${allFolders.size}个文件夹")
            // 1. 统计原文件夹数量变化
            val srcToDec = hashMapOf<Int, Int>()  // 原文件夹 -> 减少数量
            // This counts only records not already in the target. Records with folderId == 0 add
            // here but have no source folder to decrement.
            var targetFolderIncrement = 0  // 目标文件夹 -> 增加数量
            records.forEach { r ->
                // 只统计需要移动的文件（原文件夹 != 目标文件夹）
                if (r.folderId != targetFolderId) {
                    targetFolderIncrement++
                    if (r.folderId != 0) {
                        srcToDec[r.folderId] = (srcToDec[r.folderId] ?: 0) + 1
                    }
                } else {
                    Log.d(TAG, "moveRecordingsInLocal - 记录${r.id}已在目标文件夹，跳过")
                }
            }
            Log.d(TAG, "moveRecordingsInLocal - 统计完成: 目标文件夹增加$targetFolderIncrement, 原文件夹减少$srcToDec")
            // 按 recordId 是否有值分组
            val hasRecordIdRecords = records.filter { it.recordId > 0 }
            val noRecordIdRecords = records.filter { it.recordId <= 0 }
            Log.d(TAG, "moveRecordingsInLocal - 有recordId的记录: ${hasRecordIdRecords.size}条, 无recordId的记录: ${noRecordIdRecords.size}条")
            // 2. 批量更新有 recordId 的记录（根据 recordId 更新）
            if (hasRecordIdRecords.isNotEmpty()) {
                val hasRecordIds = hasRecordIdRecords.map { it.recordId }
                Log.d(TAG, "moveRecordingsInLocal - 批量更新有recordId的记录: $hasRecordIds")
                // All rows that share one of these recordIds for this user are moved, not only the
                // rows found above.
                recordDao.updateFolderIdBatch(hasRecordIds, targetFolderId.toLong(), userId)
            }
            // 3. 批量更新无 recordId 的记录（根据 id 更新）
            if (noRecordIdRecords.isNotEmpty()) {
                val noRecordIds = noRecordIdRecords.map { it.id }
                Log.d(TAG, "moveRecordingsInLocal - 批量更新无recordId的记录: $noRecordIds")
                recordDao.updateNoRecordIdFolderId(noRecordIds, targetFolderId, userId)
            }
            // 4. 更新原文件夹数量
            srcToDec.forEach { (fid, dec) ->
                val src = allFolders.firstOrNull { it.folderId == fid }
                if (src != null) {
                    // The new total is clamped at 0. For example, a snapshot total of 1 with 3
                    // records moved out gives 0.
                    val newTotal = kotlin.math.max(0, src.total - dec)
                    folderDao.updateFolderTotal(fid, newTotal, userId)
                    Log.d(TAG, "更新原文件夹数量: folderId=$fid, 原数量=${src.total}, 新数量=$newTotal")
                    Log.d("云下文件夹调试", "moveRecordingsInLocal - 更新原文件夹: folderId=$fid, ${src.total} -> $newTotal")
                } else {
                    Log.w("云下文件夹调试", "moveRecordingsInLocal - 未找到原文件夹: folderId=$fid")
                }
            }
            // 5. 更新目标文件夹数量
            if (targetFolderId != 0 && targetFolderIncrement > 0) {
                // Reads from the snapshot first. The fallback query below covers a target that the
                // snapshot lacks.
                var targetFolder = allFolders.firstOrNull { it.folderId == targetFolderId }
                // 如果缓存中找不到，重新查询数据库
                if (targetFolder == null) {
                    Log.d(TAG, "moveRecordingsInLocal - 缓存中未找到目标文件夹，重新查询: folderId=$targetFolderId")
                    targetFolder = folderDao.getByFolderId(targetFolderId, userId)
                }
                if (targetFolder != null) {
                    // The increment counts only records that were outside the target, including
                    // those from folder 0. Three such records raise a total of 4 to 7.
                    val newTotal = targetFolder.total + targetFolderIncrement
                    folderDao.updateFolderTotal(targetFolderId, newTotal, userId)
                    Log.d(TAG, "更新目标文件夹数量: folderId=$targetFolderId, 原数量=${targetFolder.total}, 新数量=$newTotal")
                    Log.d("云下文件夹调试", "moveRecordingsInLocal - 更新目标文件夹: folderId=$targetFolderId, ${targetFolder.total} -> $newTotal")
                } else {
                    Log.w("云下文件夹调试", "moveRecordingsInLocal - 未找到目标文件夹: folderId=$targetFolderId")
                }
            } else {
                Log.d(TAG, "moveRecordingsInLocal - 跳过更新目标文件夹 (targetFolderId=$targetFolderId, addCount=$targetFolderIncrement)")
            }
            Log.d(TAG, "本地数据库移动文件成功: 移动${records.size}个文件到文件夹$targetFolderId")
        } catch (e: Exception) {
            Log.e(TAG, "本地数据库移动文件失败", e)
            Log.e("云下文件夹调试", "moveRecordingsInLocal - 执行失败", e)
            // The exception is rethrown so that moveRecordingsToFolder emits Error and skips the
            // server sync.
            throw e
        }
    }

}
