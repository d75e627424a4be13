package com.aldazo.vadiutor.fragment.fileV3.repository

import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.recording.UpdateSummaryTodoRequest
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.bean.recordpen.Todo
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.fragment.fileV3.vm.FileDetailViewModel
import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import com.aldazo.vadiutor.utils.GsonUtils
import com.aldazo.vadiutor.utils.LaunchUtils
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ApiProvider
import unnamed.BaseResponse
import unnamed.ResponseObserver

class FileRepository {
    
    /**
     * The DAO is nullable and every use goes through ?., so without it each method does nothing
     * and the lookups return null. The user id is read once, when the repository is built.
     */
    private val recordDao = MyApp.getInst().getRecordDao()
    private val userId = LaunchUtils.getUserId()
    private val apiService = ApiProvider.getApiService()
    
    /**
     * 获取文件详情（通过recordId关联查询）
     */
    suspend fun getFileDetail(recordId: Long): RecordDBMessage? = withContext(Dispatchers.IO) {
        // The DAO takes an Int, so the Long id is narrowed with toInt, which keeps only its low 32
        // bits; the same narrowing happens in every lookup by record id.
        recordDao?.getByRecordId(recordId.toInt(), userId)
    }

    /**
     * Reloads the record and hands it to the view model, unless a newer load started after epoch
     * was taken.
     */
    suspend fun refresh(epoch: Int, viewModel: FileDetailViewModel, recordId: Long) {
        // A thrown query error and a missing row are handled alike: both end the method without
        // touching the view model.
        val message = try {
            getFileDetail(recordId)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return
        // The check comes after the suspending query. If this load took epoch 3 and a newer load
        // raised loadEpoch to 4 meanwhile, this older result is dropped rather than overwriting
        // the newer one.
        if (epoch != viewModel.loadEpoch) return
        viewModel.applyRecordDetail(message, "refresh")
    }

    /**
     * Looks up by local primary key and does not filter by user, so it also finds rows that have
     * no server record id yet.
     */
    suspend fun getFileDetailById(id: Int): RecordDBMessage? = withContext(Dispatchers.IO) {
        recordDao?.getById(id)
    }
    
    /**
     * 更新文件标题
     */
    suspend fun updateTitle(recordId: Long, id: Int, newTitle: String) = withContext(Dispatchers.IO) {
        // A recording never uploaded (recordId 0) is found by its own row.
        (if (recordId > 0) recordDao?.getByRecordId(recordId.toInt(), userId) else recordDao?.getById(id))?.let { entity ->
            entity.recordAliasName = newTitle
            // If neither lookup finds a row, nothing is written.
            recordDao?.update(entity)
        }
    }
    
    /**
     * 更新本地随录待办列表
     */
    suspend fun updateLocalTodoList(recordId: Long, todos: ArrayList<Todo>): Unit = withContext(Dispatchers.IO) {
        // A record id of zero or below means no server record, so the call returns without
        // changes.
        if (recordId <= 0) return@withContext
        recordDao?.getByRecordId(recordId.toInt(), userId)?.let { entity ->
            entity.todoList = GsonUtils.toJson(todos)
            val parsedData = GsonUtils.fromJson(
                entity.precisionTransferData,
                PrecisionTransferData::class.java
            )
            if (parsedData != null) {
                parsedData.todoList = ArrayList(todos.map { it.copy() })
                entity.precisionTransferData = GsonUtils.toJson(parsedData)
            }
            recordDao?.update(entity)
        }
    }

    suspend fun updateLocalTranscriptStatus(
        dbId: Int,
        recordId: Long?,
        status: Int
    ): Unit = withContext(Dispatchers.IO) {
        // Found by local id because the row may not have a server id yet. A null or non-positive
        // recordId leaves the stored one as it is.
        recordDao?.getById(dbId)?.let { entity ->
            if (recordId != null && recordId > 0) {
                entity.recordId = recordId
            }
            entity.precisionTransferStatus = status
            recordDao?.update(entity)
        }
    }
    
    /**
     * 更新关键词列表
     */
    suspend fun updateKeywordList(recordId: Long, keywords: List<String>): Unit = withContext(Dispatchers.IO) {
        if (recordId <= 0) return@withContext
        recordDao?.getByRecordId(recordId.toInt(), userId)?.let { entity ->
            // 更新到 PrecisionTransferData
            val precisionData = GsonUtils.fromJson(entity.precisionTransferData, PrecisionTransferData::class.java)
            // The blob is rewritten only when it parses, but the keywords column below is always
            // replaced.
            precisionData?.let {
                it.keywordList = keywords
                entity.precisionTransferData = GsonUtils.toJson(it)
            }
            // 也更新 keywords 字段
            entity.keywords = GsonUtils.toJson(keywords)
            recordDao?.update(entity)
        }
    }
    
    /**
     * 删除文件
     */
    suspend fun deleteFile(recordId: Long) = withContext(Dispatchers.IO) {
        // A soft delete: the row stays and is only flagged. There is no guard on the id here.
        recordDao?.getByRecordId(recordId.toInt(), userId)?.let { entity ->
            entity.isDeleted = true
            recordDao?.update(entity)
        }
    }

    fun fetchServerTodos(
        recordId: Long,
        onSuccess: (ArrayList<Todo>) -> Unit,
        onError: (String) -> Unit
    ) {
        // Invalid ids fail before any request, and onError runs at once on the caller's thread.
        if (recordId <= 0L) {
            onError(MyApp.getInst().getString(R.string.file_todo_sync_failed))
            return
        }
        apiService.getSummaryData(recordId.toInt())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<PrecisionTransferData>(
                loadingMessage = "",
                showLoading = false,
                cancelable = false
            ) {
                override fun onSuccess(result: BaseResponse<PrecisionTransferData>?, showToast: Boolean) {
                    val todos = result?.data?.todoList
                    if (result?.isSuccess == true && todos != null) {
                        onSuccess(ArrayList(todos.map { it.copy() }))
                    } else {
                        onError(result?.msg ?: MyApp.getInst().getString(R.string.file_todo_sync_failed))
                    }
                }

                override fun onCompleted() {}

                override fun onFail(throwable: ExceptionHandle.ResponseThrowable) {
                    onError(throwable.message ?: MyApp.getInst().getString(R.string.file_todo_sync_failed))
                }

                override fun onDisposable(disposable: Disposable) {}
            })
    }

