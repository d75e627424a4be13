package com.aldazo.vadiutor.fragment.fileV3.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.recording.UpdateSummaryTodoRequest
import com.aldazo.vadiutor.bean.recordpen.Insight
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.bean.recordpen.TimelineItem
import com.aldazo.vadiutor.bean.recordpen.Todo
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.fragment.fileV3.domain.TranscriptData
import com.aldazo.vadiutor.fragment.fileV3.repository.FileRepository
import com.aldazo.vadiutor.fragment.record.presenter.PrecisionTransferStatusPresenter
import com.aldazo.vadiutor.utils.GsonUtils
import com.aldazo.vadiutor.utils.NetworkUtil
import com.google.gson.JsonElement

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.BaseViewModel
import unnamed.PrecisionTransferEvent
import unnamed.EventBus
import unnamed.MutableLiveValue
import unnamed.PlaybackState
import unnamed.RecordListParser

class FileDetailViewModel(
    application: Application
) : BaseViewModel(application) {

    private val repository: FileRepository = FileRepository()
    /**
     * Serializes persistTranscriptResult runs, so the summary apply, status write, re-read and
     * re-apply of one call finish before the next call starts.
     */
    private val transcriptMutex = Mutex()
    /**
     * Serializes keyword uploads; see updateLocalKeywordList for how queued uploads collapse to
     * the newest list.
     */
    private val keywordMutex = Mutex()

    /**
     * Each private source below is written only inside this class and exposed read-only through
     * the LiveData property that follows it.
     */
    private val recordSource = MutableLiveValue<RecordDBMessage?>()
    val dbMessage: LiveData<RecordDBMessage?> = recordSource
    private val fileTitleSource = MutableLiveValue<String?>()
    val fileTitle: LiveData<String?> = fileTitleSource
    private val transScrollHeightSource = MutableLiveValue(0)
    val transScrollHeight: LiveData<Int> = transScrollHeightSource
    private val summaryScrollHeightSource = MutableLiveValue(0)
    val summaryScrollHeight: LiveData<Int> = summaryScrollHeightSource
    private val insightScrollHeightSource = MutableLiveValue(0)
    val insightScrollHeight: LiveData<Int> = insightScrollHeightSource
    private val todoScrollHeightSource = MutableLiveValue(0)
    val todoScrollHeight: LiveData<Int> = todoScrollHeightSource
    private val fileDurationSource = MutableLiveValue<String?>()
    val fileDuration: LiveData<String?> = fileDurationSource
    private val transcriptStatusSource = MutableLiveValue<Int>()
    val transcriptStatus: LiveData<Int> = transcriptStatusSource
    private val transcriptDataSource = MutableLiveValue<TranscriptData?>()
    val transcriptData: LiveData<TranscriptData?> = transcriptDataSource
    private val insightListSource = MutableLiveValue<ArrayList<Insight>>(ArrayList())
    val insightList: LiveData<ArrayList<Insight>> = insightListSource
    private val todoListSource = MutableLiveValue<ArrayList<Todo>>(ArrayList())
    val todoList: LiveData<ArrayList<Todo>> = todoListSource

    /**
     * Null until the first list is published, so observers can tell "not known yet" apart from
     * "known to be empty".
     */
    private val showInsightTabSource = MutableLiveValue<Boolean?>(null)
    val showInsightTab: LiveData<Boolean?> = showInsightTabSource
    private val showTodoTabSource = MutableLiveValue<Boolean?>(null)
    val showTodoTab: LiveData<Boolean?> = showTodoTabSource

    // 待办远程同步：服务端快照 + 本地操作队列（本地新建项使用负数 tempId）
    private var todoEpoch = 0

    private class TodoSyncOp(
        val requestItem: UpdateSummaryTodoRequest.Item,
        var snapshot: ArrayList<Todo>,
        val tempId: Long? = null,
        val createdContent: String? = null
    )

    /**
     * Last list known to match the server; rollbackTodo restores it when a sync fails, and it
     * moves forward only in confirmTodoSnapshot or replaceTodoFromServer.
     */
    private var todoSnapshot = ArrayList<Todo>()
    private val pendingTodoOps = ArrayDeque<TodoSyncOp>()
    private var tempIdCounter = -1L
    /**
     * True from requestTodoSync until the queue drains or fails; it keeps a second head from being
     * sent while one is in flight.
     */
    private var todoSyncing = false

    private val playbackStateSource = MutableLiveValue<PlaybackState>(PlaybackState.Idle)
    val playbackState: LiveData<PlaybackState> = playbackStateSource
    private val currentPositionSource = MutableLiveValue(0L)
    val currentPosition: LiveData<Long> = currentPositionSource
    private val playbackSpeedSource = MutableLiveValue(1f)
    val playbackSpeed: LiveData<Float> = playbackSpeedSource
    private val loadingSource = MutableLiveValue(false)
    val isLoading: LiveData<Boolean> = loadingSource
    private val errorMessageSource = MutableLiveValue<String?>()
    val errorMessage: LiveData<String?> = errorMessageSource

    // 当前选中 Tab
    private val currentTabSource = MutableLiveValue(0)
    val currentTab: LiveData<Int> = currentTabSource

    private val mindmapGetSource = MutableLiveValue(false)
    val mindmapGet: LiveData<Boolean> = mindmapGetSource

    // 是否仅重新生成总结
    private val summaryOnlyRegeneratingSource = MutableLiveValue(false)
    val isSummaryOnlyRegenerating: LiveData<Boolean> = summaryOnlyRegeneratingSource

    /**
     * Generation counter for detail loads; async work captures it and drops its result if the
     * value changed meanwhile. refreshData hands the captured value to repository.refresh together
     * with this view model.
     */
    internal var loadEpoch: Int = 0

    // 上传后获取到的 recordId
    private val uploadedRecordingIdSource = MutableLiveValue<Long?>()
    val uploadedRecordingId: LiveData<Long?> = uploadedRecordingIdSource

    // 当前记录ID字段
    val currentRecordId = MutableLiveValue<Long>()

    // 文件唯一标识字段
    val currentFileUniqueId = MutableLiveValue<String>()

    // 标记是否为新文件的标志
    val isNewFile = MutableLiveValue<Boolean>().apply { setValue(false) }

    /**
     * Set by loadDetailData to the parsed precisionTransferData of the freshly loaded row; left
     * unchanged when that JSON is blank or fails to parse.
     */
    val metaModel=MutableLiveValue<PrecisionTransferData>()
    // 逐字稿列表数据源
    val transcriptList = MutableLiveValue<List<com.aldazo.vadiutor.fragment.fileV3.domain.TimelineItem>>()

    // 关键词列表数据源
    val keywordList = MutableLiveValue<List<String>>()

    // 摘要结果数据源
    val summaryResult = MutableLiveValue<String>()

    val apiKey = MutableLiveValue<Boolean>()
    /**
     * Id last accepted by loadDetailData (only positive ids are stored). refreshData uses it to
     * pick its re-read path, and refreshTranscriptStatus reloads it after every reply.
     */
    var currentFileId: Long = 0L
    private var pendingUserKeywords: List<String>? = null

    /**
     * The id is published to currentRecordId even when it is <= 0, although loadDetailData then
     * ignores it.
     */
    fun loadRecordData(recordId: Long) {
        currentRecordId.setValue(recordId)
        loadDetailData(recordId)
    }

    // ── 初始化 ──

    fun initData(dbMessage: RecordDBMessage) {
        recordSource.value = dbMessage
        fileTitleSource.value = dbMessage.recordAliasName ?: dbMessage.recordFileName ?: ""
        fileDurationSource.value = formatDuration(dbMessage.recordTime)
        transcriptStatusSource.value = dbMessage.precisionTransferStatus
        parseTranscriptData(dbMessage.precisionTransferData, "initData")
    }

    /**
     * 从 ViewModel 内部加载文件详情（通过 ID）
     */
    fun loadFileDetailById2(recordIdInt: Int, presenter: PrecisionTransferStatusPresenter) {
        // loadingSource brackets the fetch; the finally block clears it even when the fetch throws
        // or the row is missing.
        viewModelScope.launch {
            loadingSource.value = true
            try {
                val fileDetail = repository.getFileDetailById(recordIdInt)
                if (fileDetail != null) {
                    initData(fileDetail)
                    // 已有转写/总结结果时获取状态
                    if (fileDetail.precisionTransferStatus >= 15) {
                        // A successful reply is persisted unless the server reports 16, in which
                        // case nothing is written; a null status in non-null data is written as 0.
                        presenter.getTransSummary(fileDetail.recordId.toInt(), fileDetail.recordFileName) { fileResult ->
                            val data = fileResult.result?.data
                            val iTranscriptStatus = data?.transcriptStatus ?: 0
                            if (fileResult.result?.isSuccess() == true && data != null && iTranscriptStatus != 16) {
                                persistTranscriptResult(
                                    fileDetail.recordId,
                                    iTranscriptStatus,
                                    data,
                                    fileResult.fromSummary,
                                    "loadFileDetailById2[$iTranscriptStatus]"
                                )
                            }
                        }
                    }
                } else {
                    // A missing row is reported through errorMessage as the localized not-found
                    // string rather than as an exception.
                    errorMessageSource.value = getApplication<Application>()
                        .getString(R.string.common_file_not_found)
                }
            } catch (e: Exception) {
                errorMessageSource.value = e.message
            } finally {
                loadingSource.value = false
            }
        }
    }

    /**
     * Two paths. With no argument and a loaded currentFileId, it re-reads that row under the
     * current loadEpoch and also queries the server status. Otherwise it takes the id from the
     * argument or the current row and passes it to repository.refresh; with neither, it returns
     * silently.
     */
    fun refreshData(recordId: Long? = null) {
        if (recordId == null && currentFileId > 0) {
            val epoch = loadEpoch
            val id = currentFileId
            viewModelScope.launch {
                try {
                    // 加载轮次已变化则放弃本次结果
                    if (epoch != loadEpoch) return@launch
                    val message = repository.getFileDetail(id) ?: return@launch
                    // Checked again after the suspending read, because loadDetailData or
                    // onSummaryLoaded may have bumped loadEpoch while the read ran.
                    if (epoch != loadEpoch) return@launch
                    applyRecordDetail(message, "refreshData")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Runs right away, not after the re-read above finishes, so the two can complete in
            // either order.
            refreshTranscriptStatus()
            return
        }
        val id = recordId ?: recordSource.value?.recordId ?: return
        val epoch = loadEpoch
        viewModelScope.launch { repository.refresh(epoch, this@FileDetailViewModel, id) }
    }

    /**
     * Integer division truncates, and d holds total minutes. For example 3,725,000 ms gives mill
     * 3725, d 62, h 1, so the h:m:s form gets 1, 2, 5; 59,999 ms gives d 0, h 0, and the m:s form
     * gets 0, 59.
     */
    private fun formatDuration(millis: Long): String {
        val mill = millis / 1000
        val d = mill / 60
        val h = d / 60
        return if (h > 0) {
            getApplication<Application>().getString(
                R.string.file_detail_duration_hms,
                h,
                d % 60,
                mill % 60
            )
        } else {
            getApplication<Application>().getString(
                R.string.file_detail_duration_mm_ss,
                d,
                mill % 60
            )
        }
    }

    // ── 数据应用 ──

    /** 保存转写数据后重新读取详情并刷新；fromSummary 时先应用总结 */
    internal fun persistTranscriptResult(
        recordId: Long,
        status: Int,
        data: PrecisionTransferData?,
        fromSummary: Boolean,
        tag: String = "persistTranscriptResult"
    ) {
        // Inside the mutex a summary is applied first, which bumps loadEpoch when its status is
        // 20. The epoch is captured only afterwards, so this call's own bump does not cancel its
        // re-read. A failed status write does not stop the re-read, but a load started during the
        // write or read discards the result.
        viewModelScope.launch {
            transcriptMutex.withLock {
                if (fromSummary && data != null) {
                    onSummaryLoaded(data, tag)
                }
                val epoch = loadEpoch
                try {
                    repository.updateTranscriptStatus(recordId, status, data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (epoch != loadEpoch) return@withLock
                val db = try {
                    repository.getFileDetail(recordId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (db != null && epoch == loadEpoch) {
                    applyRecordDetail(db, tag)
                }
            }
        }
    }

    /** 逐项编辑时间轴后，立即持久化最新列表到 precisionTransferData */
    private fun persistTranscriptTimelineList(
        list: List<com.aldazo.vadiutor.fragment.fileV3.domain.TimelineItem>,
        markdown: String? = null
    ) {
        // Needs a current row with existing precisionTransferData JSON; without one the edit stays
        // only in memory. Parse errors are swallowed. The in-memory row's JSON string is not
        // rewritten here; only the repository receives the updated data.
        val row = recordSource.value ?: return
        val recordId = row.recordId
        val status = transcriptStatusSource.value ?: 0
        val raw = row.precisionTransferData ?: return
        try {
            val data = GsonUtils.fromJson(raw, PrecisionTransferData::class.java) ?: return

            // Duration is stored as end minus start, e.g. start 10 and end 35 give "25";
            // times are written back as whole numbers.
            val timelineItems = list.map { item ->
                TimelineItem(
                    (item.endTime - item.startTime).toString(),
                    item.startTime.toString(),
                    item.endTime.toString(),
                    item.text,
                    item.speaker
                )
            }.toCollection(ArrayList())

            data.timelineList = timelineItems
            if (markdown != null) {
                data.markdown = markdown
            }
            viewModelScope.launch {
                repository.updateTranscriptStatus(recordId, status, data)
            }
        } catch (_: Exception) {
        }
    }

    // ── DB 解析 ──

    internal fun applyRecordDetail(db: RecordDBMessage, tag: String) {
        recordSource.value = db
        val status = db.precisionTransferStatus
        transcriptStatusSource.value = status
        parseTranscriptData(db.precisionTransferData, tag)
        // Only status 20 or 40 clears the summary-only regenerating flag; any other status leaves
        // it as it was.
        if (status == 20 || status == 40) {
            summaryOnlyRegeneratingSource.value = false
        }
    }

    internal fun parseTranscriptData(json: String?, tag: String) {
        if (json.isNullOrEmpty()) {
            transcriptDataSource.value = null
            publishListsFromMessage("parseTranscriptData.null")
            return
        }
        try {
            // If Gson yields null, the method returns with transcriptData and both lists
            // unchanged.
            val data = GsonUtils.fromJson(
                json,
                PrecisionTransferData::class.java
            ) ?: return
            publishListsFromMessage("parseTranscriptData ---> where: $tag")
            // Times arrive as numeric strings and are truncated by parseTimeToMillis, so "12.9"
            // becomes 12; missing text becomes an empty string.
            val timelineItems = data.timelineList?.map { item ->
                com.aldazo.vadiutor.fragment.fileV3.domain.TimelineItem(
                    startTime = parseTimeToMillis(item.startTime),
                    endTime = parseTimeToMillis(item.endTime),
                    text = item.content ?: "",
                    speaker = item.speaker
                )
            } ?: emptyList()
            val prev = transcriptDataSource.value
            // Empty or blank fields in the new JSON fall back to the previous TranscriptData, so a
            // status-only payload with no timelineList keeps the shown timeline, markdown, title
            // and keywords. Keywords end as an empty list if neither source has any.
            val resolvedTimeline = timelineItems.ifEmpty { prev?.timelineList ?: emptyList() }
            val resolvedMarkdown = (data.markdown?.takeIf { it.isNotBlank() }
                ?: prev?.markdown)
            val resolvedTitle = data.title?.takeIf { it.isNotBlank() } ?: prev?.title
            val resolvedKeywords = data.keywordList?.takeIf { it.isNotEmpty() }
                ?: prev?.keywordList
                ?: emptyList()
            transcriptDataSource.value = TranscriptData(
                timelineList = resolvedTimeline,
                markdown = resolvedMarkdown,
                title = resolvedTitle,
                keywordList = resolvedKeywords
            )
        } catch (e: Exception) {
            transcriptDataSource.value = null
            publishListsFromMessage("parseTranscriptData.ex")
        }
    }

    /**
     * 洞察：一律跟随本次查询到的 DB 列表（含 0 条）。
     * 待办：同步进行中不覆盖乐观队列；否则跟随 DB。
     */
    private fun publishListsFromMessage(where: String) {
        val db = recordSource.value
        val newInsights = RecordListParser.parseInsights(db)
        insightListSource.value = newInsights
        showInsightTabSource.value = newInsights.isNotEmpty()
        if (!todoSyncing) {
            replaceTodoFromServer(RecordListParser.parseTodos(db))
        }
    }

    /**
     * Null, empty or non-numeric input yields 0, and any fraction is dropped, so "1500.7" gives
     * 1500.
     */
    private fun parseTimeToMillis(value: String?): Long {
        if (value.isNullOrEmpty()) return 0L
        return try {
            value.toDouble().toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    // ── 网页缓存 ──

    fun getWebViewCache() {
        // Sets mindmapGet to true, then back to false 10 ms later, so observers get a one-shot
        // trigger instead of a lasting state.
        viewModelScope.launch {
            mindmapGetSource.value = true
            delay(10)
            mindmapGetSource.value = false
        }
    }

    // ── 重新总结 ──

    fun onResummarySuccess(recordId: Long, data: PrecisionTransferData) {
        // Clears the flag at once, then persists with status 20. onSummaryLoaded checks
        // data.transcriptStatus, not this 20, so a payload with another status is written but not
        // applied as a summary.
        summaryOnlyRegeneratingSource.value = false
        persistTranscriptResult(
            recordId,
            20,
            data,
            fromSummary = true,
            tag = "onResummarySuccess"
        )
    }

    /** H5 编辑回调后保存数据并重新读取详情 */
    fun refreshAfterH5Edit(recordId: Long, data: PrecisionTransferData) {
        // Same path as onResummarySuccess except that the regenerating flag is not cleared here;
        // onSummaryLoaded clears it only when the payload status is 20.
        persistTranscriptResult(
            recordId,
            20,
            data,
            fromSummary = true,
            tag = "refreshAfterH5Edit"
        )
    }

    /** 以接口返回为准更新本地 JSON 与内存列表 */
    fun onSummaryLoaded(data: PrecisionTransferData, where: String) {
        // Any payload whose own status is not 20 is ignored entirely, so neither the epoch nor the
        // lists change.
        if (data.transcriptStatus != 20) return
        // 使已发起的旧 refresh 失效
        loadEpoch++

        val insights = (data.insights?.map { it.copy() }?.toCollection(ArrayList()) ?: ArrayList())
        val todos = (data.todoList?.map { it.copy() }?.toCollection(ArrayList()) ?: ArrayList())

        // Separate deep copies go into the payload, the row JSON and the published lists. Later
        // in-place edits, such as toggleTodoAt flipping completed on its copy, therefore do not
        // leak between them.
        data.insights = insights.map { it.copy() }.toCollection(ArrayList())
        data.todoList = todos.map { it.copy() }.toCollection(ArrayList())

        // Only the in-memory row's JSON fields change here; this method itself writes nothing to
        // the repository.
        recordSource.value?.let { row ->
            row.insights = GsonUtils.toJson(insights)
            row.todoList = GsonUtils.toJson(todos)
        }

        transcriptStatusSource.value = 20
        summaryOnlyRegeneratingSource.value = false

        insightListSource.value = insights
        showInsightTabSource.value = insights.isNotEmpty()
        replaceTodoFromServer(todos)
    }

    fun refreshTempUploading() {
        transcriptStatusSource.value = 1
    }

    /**
     * Ids <= 0 are ignored. The row's recordId is changed in place without republishing
     * recordSource; the new id goes out through uploadedRecordingId via postValue.
     */
    fun refreshRecordingId(recordId: Long) {
        if (recordId <= 0) return
        recordSource.value?.recordId = recordId
        uploadedRecordingIdSource.postValue(recordId)
    }

    // ── 关键词持久化（keywordList，失败不回滚内存）──

    fun updateLocalKeywordList(keywords: List<String>) {
        // Memory is updated first: transcriptData only when the list differs, then the row's
        // embedded JSON and keywords field. An edit event is broadcast before the upload.
        val data = recordSource.value ?: return
        val recordId = data.recordId
        val currentTranscript = transcriptDataSource.value
        if (currentTranscript != null && currentTranscript.keywordList != keywords) {
            transcriptDataSource.value = currentTranscript.copy(keywordList = keywords)
        }
        try {
            // If parsing throws, the keywords assignment below is skipped too; a null parse result
            // still lets it run.
            GsonUtils.fromJson(data.precisionTransferData, PrecisionTransferData::class.java)
                ?.let {
                    it.keywordList = keywords
                    data.precisionTransferData = GsonUtils.toJson(it)
                }
            data.keywords = GsonUtils.toJson(keywords)
        } catch (_: Exception) {}
        EventBus.sendMessage(
            "EVENT_KEYWORD_EDITED",
            EventBus.EventKeywordEdited(
                data.recordFileName ?: "",
                data.deviceMac ?: "",
                recordId,
                ArrayList(keywords)
            )
        )
        // A launch waiting on the mutex uploads whatever pendingKeywords holds when it gets the
        // lock; later waiters that find null return, so edits made during an upload collapse to
        // the newest list. NonCancellable keeps a write that has started from being cancelled
        // along with viewModelScope.
        pendingKeywords = keywords
        viewModelScope.launch {
            keywordMutex.withLock {
                val pending = pendingKeywords ?: return@launch
                pendingKeywords = null
                withContext(NonCancellable) {
                    repository.updateKeywordList(recordId, pending)
                }
            }
        }
    }

    private var pendingKeywords: List<String>? = null

    /**
     * Needs a positive recordId and a file name on the current row. It shows 10 while asking the
     * server, then maps a successful reply: 16 is shown and persisted as 15, 15 is shown but not
     * persisted, and any other status is shown and persisted. A failed request shows 40 and marks
     * the row failed. A success with no body changes nothing, and every reply ends by reloading
     * currentFileId.
     */
    private fun refreshTranscriptStatus() {
        val recordId = recordSource.value?.recordId ?: return
        if (recordId <= 0) return
        val recordFileName = recordSource.value?.recordFileName ?: return

        transcriptStatusSource.value = 10
        PrecisionTransferStatusPresenter().getTransSummary(recordId.toInt(), recordFileName) { response ->
            if (response.result.isSuccess) {
                response.result.data?.let { body ->
                    when (body.transcriptStatus) {
                        16 -> {
                            transcriptStatusSource.value = 15
                            // persistTranscriptResult gets null data on this path, so no summary
                            // is applied and only the status is written before the re-read.
                            persistTranscriptResult(recordId, 15, null, response.fromSummary)
                        }
                        else -> {
                            transcriptStatusSource.value = body.transcriptStatus
                            if (body.transcriptStatus != 15) {
                                persistTranscriptResult(recordId, body.transcriptStatus, null, response.fromSummary)
                            }
                        }
                    }
                }
            } else {
                transcriptStatusSource.value = 40
                errorMessageSource.value = response.result.msg
                markTranscriptionFailed(recordId)
            }
            loadDetailData(currentFileId)
        }
    }

    fun startTranscription(event: PrecisionTransferEvent) {
        // The row is captured before the 3 s wait, so its recordId and file name are used even if
        // recordSource changes during the wait. On success the reply's status is shown (20 if the
        // data is null), its file name becomes the title, and it is parsed as transcript JSON. It
        // is persisted unless the status is 16. On failure 40 is shown and the row is marked
        // failed, with event.recordId only if it is positive.
        val dbMsg = recordSource.value ?: return
        val presenter = PrecisionTransferStatusPresenter()
        viewModelScope.launch {
            // 延迟 3 秒后在主线程查询转写摘要
            delay(3000L)
            withContext(Dispatchers.Main) {
                presenter.getTransSummary(event.recordId, dbMsg.recordFileName) { response ->
                    val result = response.result
                    if (result != null && result.isSuccess) {
                        val data = response.result.data
                        transcriptStatusSource.setValue(data?.transcriptStatus ?: 20)
                        data?.fileName?.let { fileTitleSource.setValue(it) }
                        parseTranscriptData(GsonUtils.toJson(data), "startTranscription")
                        if (data != null && data.transcriptStatus != 16) {
                            persistTranscriptResult(dbMsg.recordId, data.transcriptStatus, data, response.fromSummary, "createPrecision")
                        }
                    } else {
                        transcriptStatusSource.setValue(40)
                        errorMessageSource.setValue(response.result?.msg)
                        val failedRecordId = event.recordId.toLong()
                        markTranscriptionFailed(if (failedRecordId > 0L) failedRecordId else null)
                    }
                }
            }
        }
    }

    fun updateLocalKeywordList() {
        val pending = pendingUserKeywords ?: return
        val recordId = currentFileId
        viewModelScope.launch {
            repository.updateKeywordList(recordId, pending)
        }
    }

    fun loadDetailData(recordId: Long) {
        if (recordId <= 0) return
        val epoch = ++loadEpoch
        currentFileId = recordId

        viewModelScope.launch {

            try {
                val values = repository.getFileDetailById(currentFileId.toInt())
                if (epoch != loadEpoch) return@launch
                if (values == null) return@launch
                recordSource.setValue(values)

                val json = values.precisionTransferData

                if (!json.isNullOrBlank()) {
                    // 构建要传递给View的Model
                    val model = GsonUtils.fromJson(json, PrecisionTransferData::class.java)
                    model?.let {
                        metaModel.setValue(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Shows status 1 at once and captures the current row, which is passed on later even if
     * recordSource changes.
     */
    fun startTranscription(
        presenter: PrecisionTransferStatusPresenter,
        simpleVad: Boolean,
        audioLanguage: String,
        transcriptLanguage: String,
        keywordsKey: Int
    ) {
        val dbPointer = recordSource.value ?: return
        transcriptStatusSource.value = 1
        presenter.createPrecision(
            simpleVad,
            dbPointer.recordId.toInt(),
            dbPointer.recordFileName,
            dbPointer.recordAliasName,
            dbPointer.deviceMac,
            dbPointer.recordFilePath,
            dbPointer.recordType,
            audioLanguage,
            transcriptLanguage,
            keywordsKey,
            {
                // A positive id returned by the server is stored before the result is checked, so
                // even a failed reply can update the row's recordId.
                val recordId = it.recordId
                if (recordId > 0) {
                    refreshRecordingId(recordId.toLong())
                }
                if (it.result?.isSuccess() == true) {
                    transcriptStatusSource.value = 15
                    // transcriptionResult runs on Dispatchers.Default and receives this view
                    // model, so any state it sets from there must go through postValue.
                    viewModelScope.launch(Dispatchers.Default) {
                        presenter.transcriptionResult(it, dbPointer, this@FileDetailViewModel)
                    }
                } else {
                    transcriptStatusSource.value = 40
                    errorMessageSource.value = it.result?.msg
                    val rid = it.recordId.toLong().takeIf { id -> id > 0L }
                    markTranscriptionFailed(rid)
                }
            },
            {
                // This callback uses postValue, so it may run off the main thread; it marks the
                // row failed without a recordId.
                transcriptStatusSource.postValue(40)
                errorMessageSource.postValue(getApplication<Application>().getString(R.string.file_detail_transcribe_failed))
                markTranscriptionFailed()
            }
        )
    }

    /**
     * 将转写状态标记为全部失败：先落库再重新读取详情，读取不到时更新内存中的记录。
     * recordId 有效时一并写入记录。
     */
    fun markTranscriptionFailed(recordId: Long? = null) {
        val row = recordSource.value ?: return
        // The write and re-read use the local key row.id, not recordId. If the re-read returns
        // nothing, the row captured at call time is changed in place and republished.
        viewModelScope.launch {
            try {
                repository.updateLocalTranscriptStatus(
                    row.id,
                    recordId,
                    40
                )
                val db = repository.getFileDetailById(row.id)
                if (db != null) {
                    recordSource.value = db
                } else {
                    if (recordId != null && recordId > 0L) {
                        row.recordId = recordId
                    }
                    row.precisionTransferStatus = 40
                    recordSource.value = row
                }
                transcriptStatusSource.value = 40
                summaryOnlyRegeneratingSource.value = false
                parseTranscriptData(
                    recordSource.value?.precisionTransferData,
                    "markTranscriptionFailed"
                )
            } catch (_: Exception) {
                // If the write or re-read throws, the captured row is still forced to 40, but
                // recordId is not applied and the transcript JSON is not re-parsed.
                row.precisionTransferStatus = 40
                recordSource.value = row
                transcriptStatusSource.value = 40
                summaryOnlyRegeneratingSource.value = false
            }
        }
    }

    /** 仅在转写进行中的状态下标记失败，已是终态时不做修改 */
    fun markTranscriptionFailedIfProcessing(recordId: Long? = null) {
        // The status comes from transcriptStatus, then from the row, then 0. Only 1, 10, 15 and 16
        // lead to a write, so 0, 20 and 40 are left alone.
        val s = transcriptStatusSource.value ?: recordSource.value?.precisionTransferStatus ?: 0
        val shouldWrite = s == 1 ||
            s == 10 ||
            s == 15 ||
            s == 16
        if (shouldWrite) {
            markTranscriptionFailed(recordId)
        }
    }

    // ── 状态更新 ──

    fun updatePlaybackState(state: PlaybackState) { playbackStateSource.value = state }
    fun updateCurrentPosition(position: Long) { currentPositionSource.value = position }
    fun updatePlaybackSpeed(speed: Float) { playbackSpeedSource.value = speed }
    fun clearError() { errorMessageSource.value = null }
    fun setSummaryOnlyRegenerating(value: Boolean) { summaryOnlyRegeneratingSource.value = value }

    override fun onCleared() {
        todoEpoch++
        pendingTodoOps.clear()
        super.onCleared()
    }

    fun selectTab(tab: Int) { currentTabSource.value = tab }
    fun refreshTransScrollHeight(value: Int) { transScrollHeightSource.value = value }
    fun refreshSummaryScrollHeight(value: Int) { summaryScrollHeightSource.value = value }
    fun refreshInsightScrollHeight(value: Int) { insightScrollHeightSource.value = value }
    fun refreshTodoScrollHeight(value: Int) { todoScrollHeightSource.value = value }

    fun updateTitle(newTitle: String) {
        // The title LiveData changes only after the repository write succeeds; a failure shows the
        // exception message and keeps the old title.
        val row = recordSource.value ?: return
        viewModelScope.launch {
            try {
                repository.updateTitle(row.recordId, row.id, newTitle)
                fileTitleSource.value = newTitle
            } catch (e: Exception) {
                errorMessageSource.value = e.message
            }
        }
    }

    /**
     * 更新转写时间轴（可同时替换 markdown 中的片段）并持久化
     */
    fun updateTranscriptTimelineList(
        newTimelineList: List<com.aldazo.vadiutor.fragment.fileV3.domain.TimelineItem>,
        originMD: String? = null,
        newMD: String? = null
    ) {
        val origin = transcriptDataSource.value
        // Markdown is replaced only when both originMD and newMD are given and existing markdown
        // is non-empty. replace swaps every occurrence, so "a b a" with a→c gives "c b c".
        val newMarkdown = if (originMD != null && newMD != null) {
            if (!origin?.markdown.isNullOrEmpty()) {
                origin?.markdown?.replace(originMD, newMD)
            } else {
                origin?.markdown
            }
        } else {
            origin?.markdown
        }
        transcriptDataSource.value = TranscriptData(
            timelineList = newTimelineList,
            markdown = newMarkdown,
            title = origin?.title,
            keywordList = origin?.keywordList ?: emptyList()
        )
        // The new list and markdown are written into the row's stored JSON through the repository;
        // title and keywords carry over from the previous data.
        persistTranscriptTimelineList(newTimelineList, newMarkdown)
    }

    // ── 待办（本地列表即 UI 并落库；服务端按队列逐条同步，负数 id 为本地新建项）──

    fun addTodo(content: String) {
        // Trimmed text must be 1 to 50 characters, otherwise the call is dropped silently. The
        // item appears at once under the next negative temp id and is queued as a creation with
        // that id and text, so onTodoOpSuccess can later swap in the server id.
        val text = content.trim()
        if (text.isEmpty() || text.length > 50) return
        val tempId = tempIdCounter--
        val newList = ArrayList<Todo>().apply {
            todoListSource.value?.forEach { add(it.copy()) }
            add(Todo(tempId, false, text))
        }
        publishTodos(newList)
        val item = UpdateSummaryTodoRequest.Item.created(text)
        enqueue(item, newList, tempId, text)
    }

    fun editTodo(todoId: Long, content: String) {
        val text = content.trim()
        if (text.isEmpty()) return
        if (todoId == 0L) {
            notifyTodoFailed()
            return
        }
        val current = todoListSource.value ?: return
        val idx = current.indexOfFirst { it.id == todoId }
        if (idx < 0 || current[idx].content == text) return
        val newList = current.map { it.copy() }.toCollection(ArrayList())
        newList[idx] = newList[idx].copy(content = text)
        publishTodos(newList)
        val item = UpdateSummaryTodoRequest.Item.withContent(todoId, text)
        enqueue(item, newList)
    }

    fun deleteTodo(todoId: Long) {
        val current = todoListSource.value ?: return
        if (current.none { it.id == todoId }) return
        val head = pendingTodoOps.firstOrNull()
        val inFlightTempDelete = todoSyncing && head != null && head.tempId == todoId
        when {
            todoId < 0 && !inFlightTempDelete -> {
                pendingTodoOps.removeAll { it.tempId == todoId || it.requestItem.todoId == todoId }
                val newList = current.filter { it.id != todoId }
                    .map { it.copy() }
                    .toCollection(ArrayList())
                publishTodos(newList)
            }
            todoId == 0L -> notifyTodoFailed()
            else -> {
                val newList = current.filter { it.id != todoId }
                    .map { it.copy() }
                    .toCollection(ArrayList())
                publishTodos(newList)
                val item = UpdateSummaryTodoRequest.Item.withDeleted(todoId)
                enqueue(item, newList)
            }
        }
    }

    fun toggleTodoAt(index: Int) {
        // The index must be in range, and a null or 0 id reports a failure. completed is flipped
        // on a copied item, so the previously published list is untouched, and the new state is
        // queued.
        val current = todoListSource.value ?: return
        if (index < 0 || index >= current.size) return
        val todoId = current[index].id
        if (todoId == 0L || todoId == null) {
            notifyTodoFailed()
            return
        }
        val newList = current.map { it.copy() }.toCollection(ArrayList())
        newList[index].completed = !newList[index].completed
        publishTodos(newList)
        val item = UpdateSummaryTodoRequest.Item(todoId, newList[index].completed)
        enqueue(item, newList)
    }

    private fun replaceTodoFromServer(serverList: ArrayList<Todo>) {
        todoEpoch++
        todoSyncing = false
        val copy = serverList.map { it.copy() }.toCollection(ArrayList())
        pendingTodoOps.clear()
        todoSnapshot = copy.map { it.copy() }.toCollection(ArrayList())
        todoListSource.value = copy
        showTodoTabSource.value = copy.isNotEmpty()
    }

    private fun publishTodos(list: ArrayList<Todo>) {
        val copy = list.map { it.copy() }.toCollection(ArrayList())
        todoListSource.value = copy
        showTodoTabSource.value = copy.isNotEmpty()
        persistTodoLocal(copy)
    }

    private fun persistTodoLocal(todoList: ArrayList<Todo>) {
        val db = recordSource.value ?: return
        db.todoList = GsonUtils.toJson(todoList)
        try {
            GsonUtils.fromJson(db.precisionTransferData, PrecisionTransferData::class.java)?.let {
                it.todoList = todoList.map { todo -> todo.copy() }.toCollection(ArrayList())
                db.precisionTransferData = GsonUtils.toJson(it)
            }
        } catch (_: Exception) {
        }
        val recordId = db.recordId
        val txEpoch = ++persistEpoch
        val snapshot = todoList.map { it.copy() }.toCollection(ArrayList())
        viewModelScope.launch {
            todoLocalMutex.withLock {
                if (txEpoch != persistEpoch) return@launch
                repository.updateLocalTodoList(recordId, snapshot)
            }
        }
    }

    private val todoLocalMutex = Mutex()
    private var persistEpoch = 0

    /**
     * The op stores its own copy of the list as the state expected after the server accepts it;
     * sending starts only if the queue is idle.
     */
    private fun enqueue(
        item: UpdateSummaryTodoRequest.Item,
        newList: ArrayList<Todo>,
        tempId: Long? = null,
        createdContent: String? = null
    ) {
        pendingTodoOps.add(
            TodoSyncOp(item, newList.map { it.copy() }.toCollection(ArrayList()), tempId, createdContent)
        )
        requestTodoSync()
    }

    /**
     * Does nothing while a head is in flight; finishQueueHead continues the chain, so ops go out
     * one at a time in queue order.
     */
    private fun requestTodoSync() {
        if (todoSyncing || pendingTodoOps.isEmpty()) return
        todoSyncing = true
        sendQueueHead()
    }

    private fun sendQueueHead() {
        val op = pendingTodoOps.firstOrNull()
        if (op == null) {
            todoSyncing = false
            return
        }
        val recordId = recordSource.value?.recordId ?: 0L
        val epoch = todoEpoch
        // Without a positive recordId or a usable network, the whole queue fails at once and the
        // list rolls back.
        if (recordId <= 0L || !NetworkUtil.isNetSystemUsable(getApplication())) {
            failTodoSync(epoch)
            return
        }
        repository.updateTodoItems(
            recordId,
            arrayListOf(op.requestItem),
            { root ->
                if (epoch != todoEpoch) return@updateTodoItems
                onTodoOpSuccess(op, root, epoch)
            },
            {
                if (epoch != todoEpoch) return@updateTodoItems
                failTodoSync(epoch)
            }
        )
    }

    /**
     * Ops other than creations just confirm their snapshot and advance the queue. A creation takes
     * its new id from the response, or failing that from a fresh server fetch; the queue advances
     * even if no id is found.
     */
    private fun onTodoOpSuccess(op: TodoSyncOp, root: JsonElement?, epoch: Int) {
        if (op.tempId != null && op.createdContent != null) {
            // Positive ids already in the op's snapshot are excluded, so an existing item is never
            // taken as the newly created one.
            val serverIds = op.snapshot.map { it.id ?: 0L }.filter { it > 0 }.toSet()
            val createdId = repository.extractCreatedTodoId(root, op.createdContent, serverIds)
            if (createdId != null) {
                bindCreatedId(op, createdId, epoch)
            } else {
                repository.fetchServerTodos(
                    recordSource.value?.recordId ?: 0L,
                    { fresh ->
                        if (epoch != todoEpoch) return@fetchServerTodos
                        bindCreatedId(op, matchServerTodoId(fresh, op.createdContent, serverIds), epoch)
                    },
                    { if (epoch == todoEpoch) bindCreatedId(op, null, epoch) }
                )
            }
            return
        }
        confirmTodoSnapshot(op.snapshot)
        finishQueueHead()
    }

    /**
     * With a positive id, the temp id is replaced in the live list, the queued ops and this op's
     * snapshot before the snapshot is confirmed. With no id, the temp id stays in the confirmed
     * snapshot.
     */
    private fun bindCreatedId(op: TodoSyncOp, newId: Long?, epoch: Int) {
        if (epoch != todoEpoch) return
        val tempId = op.tempId ?: run {
            confirmTodoSnapshot(op.snapshot)
            finishQueueHead()
            return
        }
        if (newId != null && newId > 0) {
            applyRealTodoId(tempId, newId)
            op.snapshot = op.snapshot.swapTodoId(tempId, newId)
        }
        confirmTodoSnapshot(op.snapshot)
        finishQueueHead()
    }

    /**
     * Only positive ids outside excludeIds count. An exact trimmed-content match wins, otherwise a
     * single remaining candidate is taken, otherwise null. For example, ids {3,7,9} with {3,7}
     * excluded and no match give 9, while {8,9} with no match give null.
     */
    private fun matchServerTodoId(
        fresh: ArrayList<Todo>,
        content: String?,
        excludeIds: Set<Long>
    ): Long? {
        val candidates = fresh.mapNotNull { todo ->
            val id = todo.id ?: return@mapNotNull null
            if (id <= 0 || id in excludeIds) return@mapNotNull null
            id to todo.content?.trim()
        }
        candidates.firstOrNull { it.second == content }?.let { return it.first }
        return candidates.singleOrNull()?.first
    }

    /**
     * Queued requests aimed at the temp id (edits, toggles, deletes) are rewritten so they reach
     * the server with the real id, and the updated list is saved locally.
     */
    private fun applyRealTodoId(tempId: Long, realId: Long) {
        val current = todoListSource.value ?: ArrayList()
        todoListSource.value = current.swapTodoId(tempId, realId)
        pendingTodoOps.forEach { pending ->
            pending.snapshot = pending.snapshot.swapTodoId(tempId, realId)
            if (pending.requestItem.todoId == tempId) {
                pending.requestItem.todoId = realId
            }
        }
        persistTodoLocal(todoListSource.value ?: ArrayList())
    }

    /**
     * Returns a new list of copies in which only items whose id equals tempId change.
     */
    private fun ArrayList<Todo>.swapTodoId(tempId: Long, realId: Long): ArrayList<Todo> =
        map { todo ->
            when (todo.id) {
                tempId -> todo.copy(id = realId)
                else -> todo.copy()
            }
        }.toCollection(ArrayList())

    private fun notifyTodoFailed() {
        errorMessageSource.value =
            getApplication<Application>().getString(R.string.file_todo_sync_failed)
    }

    private fun confirmTodoSnapshot(list: ArrayList<Todo>) {
        todoSnapshot = list.map { it.copy() }.toCollection(ArrayList())
    }

    /**
     * Restores the last confirmed list and saves it locally, discarding every optimistic change
     * made since that confirmation.
     */
    private fun rollbackTodo() {
        val copy = todoSnapshot.map { it.copy() }.toCollection(ArrayList())
        todoListSource.value = copy
        showTodoTabSource.value = copy.isNotEmpty()
        persistTodoLocal(copy)
    }

    private fun finishQueueHead() {
        if (pendingTodoOps.isNotEmpty()) {
            pendingTodoOps.removeFirst()
        }
        if (pendingTodoOps.isEmpty()) {
            todoSyncing = false
        } else {
            sendQueueHead()
        }
    }

    private fun failTodoSync(epoch: Int) {
        if (epoch != todoEpoch) return
        todoSyncing = false
        pendingTodoOps.clear()
        rollbackTodo()
        notifyTodoFailed()
    }
}
