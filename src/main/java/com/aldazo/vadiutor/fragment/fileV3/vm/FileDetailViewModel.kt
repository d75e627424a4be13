package com.aldazo.vadiutor.fragment.fileV3.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.aldazo.vadiutor.database.record.RecordDBMessage
import unnamed.PrecisionTransferEvent
import com.aldazo.vadiutor.fragment.fileV3.repository.FileRepository
import com.aldazo.vadiutor.fragment.record.presenter.PrecisionTransferStatusPresenter
import com.aldazo.vadiutor.utils.GsonUtils
import unnamed.MutableLiveValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileDetailViewModel : ViewModel() {
    // 仓库类实例
    private val repository = FileRepository()

    // 当前记录ID字段
    val currentRecordId = MutableLiveValue<Long>()

    // 文件唯一标识字段
    val currentFileUniqueId = MutableLiveValue<String>()

    // 标记是否为新文件的标志
    val isNewFile = MutableLiveValue<Boolean>().apply { setValue(false) }

    val dbMessage = MutableLiveValue<RecordDBMessage>()
    val metaModel=MutableLiveValue<PrecisionViewModel>()
    // 逐字稿列表数据源
    val transcriptList = MutableLiveValue<List<TranscriptionItem>>()

    // 关键词列表数据源
    val keywordList = MutableLiveValue<List<String>>()

    // 摘要结果数据源
    val summaryResult = MutableLiveValue<String>()

    // 转译状态数据源
    val transcriptStatusSource = MutableLiveValue<Int>()

    // 文件标题数据源
    val fileTitleSource = MutableLiveValue<String>()

    // 错误消息数据源
    val errorMessageSource = MutableLiveValue<String>()

    val apiKey = MutableLiveValue<Boolean>()
    var currentFileId: Long = 0L
    private var loadEpoch = 0
    private var pendingUserKeywords: List<String>? = null

    fun loadRecordData(recordId: Long) {
        currentRecordId.setValue(recordId)
        loadDetailData(currentFileId)
    }

    fun refreshData() {
        if (currentFileId > 0) {
            // The epoch is captured without being bumped, so a loadDetailData started meanwhile
            // makes this refresh drop its result.
            val epoch = loadEpoch
            val id = currentFileId
            viewModelScope.launch {
                try {
                    // 加载轮次已变化则放弃本次结果
                    if (epoch != loadEpoch) return@launch
                    val message = repository.getFileDetail(id) ?: return@launch
                    if (epoch != loadEpoch) return@launch
                    applyRecordDetail(message, "refreshData")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            refreshTranscriptStatus()
        }
    }

    private fun refreshTranscriptStatus() {
        val recordId = dbMessage.value?.recordId ?: return
        if (recordId <= 0) return
        val recordFileName = dbMessage.value?.recordFileName ?: return

        // 10 is shown only until the status callback replaces it.
        transcriptStatusSource.value = 10
        PrecisionTransferStatusPresenter().queryTransStatus(recordId, recordFileName) { response ->
            if (response.result.autoSuccess) {
                response.result.data?.let { body ->
                    when (body.taskStatus) {
                        // Status 16 is shown and persisted as 15. Any other status is shown, and
                        // it is persisted unless it is 15.
                        16 -> {
                            transcriptStatusSource.value = 15
                            persistTranscriptResult(recordId, 15, null, response.fromSummary)
                        }
                        else -> {
                            transcriptStatusSource.value = body.taskStatus
                            if (body.taskStatus != 15) {
                                persistTranscriptResult(recordId, body.taskStatus, null, response.fromSummary)
                            }
                        }
                    }
                }
            } else {
                transcriptStatusSource.value = 40
                errorMessageSource.value = response.result.msg
                markTranscriptionFailed(recordId)
            }
            // Reloads the record after every response, success or failure.
            loadDetailData(currentFileId)
        }
    }

    fun startTranscription(event: PrecisionTransferEvent) {
        // dbMsg is captured before the delay, so the query uses the file name of the record loaded
        // at call time.
        val dbMsg = dbMessage.value ?: return
        val presenter = PrecisionTransferStatusPresenter()
        viewModelScope.launch {
            // 延迟 3 秒后在主线程查询转写摘要
            delay(3000L)
            withContext(Dispatchers.Main) {
                presenter.getTransSummary(event.recordId, dbMsg.recordFileName) { response ->
                    val result = response.result
                    if (result != null && result.isSuccess) {
                        val data = response.result.data
                        // A missing data block falls back to status 20.
                        transcriptStatusSource.setValue(data?.transcriptStatus ?: 20)
                        data?.fileName?.let { fileTitleSource.setValue(it) }
                        parseTranscriptData(GsonUtils.toJson(data), "startTranscription")
                        if (data != null && data.transcriptStatus != 16) {
                            persistTranscriptResult(dbMsg.recordId, data.transcriptStatus, data, response.fromSummary, "createPrecision")
                        }
                    } else {
                        transcriptStatusSource.setValue(40)
                        errorMessageSource.setValue(response.result?.msg)
                        // A record ID of zero or less is passed as null.
                        val failedRecordId = event.recordId.toLong()
                        markTranscriptionFailed(if (failedRecordId > 0L) failedRecordId else null)
                    }
                }
            }
        }
    }

    fun updateLocalKeywordList() {
        // Nothing is written unless pendingUserKeywords was set. The target is currentFileId as of
        // this call.
        val pending = pendingUserKeywords ?: return
        val recordId = currentFileId
        viewModelScope.launch {
            repository.updateKeywordList(recordId, pending)
        }
    }

    fun loadDetailData(recordId: Long) {
        // IDs of zero or less are ignored, leaving currentFileId and the epoch unchanged.
        if (recordId <= 0) return
        // Each load bumps the epoch before launching, so an older load still in flight sees a
        // mismatch after its query and never overwrites dbMessage.
        val epoch = ++loadEpoch
        currentFileId = recordId

        viewModelScope.launch {

            try {
                val values = recordPenV3Dao.selectById(currentFileId);
                if (epoch != loadEpoch) return@launch
                // A missing row keeps the previous dbMessage and metaModel.
                if (values == null) return@launch
                dbMessage.setValue(values)

                val json = recordPenV3Dao.selectPrecisionJson(currentFileId)

                // Blank or null JSON keeps the previous metaModel.
                if (!json.isNullOrBlank()) {
                    // 构建要传递给View的Model
                    val model = InnerGsonUtils.fromJson(json, PrecisionViewModel::class.java)
                    model?.let {
                        metaModel.setValue(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
