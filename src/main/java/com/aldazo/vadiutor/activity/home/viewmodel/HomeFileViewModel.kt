/*
 * Holds the home screen's recording list and keeps it in step with local storage, the cloud, a
 * recording pen and live recording. Most public methods find a row by device MAC plus record file
 * name and mutate the shared list in recordListData in place. Many of them then run
 * FileFilterAndSortManager.processFiles with the current filterConfig and sortRule and assign the
 * result back, so observers see the filtered and sorted list. recordingItem tracks the row being
 * recorded, and mergeRecordingData and generateRecordingItem keep at most one row flagged as
 * recording. Filter and sort choices update filterConfig, sortRule and currentFilterType and then
 * reload through queryRecords, while delete, recycle and restore call the server before the local
 * repository whenever the selection holds server ids.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.aldazo.vadiutor.activity.home.repository.HomeFileRepository
import com.aldazo.vadiutor.base.BaseViewModel
import com.aldazo.vadiutor.bean.login.UserInfo
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileListBean
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.fragment.sync.SyncFileManger
import com.aldazo.vadiutor.utils.GsonUtils
import com.aldazo.vadiutor.utils.LaunchUtils
import com.aldazo.vadiutor.utils.SPUtils
import com.blankj.utilcode.util.NetworkUtils
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLog
import unnamed.HexUtil
import unnamed.EventBus
import unnamed.FileFilterAndSortManager
import unnamed.FilterConfig
import unnamed.MutableLiveValue
import unnamed.FileRecordAdapter.RecordItem
import unnamed.SortConfig
import unnamed.SortConfigs

/**
 * Results reach the UI in two ways: through the LiveData fields below, or through index callbacks
 * that point into the list as it stands when the callback runs.
 */
class HomeFileViewModel : BaseViewModel() {

    companion object {
        /**
         * These statuses guard merges: a row whose precisionTransferStatus is already 15 or higher
         * is not set back to 10. For example, a stored 16 with an incoming 10 stays 16, while a
         * stored 10 with an incoming 15 becomes 15.
         */
        const val STATUS_TRANSCRIPT = 15
        const val STATUS_TRANSCRIPT_SUCCESS = 16
        const val STATUS_TRANSCRIPT_FAILED = 17
        const val STATUS_COMMITED = 10
        const val STATUS_SUMMARY_SUCCESS = 20
        const val STATUS_SUMMARY_FAILED = 40
    }

    internal val logTag: String = "FileViewM"

    var isEditModel: Boolean = false
    /**
     * A single list instance is shared by every method, and most of them read it with !!. Edits
     * made in place without reassigning value do not notify observers, so such methods report the
     * changed index through their callback instead.
     */
    internal val recordListData = MutableLiveValue(mutableListOf<RecordItem>())
    var recordListFlow: LiveData<MutableList<RecordItem>> = recordListData

    /**
     * The row currently shown as recording, or null. mergeRecordingData re-inserts or re-flags it
     * after the list is rebuilt, and checkClearRecordingItem and refreshTransferIndex do nothing
     * while it is set.
     */
    private var recordingItem: RecordItem? = null
    /**
     * The repository gets its own scope on the IO dispatcher, separate from viewModelScope;
     * results come back through the callbacks passed to it.
     */
    internal var repository: HomeFileRepository = HomeFileRepository(CoroutineScope(Dispatchers.IO))

    private val penFileListBeanData = MutableLiveValue<PenFileListBean?>(null)
    var penFileListBeanFlow: LiveData<PenFileListBean?> = penFileListBeanData
    /**
     * Reads the latest bean that handlePenFileListBean stored, or null before any bean has
     * arrived.
     */
    val penFileListBean: PenFileListBean?
        get() = penFileListBeanData.value

    private val llTransferData = MutableLiveValue(false)
    var llTransferFlow: LiveData<Boolean> = llTransferData

    internal val clearRecordingItemData = MutableLiveValue(false)
    var clearRecordingItemFlow: LiveData<Boolean> = clearRecordingItemData

    internal val refreshTransferIndexData = MutableLiveValue(false)
    var refreshTransferIndexFlow: LiveData<Boolean> = refreshTransferIndexData

    // 文件过滤和排序配置
    internal var filterConfig: FilterConfig = FilterConfig.SingleFilter("all")
    /**
     * Starts from the persisted sort rule id, so the first processFiles call already uses the
     * user's saved choice.
     */
    internal var sortRule: SortConfig = loadCurrentSortRule()
    /**
     * queryRecordsFromApi maps this value to request parameters, and getCustomFileFoldersName
     * parses the folder id out of it; only filterRecordList and filterFolderList change it.
     */
    var currentFilterType: String = "all"
        private set
    private var recyclerModelData = MutableLiveValue(false)
    val isRecyclerModel: LiveData<Boolean> = recyclerModelData

    /**
     * 检查同步
     */
    private fun checkSyncOpen(): Boolean {
        // Sync counts as open only for a logged-in user whose settingSyncStatus is 1. If
        // settingWifiSyncStatus is anything other than 1, any network is allowed; if it is 1, the
        // device must be on Wi-Fi.
        val userInfo: UserInfo? = SPUtils.getInstance().userInfo
        if (userInfo == null) {
            return false
        }
        val settingSyncStatus: Int = userInfo.settingSyncStatus
        if (settingSyncStatus != 1) {
            return false
        }
        val settingWifiSyncStatus: Int = userInfo.settingWifiSyncStatus
        if (settingWifiSyncStatus != 1) {
            return true
        }
        return NetworkUtils.isWifiConnected()
    }

    /**
     * 判断录音中的项目是否与当前项目相同
     */
    private fun isSameRecord(item: RecordItem, deviceMac: String, recordFileName: String): Boolean {
        return item.message.deviceMac == deviceMac && item.message.recordFileName == recordFileName
    }