    fun updateTodoItems(
        recordId: Long,
        items: ArrayList<UpdateSummaryTodoRequest.Item>,
        onSuccess: (JsonElement?) -> Unit,
        onError: (String) -> Unit
    ) {
        // An empty item list is rejected the same way as a non-positive id.
        if (recordId <= 0L || items.isEmpty()) {
            onError(MyApp.getInst().getString(R.string.file_todo_sync_failed))
            return
        }
        apiService.updateTodo(
            UpdateSummaryTodoRequest(recordId, items)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<JsonElement>(
                loadingMessage = "",
                showLoading = false,
                cancelable = false
            ) {
                override fun onSuccess(result: BaseResponse<JsonElement>?, showToast: Boolean) {
                    val data = result?.data
                    // A response flagged as successful whose data is the JSON boolean false goes
                    // to onError. Null data or any other value is passed on to onSuccess.
                    if (result?.isSuccess == true && !isExplicitFalse(data)) {
                        onSuccess(data)
                    } else {
                        onError(result?.msg ?: MyApp.getInst().getString(R.string.file_todo_sync_failed))
                    }
                }

                override fun onCompleted() {}

                override fun onFail(throwable: ExceptionHandle.ResponseThrowable) {
                    onError(throwable.message ?: MyApp.getInst().getString(R.string.file_todo_sync_failed))
                }

                override fun onDisposable(disposable: Disposable) {}
            })
    }