    /**
     * 合并录音数据 - 处理录音状态和文件列表的合并
     */
    fun mergeRecordingData(list: MutableList<RecordItem>) {
        // 如果没有录音项，直接移除所有录音标记
        val recording = recordingItem
        // With no active recording, every row still flagged as recording is stale and is dropped.
        if (recording == null) {
            list.removeAll { it.isRecording }
            return
        }

        val targetDeviceMac = recording.message.deviceMac
        val targetRecordFileName = recording.message.recordFileName

        // 第一步：移除其他录音项（不是当前录音文件的项）
        removeStaleRecordingItems(list, targetDeviceMac, targetRecordFileName)

        // 第二步：查找或处理当前录音项
        var foundIndex = -1
        // A manual index walk is used because duplicates are removed mid-loop. For example, in
        // [B(target), C(target)], B at index 0 becomes the recording row and C is removed at index
        // 1, leaving one row.
        var i = 0
        while (i < list.size) {
            val item = list[i]

            if (isSameRecord(item, targetDeviceMac, targetRecordFileName)) {
                when {
                    foundIndex == -1 -> {
                        // 找到第一个匹配项，设置为录音项
                        foundIndex = i
                        item.isRecording = true
                        // Copies alias and type from the tracked item onto the list row, then
                        // makes the row the new recordingItem, so later edits go to the object the
                        // list really holds.
                        item.message.recordAliasName = recording.message.recordAliasName
                        item.message.recordType = recording.message.recordType
                        recordingItem = item
                        i++
                    }
                    else -> {
                        // 后续的重复项，移除它们
                        list.removeAt(i)
                        // 不递增 i，因为移除后下一项会移到当前索引
                    }
                }
            } else {
                i++
            }
        }
        // If no row matched, the tracked item is put back at the top, unless isFilterSingleFile
        // returns true for it under the current filter.
        if (foundIndex == -1) {
            // 没找到匹配项，检查是否符合当前过滤器
            val isFilterResult = FileFilterAndSortManager.isFilterSingleFile(recording, filterConfig)
            if (isFilterResult) {
                return
            }
            // 符合过滤器，添加到列表开头
            list.add(0, recording)
        }
    }

    /**
     * Clears the recording marker, then drops three kinds of row: rows flagged as recording, rows
     * with neither recordPath nor recordFilePath, and rows whose local file has a length of 0 or
     * less (File.length returns 0 for a missing file). The list is then filtered and sorted again
     * and handed to the callback.
     */
    fun clearAnyRecordingItem(callBack: (MutableList<RecordItem>) -> Unit) {
        recordingItem = null
        recordListData.value?.removeIf { it.isRecording || (it.message.recordPath.isNullOrEmpty() && it.message.recordFilePath.isNullOrEmpty()) || (!it.message.recordFilePath.isNullOrEmpty() && File(it.message.recordFilePath).length() <= 0L) }
        val processFiles = FileFilterAndSortManager.processFiles(
            recordListData.value!!,
            filterConfig, sortRule
        )
        recordListData.value = processFiles
        callBack.invoke(processFiles)
    }

    /**
     * 清除录音项（UI操作）
     */
    fun clearRecordingItem(
        deviceMac: String?,
        recordFileName: String?,
        callBack: (rIndex: Int) -> Unit
    ) {
        recordingItem = null
        val list: MutableList<RecordItem> = recordListData.value!!
        // rIndex is the position of the first recording row before it is removed, or -1 if there
        // was none. The caller receives this position even though the row is already gone.
        var rIndex = -1
        for (i in list.indices) {
            if (list[i].isRecording) {
                rIndex = i
                break
            }
        }
        recordListData.value?.removeAll { it.isRecording }
        deviceMac?.let {
            recordFileName?.let {
                // The row for the given MAC and file name is also removed, but only when both are
                // non-null and non-empty.
                if (deviceMac.isNotEmpty() && recordFileName.isNotEmpty())
                    recordListData.value?.removeIf { it.message.recordFileName == recordFileName && it.message.deviceMac == deviceMac }
            }
        }
        callBack.invoke(rIndex)
    }

    /**
     * 取消录音项的录音状态，列表中不存在时新增该文件项
     */
    @Throws(ParseException::class)
    fun dismissRecordingItem(
        deviceMac: String,
        recordFileName: String,
        recordAliasName: String,
        recordType: Int,
        callBack: (rIndex: Int) -> Unit
    ) {
        // Prefers the row flagged as recording and otherwise falls back to the row with the same
        // MAC and file name. If neither exists, a new plain row is built instead.
        recordingItem = null
        val list: MutableList<RecordItem> = recordListData.value!!
        var rIndex = list.indexOfFirst { it.isRecording }
        if (rIndex == -1) {
            rIndex = list.indexOfFirst {
                it.message.deviceMac == deviceMac && it.message.recordFileName == recordFileName
            }
        }
        if (rIndex == -1) {
            // The record file name is a hex string. It is decoded to UTF-8 text and parsed with
            // the pattern yyyyMMddHHmmss to get the creation time in milliseconds; text that does
            // not parse throws ParseException, which the @Throws annotation declares.
            val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.UK)
            val time = format.parse(HexUtil.utf8Name(HexUtil.hex2ByteArray(recordFileName)))!!.time
            list.add(
                0,
                RecordItem(
                    false,
                    RecordDBMessage(
                        LaunchUtils.getUserId(),
                        deviceMac,
                        recordFileName,
                        recordAliasName,
                        recordType,
                        time
                    ),
                    null, false, false, 0
                )
            )
            // On this path the list is filtered and sorted and reassigned, and callBack is never
            // invoked.
            val processFiles = FileFilterAndSortManager.processFiles(
                recordListData.value!!,
                filterConfig, sortRule
            )
            recordListData.value = processFiles
            return
        }
        // An existing row is updated in place and unflagged, and its index goes to the callback
        // without re-sorting.
        list[rIndex].message.recordAliasName = recordAliasName
        list[rIndex].message.recordType = recordType
        list[rIndex].isRecording = false
        callBack.invoke(rIndex)
    }

    /**
     * 添加云列表数据 - 合并云端文件列表
     */
    fun addCloudListData(messages: ArrayList<RecordDBMessage>) {
        // An empty batch returns before any merge or re-sort, so the list is left exactly as it
        // was.
        if (messages.isEmpty()) return

        // 1. 处理每个云端文件，更新或新增列表项
        messages.forEach { message ->
            // 查找列表中已存在的同一文件
            val existingIndex = recordListData.value!!.indexOfFirst {
                it.message.deviceMac == message.deviceMac &&
                        it.message.recordFileName == message.recordFileName
            }

            if (existingIndex == -1) {
                // 列表中不存在，新增项
                recordListData.value!!.add(RecordItem(false, message, null, false, false, 0))
            } else {
                // 列表中已存在，更新现有项
                recordListData.value!![existingIndex].apply {
                    // Server fields overwrite the local row, but deviceMac, recordFileName,
                    // recordFilePath and the local id are kept.
                    this.message.recordPath = message.recordPath
                    this.message.recordId = message.recordId
                    this.message.recordAliasName = message.recordAliasName
                    this.message.createTime = message.createTime
                    this.message.recordType = message.recordType
                    this.message.type = message.type

                    // 智能处理转写状态：只有新状态"更进"时才更新
                    if (!(recordListData.value!![existingIndex].message.precisionTransferStatus >= STATUS_TRANSCRIPT &&
                                message.precisionTransferStatus == STATUS_COMMITED)) {
                        // This is the same guard as STATUS_TRANSCRIPT: a cloud status of 10 cannot
                        // undo a transcription state of 15 or higher, and any other incoming
                        // status replaces the stored one.
                        recordListData.value!![existingIndex].message.precisionTransferStatus = message.precisionTransferStatus
                    }

                }
            }
        }
        // The recording row is merged back before processFiles, so a cloud refresh does not lose
        // or duplicate it.
        mergeRecordingData(recordListData.value!!)
        val processFiles = FileFilterAndSortManager.processFiles(
            recordListData.value!!,
            filterConfig, sortRule
        )
        recordListData.value = processFiles
    }

    /**
     * 查询记录
     */
    fun queryRecords(where: String) {
        // Runs the local database load on the IO dispatcher, within viewModelScope.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                queryRecordsInBackground()
            }
        }
    }

    /**
     * 延时检查并清除录音项
     */
    fun checkClearRecordingItem() {
        // Pulses clearRecordingItemData on the main thread, first to true and then to false 10 ms
        // later, so observers get one true event and the value is reset for the next pulse.
        // Nothing happens while a recording is active.
        if (recordingItem == null) {
            val scope = CoroutineScope(Dispatchers.IO)
            scope.launch {
                withContext(Dispatchers.Main) {
                    checkClearRecordingItemOne()
                }

                delay(10)
                withContext(Dispatchers.Main) {
                    checkClearRecordingItemTwo()
                }
            }
        }
    }

    /**
     * 根据过滤类型查询记录
     */
    fun queryRecordsFromApi(keyword: String? = null, folderId: Long? = null) {

        // Maps the current filter to the API source type: call 30, app 10, import 40, note 20.
        // "all", "recycle" and folder filters send null.
        val sourceType = when (currentFilterType) {
            "all" -> null
            "call_source" -> 30
            "app_source" -> 10
            "import_source" -> 40
            "note_source" -> 20
            else -> null
        }


        // The recycle filter asks for record type 20; every other filter asks for 10.
        val recordType = when (currentFilterType) {
            "recycle" -> 20
            else -> 10
        }

        // Fetches only the first page, with up to 200 records.
        repository.getRecordingListFromApi(
            pageNum = 1,
            pageSize = 200,
            sourceType = sourceType,
            searchContent = keyword,
            folderId = folderId,
            recordType = recordType,
            success = { recordList -> queryRecordsFromApiSuccess(recordList) },
            error = { errorMsg -> queryRecords("queryRecordsFromApi失败") }
        )
    }

    private fun queryRecordsFromApiSuccess(recordList: List<RecordDBMessage>) {
        // Processes the API result in viewModelScope, so the work stops if the view model is
        // cleared.
        viewModelScope.launch {
            handleRecordList(recordList)
        }
    }

    private suspend fun handleRecordList(recordList: List<RecordDBMessage>) {
        queryRecordsIo(recordList)
    }

    private suspend fun moveRecordingServer(
        withType: List<RecordDBMessage>,
        folderId: Long?
    ): Boolean {
        // Copies the input into a new ArrayList before handing it over.
        return moveServerRecordingsToFolder(ArrayList(withType), folderId)
    }

    private suspend fun moveRecordingLocal(
        localSelect: List<RecordDBMessage>,
        folderId: Long?
    ): Boolean {
        return moveLocalRecordingsToFolder(ArrayList(localSelect), folderId)
    }

    private suspend fun queryRecordsInBackground() {
        loadRecordsFromLocal()
    }

    /**
     * 移入回收站
     */
    fun moveFileToRecycleBin(
        selectList: MutableList<RecordItem>,
        onSuccess: (position: List<Int>) -> Unit,
        onFailure: () -> Unit
    ) {
        // 1. 获取所有文件 ID
        val fileIds = selectList.map { it.message.recordId.toInt() }

        // 2. 服务器文件 ID 字符串
        val fileIdStr = fileIds.filter { it > 0 }.joinToString(",")

        // 3. 本地文件操作
        if (fileIdStr.isEmpty()) {
            // 仅本地文件：直接移入
            repository.moveFileToRecyclerBin(
                selectList.map { it.message },
                onComplete = { onSuccess.invoke(selectList.map { it.message.id }) }
            )
        } else {
            // 包含服务器文件：检查网络
            if (!NetworkUtils.isConnected()) {
                // A selection holding server ids (recordId > 0; for example ids [0, 12, 7] give
                // "12,7") needs a connection, and without one nothing is moved. Otherwise the
                // server move runs first and the local move runs only after it succeeds, with
                // onSuccess receiving the local message ids.
                onFailure.invoke() // 直接回调错误
                return
            }

            // 4. 服务器操作
            repository.moveServerRecycler(fileIdStr) { success, code ->

                if (success) {
                    // 4.1 服务器操作成功，执行本地操作
                    repository.moveFileToRecyclerBin(
                        selectList.map { it.message },
                        onComplete = { onSuccess.invoke(selectList.map { it.message.id }) }
                    )
                } else {
                    // 4.2 服务器操作失败
                    onFailure.invoke()
                }
            }
        }
    }


    /**
     * 移动录音到文件夹
     */
    fun moveRecordingToFolder(
        list: List<RecordItem>,
        folderId: Long?,
        callback: (Boolean) -> Unit,
        onMessage: ((String) -> Unit)? = null
    ) {
        val withType = ArrayList<RecordDBMessage>()
        val localSelect = ArrayList<RecordDBMessage>()
        // Rows with a positive recordId go to the server move; the rest, including rows with id 0,
        // go to the local move.
        for (item in list) {
            val message = item.message
            if (message.recordId > 0) {
                withType.add(message)
            } else
                localSelect.add(message)
        }
        // Uses a new IO scope rather than viewModelScope, so the callback can still fire after the
        // screen goes away.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val local = async {
                moveRecordingLocal(localSelect, folderId)
            }
            val server = async {
                moveRecordingServer(withType, folderId)
            }
            // Both moves run concurrently; after a successful local move the callback reports the
            // server result, otherwise it reports false.
            val localResult = local.await()
            val serverResult = server.await()
            // The server result is reported only when the local move succeeds, and the callback
            // always runs on the main thread.
            if (localResult){
                delay(100L)
                withContext(Dispatchers.Main){
                    callback.invoke(serverResult)
                }
            } else {
                withContext(Dispatchers.Main){
                    callback.invoke(false)
                }
            }
        }
    }


    /**
     * 恢复文件项
     */
    fun restoreServerRecycler(
        selectList: MutableList<RecordItem>,
        onSuccess: (position: List<RecordDBMessage>) -> Unit,
        onFailure: () -> Unit
    ) {
        // 1. 获取所有文件 ID
        val fileIds = selectList.map { it.message.recordId.toInt() }

        // 2. 服务器文件 ID 字符串
        val fileIdStr = fileIds.filter { it > 0 }.joinToString(",")

        // 3. 本地文件操作
        if (fileIdStr.isEmpty()) {
            // Local-only restore: with no server ids, the rows are restored through the
            // repository, and after that completes onSuccess runs and a FileEvent with code 3 is
            // posted.
            repository.handleFileWithRecycler(
                false, selectList.map { it.message },
                onComplete =
                    {
                        onSuccess.invoke(selectList.map { it.message })
                        EventBus.sendFileValue(EventBus.FileEvent(3, "", ""))
                    }
            )
        } else {
            // As with moving to the recycle bin, any server id in the selection requires a
            // connection, and the local restore runs only after the server restore succeeds.
            if (!NetworkUtils.isConnected()) {
                onFailure.invoke()
                return
            }
            // 4. 服务器恢复操作
            repository.restoreServerRecycler(fileIdStr) { success, code ->
                if (success) {
                    repository.handleFileWithRecycler(
                        false, selectList.map { it.message },
                        onComplete =
                            {
                                onSuccess.invoke(selectList.map { it.message })
                                EventBus.sendFileValue(EventBus.FileEvent(3, "", ""))
                            }
                    )
                } else {
                    // 4.2 服务器恢复失败
                    onFailure.invoke()
                }
            }
        }
    }

    /**
     * 刷新转写数据
     */
    fun refreshServerListMessageData(messages: ArrayList<RecordDBMessage>) {
        // An empty batch changes nothing, and no merge or re-sort runs.
        if (messages.isEmpty()) return

        // 1. 处理每个云端文件，更新或新增列表项
        messages.forEach { message ->
            // 查找列表中已存在的同一文件
            val existingIndex = recordListData.value!!.indexOfFirst {
                it.message.deviceMac == message.deviceMac &&
                        it.message.recordFileName == message.recordFileName
            }
            // Bad or missing transfer JSON is logged and becomes null instead of aborting the
            // whole batch.
            val precisionTransferData = try {
                GsonUtils.fromJson(message.precisionTransferData,PrecisionTransferData::class.java)
            }catch (e: Exception){
                e.printStackTrace()
                null
            }

            if (existingIndex == -1) {
                // 列表中不存在，新增项

                recordListData.value!!.add(RecordItem(false, message, precisionTransferData, false, false, 0))
            } else {
                // 列表中已存在，更新现有项
                if(precisionTransferData != null){
                    // A null parse result leaves the old pData in place, so a malformed update
                    // does not blank out transcription data already shown.
                    recordListData.value!![existingIndex].pData = precisionTransferData
                }
                // The whole message object is replaced here, unlike addCloudListData, so
                // local-only fields such as recordFilePath take whatever the incoming message
                // holds.
                recordListData.value!![existingIndex].message = message
            }
        }
        mergeRecordingData(recordListData.value!!)
        val processFiles = FileFilterAndSortManager.processFiles(
            recordListData.value!!,
            filterConfig, sortRule
        )
        recordListData.value = processFiles
    }


    /**
     * 刷新lltransfer显示状态
     */
    fun refreshLlTransferUi(b: Boolean) {
        // Stores the flag for observers of llTransferFlow.
        llTransferData.value = b
    }

    /**
     * 获取文件夹列表
     */
    fun getServerFolders(){
        // Folders are fetched only when checkSyncOpen allows it. The result is only logged and is
        // not stored in this view model.
        if(!checkSyncOpen()) return
        repository.getServerFolders { data, msg ->
            AppLog.i("NET","getFolderList $data ---> $msg")
        }
    }

    /**
     * 处理Pen文件列表，更新PenFileListBeanData
     */
    fun handlePenFileListBean(bean: PenFileListBean?) {
        // The size is only used for logging and is null when the bean or its list is null.
        val size = bean?.getBeanList()?.size
        Log.e("APP", "HomeFragment.penFileListBeanFlow ---> handlePenFileListBean: $size")
        penFileListBeanData.value = bean
    }

    /**
     * 下载完成后更新对应文件项，列表中不存在时新增
     */
    fun hideLoading(
        downloadTask: SyncFileManger.DownloadTask,
        message: RecordDBMessage,
        callBack: (Boolean, Int) -> Unit
    ) {
        // Matches the download task's identify and fileName against the row's device MAC and
        // record file name.
        val list: MutableList<RecordItem> = recordListData.value!!
        val rIndex = list.indexOfFirst {
            it.message.deviceMac == downloadTask.identify &&
                    it.message.recordFileName == downloadTask.fileName
        }
        if (rIndex == -1) {
            val item = RecordItem(false, message, null, false, false, 0)
            // A downloaded file that the current filter rejects is not added to the list, and
            // callBack is not invoked.
            if (FileFilterAndSortManager.isFilterSingleFile(item, filterConfig)) {
                return
            }
            // Appends a new row built from message and re-sorts; callBack is not invoked on this
            // path.
            list.add(RecordItem(false, message, null, false, false, 0))
            val processFiles = FileFilterAndSortManager.processFiles(list, filterConfig, sortRule)
            recordListData.value = processFiles
        } else {
            // The existing row takes its local and remote paths from the task.
            list[rIndex].message.recordFilePath = downloadTask.localPath
            list[rIndex].message.recordPath = downloadTask.path
            // 没有别名时使用文件名解码后的名称
            list[rIndex].message.recordAliasName = downloadTask.aliasName
                ?: HexUtil.utf8Name(HexUtil.hex2ByteArray(downloadTask.fileName))
            // A row not yet saved (id 0) adopts the id of the stored message, and a non-zero id is
            // never overwritten.
            if (list[rIndex].message.id == 0) {
                list[rIndex].message.id = message.id
            }
            callBack.invoke(false, rIndex)
        }
    }

    /**
     * 刷新转录指示器
     */
    fun refreshTransferIndex() {
        // Works like checkClearRecordingItem, but pulses refreshTransferIndexData instead.
        if (recordingItem == null) {
            val scope = CoroutineScope(Dispatchers.IO)
            scope.launch {
                withContext(Dispatchers.Main) {
                    refreshTransferIndexOne()
                }
                delay(10)
                withContext(Dispatchers.Main) {
                    refreshTransferIndexTwo()
                }
            }
        }
    }


    /**
     * 生成录音项（UI操作）
     */
    fun generateRecordingItem(
        deviceMac: String,
        recordFileName: String,
        recordAliasName: String,
        recordType: Int,
        callBack: (isNew: Boolean, rIndex: Int, firstItem: RecordItem) -> Unit
    ) {
        // The callback reports (isNew, index, item): (false, index, row) when an existing row is
        // reused, (false, -1, item) when the new item is filtered out, and (true, 0, item) when
        // the new item is inserted at the top.
        val list: MutableList<RecordItem> = recordListData.value!!

        // 1. 清理非当前录音的录音标记项
        removeStaleRecordingItems(list, deviceMac, recordFileName)

        // 2. 查找匹配的文件项
        val foundIndex = list.indexOfFirst { item ->
            isSameRecord(item, deviceMac, recordFileName)
        }

        // 3. 处理找到的文件项
        if (foundIndex != -1) {
            // 找到匹配文件，标记为录音状态
            list[foundIndex].apply {
                isRecording = true
                this.message.recordAliasName = recordAliasName
                this.message.recordType = recordType
                recordingItem = this
            }
            // An existing row is flagged in place, and the list is not re-sorted.
            callBack(false, foundIndex, list[foundIndex])
            return
        }

        // 4. 未找到匹配文件，创建新的录音项
        val newItemTime = HexUtil.hex2ByteArray(recordFileName)
            .let { bytes ->
                val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.UK)
                // The creation time is parsed the same way as in dismissRecordingItem, so a file
                // name that is not a valid date throws here too.
                format.parse(HexUtil.utf8Name(bytes))!!.time
            }

        val newRecordItem = RecordItem(
            false,
            RecordDBMessage(
                LaunchUtils.getUserId(),
                deviceMac,
                recordFileName,
                recordAliasName,
                recordType,
                newItemTime
            ),
            null,
            false,
            true,
            0
        )

        // The new item becomes recordingItem even when the filter then hides it, so
        // mergeRecordingData can still track it later.
        recordingItem = newRecordItem

        // 5. 应用过滤规则并添加到列表
        val isFrontResult = FileFilterAndSortManager.isFilterSingleFile(newRecordItem,filterConfig)
        if (isFrontResult) {
            callBack(false, -1, newRecordItem)
            return
        }
        // Inserted at index 0 without processFiles, so the recording row stays at the top whatever
        // the sort rule is.
        list.add(0, newRecordItem)
        callBack(true, 0, newRecordItem)
    }

    fun handlerDeleteFile(
        selectList: MutableList<RecordItem>,
        onSuccess: (position: List<Int>) -> Unit,
        onFailure: () -> Unit
    ) {
        // An empty selection reports success with no ids and touches neither the server nor the
        // database.
        if (selectList.isEmpty()) {
            onSuccess.invoke(mutableListOf())
            return
        }

        // 取消上传任务
        for (item in selectList) {
            // Pending uploads for each selected file are cancelled before any deletion starts.
            SyncFileManger.removeUploadTalk(item.message.recordFileName, item.message.deviceMac)
        }

        // 根据id查询数据库中对应的文件
        repository.getFileListInDbByIds(selectList.map { it.message.id }) {
            // If the lookup returns nothing or a different type, the method returns quietly and
            // neither callback runs.
            val async =it as? List<RecordDBMessage>
            if (async.isNullOrEmpty()) {
                return@getFileListInDbByIds
            }
            val withType = async.filter { it.recordId > 0 }
            val ids = withType.map { it.recordId }
            var list = ""
            // Joins the server ids with commas; for example, ids 5 and 9 give "5,9".
            ids.forEach {
                list += if (list.isEmpty()) "$it" else ",$it"
            }
            // 本地删除，网络删除
            if (list.isEmpty())
                // With no server ids, the records found in the database are deleted locally, and
                // their ids are reported.
                repository.handleFileWithRecycler(true, async,
                    onComplete = {
                        onSuccess.invoke(async.map { it.id })
                    })
            else {

                // 调用网络
                repository.deleteServerData(list) { data ->
                    if (data)
                    // 本地删除
                        repository.handleFileWithRecycler(
                            true,
                            selectList.map { it.message },
                            onComplete = {
                                onSuccess.invoke(selectList.map { it.message.id })
                            })
                    else
                        onFailure.invoke()
                }
            }

        }
    }

    /**
     * 更新音频录制项数据
     */
    fun updateItemMessage(
        message: RecordDBMessage,
        isNotFound: Boolean,
        isFromSync: Boolean,
        callBack: (rIndex: Int) -> Unit
    ) {
        // Finds a row by record file name alone, not by MAC. The first row with that name is
        // replaced by message and unflagged as recording.
        val list = recordListData.value!!
        // The recording marker is cleared only when both name and MAC match the tracked item.
        if (recordingItem?.message?.recordFileName == message.recordFileName && recordingItem?.message?.deviceMac == message.deviceMac) {
            recordingItem = null
        }
        for (i in 0 until list.size) {
            val it = list[i]
            if (it.message.recordFileName == message.recordFileName) {
                // An incoming message with id 0 inherits the row's id, so the local database
                // identity is kept when the row's message is replaced.
                if (message.id == 0) {
                    message.id = it.message.id
                }
                it.message = message
                it.isRecording = false
                it.message.isNeedShowRedPoint = isNotFound
                it.message.recordAliasName = message.recordAliasName
                it.message.precisionTransferStatus = message.precisionTransferStatus
                // Transcription data is parsed only for messages coming from sync; otherwise the
                // row keeps its current pData.
                if (isFromSync) {
                    it.pData = GsonUtils.fromJson(
                        message.precisionTransferData,
                        PrecisionTransferData::class.java
                    )
                }

                if (it.message.id == 0) {
                    it.message.id = message.id
                }
                callBack.invoke(i)
                return
            }
        }
        // 新添加一个item到第一个
        message.isNeedShowRedPoint = isNotFound
        // If no row matched, a new row is built, with pData parsed only when the message comes
        // from sync.
        val item = if (isFromSync) {
            val fromJson: PrecisionTransferData? = GsonUtils.fromJson(
                message.precisionTransferData,
                PrecisionTransferData::class.java
            )
            RecordItem(false, message, fromJson, false, false, 0)
        } else
            RecordItem(false, message, null, false, false, 0)
        // 应用过滤规则
        val isResult = FileFilterAndSortManager.isFilterSingleFile(item, filterConfig)
        // A filtered-out new row is dropped silently, and neither this path nor the insert path
        // below calls callBack.
        if (isResult) {
            return
        }
        recordListData.value!!.add(0, item)
        val processFiles = FileFilterAndSortManager.processFiles(
            recordListData.value!!,
            filterConfig, sortRule
        )
        recordListData.value = processFiles
    }

    /**
     * 更新转写进度
     */
    fun updateItemMessageStatus(
        fileName: String,
        identify: String,
        status: Int,
        callBack: (rIndex: Int) -> Unit
    ) {
        // Only the first row with the same file name and MAC is updated, and its index is
        // reported. If there is no match, callBack is not invoked.
        val list = recordListData.value!!
        for (i in 0 until list.size) {
            val it = list[i]
            if (it.message.recordFileName == fileName && it.message.deviceMac == identify) {
                // This is the same rule as STATUS_TRANSCRIPT: a status of 10 does not overwrite a
                // stored status of 15 or more.
                if (!(list[i].message.precisionTransferStatus >= STATUS_TRANSCRIPT && status == STATUS_COMMITED)) {
                    list[i].message.precisionTransferStatus = status
                }
                callBack.invoke(i)
                break
            }
        }
    }

    private fun checkClearRecordingItemOne() {
        clearRecordingItemData.value = true
    }

    private fun checkClearRecordingItemTwo() {
        clearRecordingItemData.value = false
    }

    private fun refreshTransferIndexOne() {
        refreshTransferIndexData.value = true
    }

    private fun refreshTransferIndexTwo() {
        refreshTransferIndexData.value = false
    }


    // ========== 筛选排序 ==========

    /**
     * 加载当前排序规则
     */
    private fun loadCurrentSortRule(): SortConfig {
        // Maps the saved rule id 0–5 to a sort config; a missing or unknown id falls back to
        // newest-first by creation time.
        return when (SPUtils.getInstance().getInt("file_sort_rule_id", 0)) {
            0 -> SortConfigs.createTimeDesc
            1 -> SortConfigs.createTimeAsc
            2 -> SortConfigs.sizeDesc
            3 -> SortConfigs.sizeAsc
            4 -> SortConfigs.transcribedFirst
            5 -> SortConfigs.untranscribedFirst
            else -> SortConfigs.createTimeDesc
        }
    }

    /**
     * 按创建时间排序
     */
    private fun sortFileByTime() {
        // 应用所选的创建时间排序（升/降序）
        sortRule = loadCurrentSortRule()
        // Re-reads the saved rule so that ids 0 and 1, both routed here, get their own direction.
        queryRecords("sortFileByTime")
    }

    /**
     * 排序文件大小
     */
    private fun sortFileBySize() {
        // 应用所选的文件大小排序（降/升序）
        sortRule = loadCurrentSortRule()
        queryRecords("sortFileBySize")
    }

    /**
     * 排序文件按转录
     */
    private fun sortFileByTrans() {
        // Sets the rule directly instead of reading it back from preferences.
        sortRule = SortConfigs.transcribedFirst
        queryRecords("sortFileByTrans")
    }

    private fun sortFileByUnTrans() {
        sortRule = SortConfigs.untranscribedFirst
        queryRecords("sortFileByUnTrans")
    }

    /**
     * 排序文件夹 - 根据排序规则改变排序类型
     */
    fun updateFileSortRule(sortRuleId: Int) {
        // 保存用户选择的排序规则
        SPUtils.getInstance()
            .putInt("file_sort_rule_id", sortRuleId)

        // 根据排序规则改变排序类型
        when (sortRuleId) {
            // The id is saved before dispatch because the time and size branches re-read it
            // through loadCurrentSortRule. An id outside 0–5 is saved but triggers no reload, and
            // it later loads as newest-first.
            0, 1 -> {
                // 创建时间升序/降序
                sortFileByTime()
            }

            2, 3 -> {
                // 文件大小降/升序
                sortFileBySize()
            }

            4 -> {
                // 转录状态优先
                sortFileByTrans()
            }

            5 -> {
                // 非转录状态优先
                sortFileByUnTrans()
            }
        }
    }

    /**
     * 移除不属于当前录音文件的录音项
     */
    private fun removeStaleRecordingItems(
        list: MutableList<RecordItem>,
        deviceMac: String,
        recordFileName: String
    ) {
        // Drops every recording-flagged row except the one for the given MAC and file name, so at
        // most that one can stay flagged.
        list.removeAll { item ->
            item.isRecording && !isSameRecord(
                item,
                deviceMac,
                recordFileName
            )
        }
    }


    //  =============== 文件过滤方式 ===================
    private fun selectAllFile() {
        // Each selector below replaces filterConfig and then reloads through queryRecords, and the
        // new filter is applied during that reload.
        filterConfig = FilterConfig.SingleFilter("all")
        queryRecords("selectAllFile")
    }

    // 文件夹
    fun getCustomFileFoldersName():String{
        // Valid only while a folder filter is active. For example, "custom_file_folders_12" gives
        // id 12, but a value such as "all" makes parseInt throw NumberFormatException.
        val folders = currentFilterType.replace("custom_file_folders_", "")
        val id = Integer.parseInt(folders)
        return repository.getCustomFileFoldersName(id)
    }

    fun filterFolderList(index:Int){

        // Choosing a folder always leaves recycle-bin mode.
        currentFilterType = "custom_file_folders_$index"
        setIsRecyclerModel(false)
        selectCustomFileFolders(index)
    }

    private fun selectCustomFileFolders(index: Int) {
        filterConfig = FilterConfig.SingleFilter("custom_file_folders_$index")
        queryRecords("selectCustomFileFolders: custom_file_folders_$index")
    }

    // 按类型筛选记录列表
    fun filterRecordList(fileFilterType: String){
        // 保存当前类型
        currentFilterType = fileFilterType
        // Recycle-bin mode is on only for "recycle". An unlisted type still changes
        // currentFilterType and this flag, but filterConfig keeps its old value and no reload
        // runs.
        setIsRecyclerModel(fileFilterType == "recycle")

        // 根据过滤类型做不同的查询逻辑
        when (fileFilterType) {
            "import_source" -> selectSourceTypeImportFile()
            "call_source" -> selectSourceTypeCallFile()
            "all" -> selectAllFile()
            "recycle" -> selectRecyclerFile()
            "app_source" -> selectSourceTypeAppFile()
            "note_source" -> selectSourceTypeNoteFile()
        }
    }

    private fun selectSourceTypeAppFile() {
        filterConfig = FilterConfig.SingleFilter("app_source")  //筛选列表
        queryRecords("selectSourceTypeAppFile")
    }

    private fun selectSourceTypeNoteFile() {
        filterConfig = FilterConfig.SingleFilter("note_source")  //筛选列表
        queryRecords("selectSourceTypeNoteFile")
    }

    private fun selectSourceTypeCallFile() {
        filterConfig = FilterConfig.SingleFilter("call_source")  //筛选列表
        queryRecords("selectSourceTypeCallFile")
    }

    private fun selectSourceTypeImportFile() {
        filterConfig = FilterConfig.SingleFilter("import_source")  //筛选列表
        queryRecords("selectSourceTypeImportFile")
    }

    private fun selectRecyclerFile() {
        // The recycle filter here pairs with queryRecordsFromApi asking for record type 20 while
        // this filter is active.
        filterConfig = FilterConfig.SingleFilter("recycle")  //筛选列表
        queryRecords("selectRecyclerFile")
    }


    /**
     * 切换回收站状态
     */
    private fun setIsRecyclerModel(value: Boolean) {
        // Published to observers of isRecyclerModel.
        recyclerModelData.value = value
    }

    /**
     * Drops the recording marker and inserts the saved record at index 0 with no filter or sort
     * pass, then reports index 0.
     */
    fun tabletSaveRecord(message: RecordDBMessage, callBack: (Int) -> Unit) {
        recordingItem = null
        val newRecordItem = RecordItem(false, message, null, false, false, 0)
        val indexFirst = 0
        recordListData.value!!.add(indexFirst, newRecordItem)
        callBack(indexFirst)
    }

    /**
     * 按设备文件列表设置全部数据
     */
    fun setAllDataWithDevFileList(
        recordList: MutableList<RecordDBMessage>?,
        devFileList: List<RecordDBMessage>?
    ) {
        // For an empty list every record is inserted at the front, which reverses the input order:
        // [a, b, c] becomes [c, b, a] before processFiles sorts it.
        val list: MutableList<RecordItem> = recordListData.value!!
        if (list.isEmpty()) {
            recordList?.forEach { message ->
                list.add(
                    0,
                    RecordItem(
                        false, message,
                        GsonUtils.fromJson(message.precisionTransferData, PrecisionTransferData::class.java),
                        false, false, 0, false
                    )
                )
            }
        } else {
            // For a non-empty list, records not found by MAC and file name are appended, and
            // matching rows are updated field by field.
            recordList?.forEach { message ->
                val existingIndex = list.indexOfFirst {
                    it.message.deviceMac == message.deviceMac &&
                            it.message.recordFileName == message.recordFileName
                }
                if (existingIndex == -1) {
                    list.add(
                        RecordItem(
                            false, message,
                            GsonUtils.fromJson(message.precisionTransferData, PrecisionTransferData::class.java),
                            false, false, 0, false
                        )
                    )
                } else {
                    // The existing row and its message object are kept, so its id and keywords are
                    // not replaced.
                    val item = list[existingIndex]
                    // 已转写的状态不被"已提交"覆盖
                    if (!(item.message.precisionTransferStatus >= STATUS_TRANSCRIPT &&
                                message.precisionTransferStatus == STATUS_COMMITED)) {
                        item.message.precisionTransferStatus = message.precisionTransferStatus
                    }
                    // Raw transfer data and the parsed pData are always overwritten together, even
                    // when the status guard above keeps the old status.
                    item.message.precisionTransferData = message.precisionTransferData
                    item.pData = GsonUtils.fromJson(message.precisionTransferData, PrecisionTransferData::class.java)
                    item.message.recordAliasName = message.recordAliasName
                    item.message.recordFilePath = message.recordFilePath
                    item.message.recordPath = message.recordPath
                    item.message.createTime = message.createTime
                    item.message.recordTime = message.recordTime
                    item.message.recordType = message.recordType
                    item.message.syncState = message.syncState
                    item.message.size = message.size
                }
            }
        }
        // Runs on both paths, so the list is always filtered and sorted again.
        val processFiles = FileFilterAndSortManager.processFiles(
            recordListData.value!!,
            filterConfig, sortRule
        )
        recordListData.value = processFiles
    }

    /**
     * 更新摘要数据
     */
    fun updateSummaryData(
        fileName: String, deviceMac: String,
        newTitle: String,
        precisionTransferData: String,
        callBack: (index: Int) -> Unit
    ) {
        // A null list is a no-op. Only the first row with the same file name and MAC gets the new
        // title and summary data, and its index goes to the callback.
        val list = recordListData.value ?: return
        for (i in list.indices) {
            // 找到对应的录音项
            if (!(list[i].message.recordFileName == fileName && list[i].message.deviceMac == deviceMac))
                continue
            // 更新摘要数据
            list[i].message.precisionTransferData = precisionTransferData
            list[i].message.recordAliasName = newTitle
            val fromJson = GsonUtils.fromJson(
                precisionTransferData,
                PrecisionTransferData::class.java
            )
            list[i].pData = fromJson
            callBack.invoke(i)
            break
        }

    }

    /**
     * 更新关键字数据
     */
    fun updateKeywordData(
        userId: String?,
        deviceMac: String?,
        recordId: Long,
        keywords: List<String>
    ) {
        // A null list or a record with no match is a no-op. No callback is invoked and the list is
        // not re-sorted.
        val list = recordListData.value ?: return

        // 查找对应的录音项
        val index = list.indexOfFirst { it.isSameRecord(userId, deviceMac, recordId) }

        if (index < 0) return // 未找到要更新的项

        // 直接更新关键字数据
        list[index].applyKeywordList(keywords)
    }

    /**
     * 刷新失败项
     */
    fun refreshFailItem(fileName: String, identify: String, callBack: (Int) -> Unit) {
        // Marks the matching row as failed: the red point is cleared, the recording flag is
        // cleared, and the retry control is shown. Nothing happens if no row matches.
        val list = recordListData.value!!
        val rIndex = list.indexOfFirst {
            it.message.recordFileName == fileName && it.message.deviceMac == identify
        }
        if (rIndex != -1) {
            list[rIndex].apply {
                message.isNeedShowRedPoint = false
                isRecording = false
                showRetry = true
                callBack.invoke(rIndex)
            }

        }
    }

    /**
     * 更新精准转写数据
     */
    fun updatePrecisionTransferData(
        fileName: String,
        deviceMac: String,
        precisionTransferData: String,
        callBack: (index: Int) -> Unit
    ) {
        // Updates the first matching row's raw and parsed transfer data, starts the follow-up work
        // on the IO dispatcher, and reports the index without waiting for that work.
        val list = recordListData.value ?: return
        for (i in list.indices) {
            // 找到对应的录音项
            if (!(list[i].message.recordFileName == fileName && list[i].message.deviceMac == deviceMac))
                continue
            // 更新转写数据
            list[i].message.precisionTransferData = precisionTransferData
            val fromJson = GsonUtils.fromJson(
                precisionTransferData,
                PrecisionTransferData::class.java
            )
            list[i].pData = fromJson
            // 开启协程
            viewModelScope.launch(Dispatchers.IO) {
                // The background task gets the shared list and the index, so it works on whatever
                // row sits at that index when it runs.
                updatePrecisionTransferDataTask(list,i)
            }
            callBack.invoke(i)
            break
        }
    }

    private fun updatePrecisionTransferDataTask(
        list: MutableList<RecordItem>,
        i: Int
    ) {
        // Calls the package-level function of the same name by its full name, passing on the list
        // and index unchanged.
        com.aldazo.vadiutor.activity.home.viewmodel.updatePrecisionTransferData(list, i)
    }

}