    /**
     * A bare number is accepted only if it is positive and not yet known; for example, 42 with
     * known ids {7} gives 42, while 7 gives null.
     */
    fun extractCreatedTodoId(
        data: JsonElement?,
        content: String,
        knownIds: Set<Long>
    ): Long? {
        if (data == null || data.isJsonNull) return null
        if (data.isJsonPrimitive && data.asJsonPrimitive.isNumber) {
            return data.asLong.takeIf { it > 0L && it !in knownIds }
        }
        val objects = mutableListOf<JsonObject>()
        if (data.isJsonObject) {
            objects += data.asJsonObject
        } else if (data.isJsonArray) {
            data.asJsonArray.forEach { item ->
                if (item.isJsonObject) objects += item.asJsonObject
            }
        }

        val candidates = objects.mapNotNull { item ->
            val id = item.jsonLong("todoId") ?: item.jsonLong("id")
            if (id == null || id <= 0L || id in knownIds) return@mapNotNull null
            id to item.jsonString("content")?.trim()
        }
        // The candidate whose trimmed content equals content wins (content itself is not trimmed).
        // Otherwise an id is returned only when exactly one candidate exists, so two new ids with
        // no match give null.
        return candidates.firstOrNull { it.second == content }?.first
            ?: candidates.singleOrNull()?.first
    }

    /**
     * Returns null when the field is missing or not a JSON number, so a string "5" yields null.
     */
    private fun JsonObject.jsonLong(name: String): Long? {
        val value = get(name) ?: return null
        return value.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asLong
    }

    private fun JsonObject.jsonString(name: String): String? {
        val value = get(name) ?: return null
        return value.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }?.asString
    }

    /**
     * Only a real JSON boolean false counts; the string "false" does not.
     */
    private fun isExplicitFalse(element: JsonElement?): Boolean {
        return element != null &&
            element.isJsonPrimitive &&
            element.asJsonPrimitive.isBoolean &&
            !element.asBoolean
    }
    
    /**
     * 更新精准转录状态
     * 
     * @param recordId 转录ID
     * @param status 转录状态
     * @param precisionData 转录结果数据
     */
    suspend fun updateTranscriptStatus(
        recordId: Long,
        status: Int,
        precisionData: PrecisionTransferData?
    ): Unit = withContext(Dispatchers.IO) {
        // The old blob is parsed before any field changes so its timeline can be reused below.
        recordDao?.getByRecordId(recordId.toInt(), userId)?.let { entity ->
            // 先保存旧的 PrecisionTransferData（用于获取 timelineList）
            val oldPrecisionData = GsonUtils.fromJson(
                entity.precisionTransferData,
                PrecisionTransferData::class.java
            )
            
            // The status is always written, even when precisionData is null and the blob is left
            // as it is.
            entity.precisionTransferStatus = status
            
            // 更新精准转录数据
            precisionData?.let {
                val finalPrecisionData = it
                // 如果新数据没有 timelineList，尝试复用旧数据中的 timelineList
                if (finalPrecisionData.timelineList == null || finalPrecisionData.timelineList.isNullOrEmpty()) {
                    if (oldPrecisionData != null &&
                        oldPrecisionData.timelineList != null &&
                        !oldPrecisionData.timelineList.isNullOrEmpty()) {
                        finalPrecisionData.timelineList = oldPrecisionData.timelineList
                    }
                }
                finalPrecisionData.let {
                    entity.precisionTransferData = GsonUtils.toJson(it)
                    // 同步更新 insights
                    if (it.insights != null) {
                        entity.insights = GsonUtils.toJson(it.insights)
                    }
                    // 同步更新待办
                    if (it.todoList != null) {
                        entity.todoList = GsonUtils.toJson(it.todoList)
                    }
                    // 用 fileName 更新文件别名
                    entity.recordAliasName = it.fileName
                }
            }
            recordDao?.update(entity)
        }
    }
}
