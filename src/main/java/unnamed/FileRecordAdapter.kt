/*
 * Shows a RecyclerView list of recordings, where each row is a RecordItem that wraps a database
 * message with UI flags, and picks each row's status icon from those flags, the transfer-page and
 * edit-mode switches and RecordDeviceFileHelper2 queries. Callers change the backing list in two
 * ways: targeted methods find a row by file name, MAC or id, change fields and notify that row or
 * the whole set, while submitRecordList replaces the whole list using a DiffUtil pass keyed by
 * itemIdentity and a cached contentSignature. Stable ids are hashes of itemIdentity. Selection
 * counts and item counts go out through two optional listeners, and keyword rows use a nested
 * horizontal list that trims keywords to the available width.
 */
package unnamed

import kotlin.Unit
import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.fragment.sync.SyncFileManger
import com.aldazo.vadiutor.utils.FileTypeConvertUtils
import com.aldazo.vadiutor.utils.GlideUtils
import com.aldazo.vadiutor.utils.GsonUtils
import com.aldazo.vadiutor.utils.LaunchUtils
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.TimeUtils
import com.aldazo.vadiutor.utils.WindowUtils
import com.aldazo.vadiutor.utils.millisecondToUiWithSemicolonFileList
import com.aldazo.vadiutor.utils.setOnSafeClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.io.File

/**
 * Many methods here refresh with notifyDataSetChanged, so the lint warning is suppressed for the
 * whole class.
 */
@SuppressLint("NotifyDataSetChanged")
class FileRecordAdapter :
    BaseQuickAdapter<FileRecordAdapter.RecordItem, BaseViewHolder>(R.layout.item_file_record) {
    private val logTag = FileRecordAdapter::class.java.simpleName

    /**
     * Only flips the flag that convert reads to choose the transfer-page icon branch; it does not
     * notify, so rows already on screen keep their old icons until they are bound again.
     */
    fun changeTransferPage(flag: Boolean) {
        transferPage = flag
    }

    /**
     * Row model for the list. message is a var because updateAllMessage and
     * refreshServerListMessageData swap in a new message object. For isCloudSyncing, the values 1
     * and 2 count as syncing in convert and clearRecordingState, and 0 is the reset value.
     */
    class RecordItem(
        var showRetry: Boolean = false,
        var message: RecordDBMessage,
        pData: PrecisionTransferData?,
        val isExample: Boolean,
        var isRecording: Boolean = false,
        var isCloudSyncing: Int,
        var isSelect: Boolean = false,
    ) {
        /**
         * Parsed copy of the data that message.precisionTransferData holds as JSON;
         * applyKeywordList rewrites both so the two stay in step.
         */
        var pData: PrecisionTransferData? = pData

        @Transient
        var contentSignature: String = buildContentSignature()

        /**
         * Writes the keywords as JSON into message.keywords. If pData is null, it tries to parse
         * pData from message.precisionTransferData; when that parse fails, the keywords are stored
         * only in message.keywords and the row shows none, because convert reads keywords from
         * pData.
         */
        fun applyKeywordList(keywords: List<String>) {
            // Copies the list so later changes to the caller's list do not reach the stored
            // keywords.
            val keywordList = keywords.toList()
            message.keywords = GsonUtils.toJson(keywordList)

            var targetPData = pData
            if (targetPData == null) {
                targetPData = try {
                    GsonUtils.fromJson(
                        message.precisionTransferData,
                        PrecisionTransferData::class.java
                    )
                } catch (_: Exception) {
                    null
                }
            }
            if (targetPData != null) {
                targetPData.keywordList = keywordList
                pData = targetPData
                // Serializes pData back so the JSON in the message carries the same keyword list.
                message.precisionTransferData = GsonUtils.toJson(targetPData)
            }

            // Brings the cached signature up to date. The caller, updateKeywordList, rebinds the
            // row itself.
            refreshContentSignature()
        }

        fun refreshContentSignature() {
            contentSignature = buildContentSignature()
        }

        /**
         * Uses the database id once it is positive and falls back to MAC plus file name otherwise.
         * For example, id 12 gives "id:12", while id 0, MAC "AA" and file "r1" give "file:AA:r1".
         * An item that gains an id therefore changes identity, and the diff treats it as a removal
         * plus an insertion.
         */
        fun itemIdentity(): String {
            return if (message.id > 0) {
                "id:${message.id}"
            } else {
                "file:${message.deviceMac}:${message.recordFileName}"
            }
        }

        /**
         * A positive recordId that matches wins at once. If it does not match, the check still
         * falls through to the file-name test, which needs a non-empty name and an equal MAC.
         */
        fun isSameRecord(fileName: String?, deviceMac: String?, recordId: Long): Boolean {
            if (recordId > 0 && message.recordId == recordId) return true
            return !fileName.isNullOrEmpty() &&
                    message.recordFileName == fileName &&
                    message.deviceMac == deviceMac
        }

        /**
         * Joins every field that affects how the row looks or behaves with "#", with keywords
         * joined by "|" and nulls rendered as "null". A field missing from this list, such as
         * message.keywords, never makes the diff rebind a row.
         */
        fun buildContentSignature(): String {
            return listOf(
                showRetry,
                isExample,
                isRecording,
                isCloudSyncing,
                isSelect,
                message.id,
                message.deviceMac,
                message.recordFileName,
                message.recordAliasName,
                message.recordFilePath,
                message.recordPath,
                message.size,
                message.recordType,
                message.recordTime,
                message.type,
                message.precisionTransferStatus,
                message.createTime,
                message.seek,
                message.recordId,
                message.requestId,
                message.precisionTransferData,
                message.isNeedShowRedPoint,
                message.folderId,
                message.syncState,
                pData?.keywordList?.joinToString("|") ?: ""
            ).joinToString("#")
        }

    }

    private var transferPage = false
    /**
     * Leaving edit mode clears isSelect on every item. It does not reset editSelectCount or notify
     * the adapter, so callers have to refresh and reset the count themselves.
     */
    var isEditModel = false
        set(value) {
            field = value
            if (!value) {
                data.forEach { it.isSelect = false }
            }
        }
    /**
     * Changes only through the editSelectCount* methods and refreshRecyclerSelectCount, and each
     * change is pushed to editModelSelectCountListener.
     */
    var editSelectCount = 0
        private set
    /**
     * Width limit for the keyword rows, computed once on the first keyword bind and reused after
     * that.
     */
    private var itemMaxWidth = 0

    @JvmField
    var editModelSelectCountListener: ((count: Int) -> Unit)? = null
    @JvmField
    var sizeListener: ((count: Int) -> Unit)? = null

    init {
        // Stable ids require getItemId to return a steady value for each item, which it gets by
        // hashing itemIdentity.
        setHasStableIds(true)
    }

    /**
     * 是否已经添加了示例文件
     */
    fun checkHasExample(): Boolean {
        // Only the last two positions are checked, because the loop breaks once i reaches size -
        // 3. For example, with size 5 it checks indices 4 and 3 and stops at 2. An empty list
        // gives false.
        var hasExample = false
        for (i in data.size - 1 downTo 0) {
            if (i <= data.size - 3) break
            if (data[i].message.deviceMac == "ExampleMacAddress") {
                hasExample = true
                break
            }
        }
        Log.e(logTag, "checkHasExample[${Thread.currentThread()}] ---> $hasExample")
        return hasExample
    }

    /**
     * 清空recycler中原有数据
     */
    fun clear(deleteAll: Boolean) {
        Log.e(logTag, "clear[${Thread.currentThread()}] ---> ")
        if (deleteAll) {
            data.clear()
        } else {
            // A partial clear keeps only the example rows, which are marked by the
            // "ExampleMacAddress" device MAC.
            data.removeIf {
                "ExampleMacAddress" != it.message.deviceMac
            }
        }
        notifyDataSetChanged()
    }

    /**
     * 清除路径为空的数据
     */
    fun clearNoAudioPathData() {
        // Removes rows that have no path of either kind, and rows whose local file has zero length
        // or is missing, since File.length returns 0 for a missing file. Rows with only a remote
        // recordPath are kept. This reads the disk once per row on the calling thread.
        data.removeIf {
            (it.message.recordPath.isNullOrEmpty() && it.message.recordFilePath.isNullOrEmpty()) || (!it.message.recordFilePath.isNullOrEmpty() && File(
                it.message.recordFilePath
            ).length() <= 0)
        }
        notifyDataSetChanged()
    }

    /**
     * 清理文件集合中的云同步中状态
     */
    fun clearRecordingState() {
        // Finds the first and last rows in states 1 or 2, then resets everything between them to
        // 0, including rows in other states. For example, states [0,1,3,2,0] give first 1 and last
        // 3, indices 1 to 3 become 0, and the call is notifyItemRangeChanged(1, 3).
        val firstTag = data.indexOfFirst {
            it.isCloudSyncing == 1 || it.isCloudSyncing == 2
        }
        if (firstTag == -1) {
            return
        }
        // Walks backward from the end. After previous(), nextIndex() equals the index of the
        // element just returned. The scan always reaches firstTag at worst, so -1 cannot be
        // returned here.
        val lastTag = data.listIterator(data.size).run {
            while (hasPrevious()) {
                val previous = previous()
                if (previous.isCloudSyncing == 1 || previous.isCloudSyncing == 2) {
                    return@run nextIndex()
                }
            }
            return@run -1
        }
        if (firstTag == lastTag) {
            data[firstTag].isCloudSyncing = 0
            notifyItemChanged(firstTag)
        } else {
            for (index in 0 until data.size) {
                if (index < firstTag || index > lastTag) continue
                //重置状态
                data[index].isCloudSyncing = 0
            }
            notifyItemRangeChanged(firstTag, lastTag - firstTag + 1)
        }
    }

    /**
     * 从当前显示列表中移除与传入数据匹配的项（录音中的项除外）
     * @param messages 需要移除的数据
     */
    fun deleteCompareList(messages: ArrayList<RecordDBMessage>) {
        if (messages.isEmpty()) return
        Log.e(
            logTag,
            "deleteCompareList[${Thread.currentThread()}] ---> messages: ${GsonUtils.toJson(messages)}"
        )
        // Reads the stored file name of the recording in progress; any message with that file name
        // is skipped entirely.
        val mac = SPUtils.getInstance().getString(MyApp.RECORD_FILE_NAME, "")
        SPUtils.getInstance().getString(MyApp.RECORD_ALIAS_NAME, "")
        for (i in 0 until messages.size) {
            //正在录音中的数据不属于设备数据 排除不做处理
            if (messages[i].recordFileName != mac) {
                // Matches on file name and device MAC together, and rows marked isRecording
                // survive even when they match.
                data.removeIf { (it.message.recordFileName == messages[i].recordFileName && it.message.deviceMac == messages[i].deviceMac) && !it.isRecording }
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // apply hands back the unchanged count while it reports that count to sizeListener.
        return super.getItemCount().apply {
            sizeListener?.invoke(this)
        }
    }

    override fun getItemId(position: Int): Long {
        // Positions outside the list get NO_ID instead of throwing.
        return if (position in 0 until data.size) {
            data[position].itemIdentity().hashCode().toLong()
        } else {
            RecyclerView.NO_ID
        }
    }

    fun editSelectCountAdd() {
        ++editSelectCount
        editModelSelectCountListener?.invoke(editSelectCount)
    }

    fun editSelectCountAddAll() {
        // Sets the count to the full list size without touching any isSelect flag;
        // refreshRecyclerSelectCount recounts from the flags.
        editSelectCount = data.size
        editModelSelectCountListener?.invoke(editSelectCount)
    }

    fun editSelectCountReset() {
        editSelectCount = 0
        editModelSelectCountListener?.invoke(editSelectCount)
    }

    fun editSelectCountSub() {
        --editSelectCount
        editModelSelectCountListener?.invoke(editSelectCount)
    }

    fun handleRetry(fileName: String, showRetry: Boolean) {
        Log.e(
            logTag,
            "handleRetry[${Thread.currentThread()}] ---> fileName: $fileName, show: $showRetry"
        )
        // Only the first row with this file name is updated, whatever its MAC. The red point is
        // cleared only in memory here, not in the database.
        val recordIndex = data.indexOfFirst {
            fileName == it.message.recordFileName
        }
        if (recordIndex == -1) return
        data[recordIndex].showRetry = showRetry
        data[recordIndex].message.isNeedShowRedPoint = false
        notifyItemChanged(recordIndex)
    }

    /**
     * 隐藏红点
     */
    fun hideRedPoint(position: Int) {
        // 修改数据库中文件的阅读状态
        val recordDao = MyApp.getInst().recordDao
        // position must be valid now, because data[position] throws otherwise. The callback
        // indexes data again with the same position once the database update reports back.
        val fileName = data[position].message.recordFileName
        LaunchUtils.updateFileReadStatusInDb(
            recordDao, false, fileName, data[position].message.deviceMac
        ) {
            data[position].message.isNeedShowRedPoint = false
            notifyItemChanged(position)
        }
    }

    /**
     * Sets text, keywords, red point and duration first, then the status icon. The syncing case
     * returns early, which is safe only because the icon is the last thing set.
     */
    override fun convert(holder: BaseViewHolder, item: RecordItem) {
        val noteItem = item.pData
        val keywordList = noteItem?.keywordList

        // 录音名字等信息
        if (item.isRecording) {
            holder.setText(
                R.id.file_name, context.resources.getString(R.string.ai_chat_voice_status_recording)
            )
        } else {
            holder.setText(R.id.file_name, item.message.recordAliasName)
        }
        holder.setText(
            R.id.tv_item_create_time, TimeUtils.formatTimestamp(item.message.createTime)
        )
        holder.setText(
            R.id.tv_item_record_user_time,
            item.message.recordTime.toInt().millisecondToUiWithSemicolonFileList()
        )
        // The type label comes from the numeric recordType through FileTypeConvertUtils.
        val fileType = FileTypeConvertUtils.fileType2String(MyApp.getInst(), item.message.recordType)
        holder.setText(R.id.tv_item_record_type, fileType)

        // 关键词
        if (keywordList != null && keywordList.isNotEmpty()) {
            holder.setVisible(R.id.rv_key_point, true)
            setKeyPoint(holder.getView(R.id.rv_key_point), keywordList)
        } else {
            holder.setGone(R.id.rv_key_point, true)
        }

        // 红点
        holder.setVisible(R.id.iv_red_point, item.message.isNeedShowRedPoint)

        // 录音时长
        holder.setGone(R.id.tv_item_record_user_time, item.isRecording)

        val fileImg = holder.getView<ImageView>(R.id.file_image)
        // Clears any pending Glide load on a recycled view, so an earlier GIF cannot overwrite the
        // icon set below.
        GlideUtils.clear(fileImg)

        // On the transfer page, a file currently being pulled always shows the transferring icon,
        // even in edit mode. Outside edit mode, a waiting file shows the wait icon and any other
        // file shows the failed icon.
        if (transferPage) {
            if (isEditModel) {
                //传输中
                if (RecordDeviceFileHelper2.isCurrentProcessing(item.message.recordFileName)) {
                    fileImg.setImageResource(R.drawable.ic_dump_transffering)
                } else {
                    fileImg.setImageResource(
                        if (item.isSelect) R.drawable.ic_delete_selected else R.drawable.ic_delete_unselect
                    )
                }
            } else {
                //传输中
                if (RecordDeviceFileHelper2.isCurrentProcessing(item.message.recordFileName)) {
                    fileImg.setImageResource(R.drawable.ic_dump_transffering)
                } else if (RecordDeviceFileHelper2.isWaitProcessing(item.message.recordFileName)) {
                    fileImg.setImageResource(R.drawable.ic_dump_wait)
                } else {
                    fileImg.setImageResource(R.drawable.ic_dump_failed)
                    (holder.getView<View>(R.id.root)).setOnSafeClick {
                        // Reads the row at click time through layoutPosition instead of the item
                        // captured at bind time, because the list may have moved since then.
                        val current = data[holder.layoutPosition]
                        val currentName = current.message.recordFileName
                        if (!transferPage || isEditModel ||
                            RecordDeviceFileHelper2.isCurrentProcessing(currentName) ||
                            RecordDeviceFileHelper2.isWaitProcessing(currentName)
                        ) return@setOnSafeClick
                        //重新从设备拉取该文件
                        RecordDeviceFileHelper2.getFileData(PenFileBean(
                            current.message.recordFileName,
                            current.message.recordAliasName,
                            current.message.recordType,
                            current.message.seek.toInt(),
                            current.message.size.toInt(),
                            current.message.recordTime,
                            current.message.deviceMac
                        ), 0)
                        //隐藏红点并重置状态
                        data[holder.layoutPosition].message.isNeedShowRedPoint = false
                        // Clears the retry and recording flags and the red point in memory only,
                        // then rebinds the row.
                        data[holder.layoutPosition].isRecording = false
                        data[holder.layoutPosition].showRetry = false
                        notifyItemChanged(holder.layoutPosition)
                    }
                }
            }
        } else {
            if (item.isRecording) {
                GlideUtils.showGifImg(context, R.drawable.gif_file_recording, fileImg)
            } else {
                // 删除列表模式的图标
                if (isEditModel) {
                    fileImg.setImageResource(
                        if (item.isSelect) R.drawable.ic_delete_selected else R.drawable.ic_delete_unselect
                    )
                } else {
                    // Syncing states 1 and 2 take priority over the precisionTransferStatus icon.
                    if (item.isCloudSyncing == 1 || item.isCloudSyncing == 2) {
                        fileImg.setImageResource(R.drawable.ic_syncing)
                        return
                    }

                    // 录音文件是否总结成功的图标
                    val precisionTransferStatus = item.message.precisionTransferStatus
                    // Codes 1, 15 and 16 show the animated summary GIF and 20 shows the transfer
                    // icon. Every other code, including 17 and 40, shows the no-transfer icon.
                    when (precisionTransferStatus) {
                        1, 15, 16 -> {
                            // 加载gif
                            GlideUtils.showGifImg(context, R.drawable.gif_file_summary, fileImg)
                        }

                        20 -> {
                            fileImg.setImageResource(R.drawable.ic_file_transfer)
                        }

                        40 -> {
                            fileImg.setImageResource(R.drawable.ic_file_no_transfer)
                        }

                        17 -> {
                            fileImg.setImageResource(R.drawable.ic_file_no_transfer)
                        }

                        else -> {
                            fileImg.setImageResource(R.drawable.ic_file_no_transfer)
                        }
                    }
                }
            }
        }
    }

    /**
     * 将录音中的数据移动到列表首位
     */
    fun movePullingFileTop(mac: String, fileName: String) {
        // Matches on both MAC and file name. For example, a row at index 3 moves to 0 and rows 0
        // to 2 shift down by one.
        val fileIndex =
            data.indexOfFirst { it.message.deviceMac == mac && it.message.recordFileName == fileName }
        if (fileIndex == -1) return
        data.removeAt(fileIndex).also {
            data.add(0, it)
        }
        notifyItemMoved(fileIndex, 0)
    }

    /**
     * 将录音中的数据移回与创建时间匹配的位置
     */
    fun moveBackIndexByCreateTime(mac: String, fileName: String) {
        val pullingIndex =
            data.indexOfFirst { it.message.deviceMac == mac && it.message.recordFileName == fileName }
        if (pullingIndex == -1) return
        val record = data[pullingIndex]
        //从集合头部开始遍历，找到第一个比录音数据大的索引
        val valueIndex = data.indexOfFirst { it.message.createTime > record.message.createTime }
        // If no row is newer, or the record already sits before that row, the record stays where
        // it is.
        if (valueIndex == -1) return
        //将正在录音的数据移动到定位到该值的索引前一位
        if (pullingIndex > valueIndex) {
            data.removeAt(pullingIndex).also {
                data.add(valueIndex, it)
            }
            notifyItemMoved(pullingIndex, valueIndex)
        }
    }

    /**
     * Sets up the layout manager and the adapter once per nested list, so a recycled row reuses
     * them and only its keyword data changes on each bind.
     */
    private fun setKeyPoint(recyclerView: RecyclerView, data: List<String>) {
        if (data.isEmpty()) {
            return
        }
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        if (recyclerView.adapter == null) {
            recyclerView.adapter = KeywordSampleAdapter()
            recyclerView.itemAnimator = null
            recyclerView.setHasFixedSize(true)
        }
        // Lets the parent keep intercepting touches, and the nested list is disabled, so touches
        // on the keywords reach the outer row.
        recyclerView.parent.requestDisallowInterceptTouchEvent(false)
        val list = ArrayList(data)
        recyclerView.isEnabled = false
        (recyclerView.adapter as? KeywordSampleAdapter)?.apply {
            // The width is the screen width minus the dp_64 dimension, computed on first use and
            // then kept for the adapter's lifetime.
            if (itemMaxWidth == 0) {
                itemMaxWidth = WindowUtils.getScreenWidth(this@FileRecordAdapter.context) -
                        this@FileRecordAdapter.context.resources.getDimensionPixelSize(com.aldazo.lib_res.R.dimen.dp_64)
            }
            setSampleData(list, itemMaxWidth)
        } ?: return
    }

    fun refreshRecyclerSelectCount() {
        // Recounts from the isSelect flags, which fixes the count after bulk changes that bypass
        // the step methods.
        val newSelectCount = data.count { item -> item.isSelect }
        editSelectCount = newSelectCount
        editModelSelectCountListener?.invoke(newSelectCount)
    }

    /**
     * 刷新云同步状态，更新录音路径和录音id
     */
    fun refreshCloudSyncStateUi(uploadTask: SyncFileManger.UploadTask) {
        Log.e(
            logTag,
            "refreshCloudSyncStateUi[${Thread.currentThread()}] ---> uploadTask: ${
                GsonUtils.toJson(
                    uploadTask
                )
            }"
        )
        // Matches on file name only, so the first row with that name is updated whatever its MAC.
        // A null resultRecordingId becomes recordId 0.
        val fileIndex = data.indexOfFirst { it.message.recordFileName == uploadTask.fileName }
        if (fileIndex == -1) return
        data[fileIndex].isCloudSyncing = uploadTask.state
        data[fileIndex].message.recordPath = uploadTask.resultRecordPath
        data[fileIndex].message.recordId = uploadTask.resultRecordingId?.toLong() ?: 0L
        notifyItemChanged(fileIndex)
    }

    /**
     * 本地文件路径为空时，更新为传入的路径并刷新ui
     */
    fun refreshItemMessageLocalPath(fileName: String, path: String) {
        Log.e(
            logTag,
            "refreshItemMessageLocalPath[${Thread.currentThread()}] ---> fileName: $fileName / path: $path"
        )
        val fileIndex = data.indexOfFirst { it.message.recordFileName == fileName }
        if (fileIndex == -1) return
        // An existing local path is never overwritten; only an empty one is filled in.
        if (!(data[fileIndex].message.recordFilePath.isNullOrEmpty())) return
        data[fileIndex].message.recordFilePath = path

        notifyItemChanged(fileIndex)
    }

    /**
     * 当服务列表拉取后，先比对服务器数据和本地数据，如果存在则刷新当前项数据，如不存在，则添加到列表
     */
    fun refreshServerListMessageData(messages: ArrayList<RecordDBMessage>) {
        if (messages.isEmpty()) return
        for (i in 0 until messages.size) {
            // Matches on MAC and file name. A new server entry is added as a plain row with no
            // pData and sync state 0. A matched row gets the new message, but its pData and
            // signature are left as they were.
            val fileIndex =
                data.indexOfFirst { it.message.deviceMac == messages[i].deviceMac && it.message.recordFileName == messages[i].recordFileName }
            if (fileIndex == -1) {
                data.add(RecordItem(false, messages[i], null, false, false, 0))
            } else {
                data[fileIndex].message = messages[i]
            }
        }
        if (data.size > 1) {
            // Sorts newest first, so an added message with createTime 200 lands above an existing
            // row with 100.
            data.sortWith(CreateTimeDescComparator())
        }
        notifyDataSetChanged()
    }

    fun removeRecyclerWhenResumed(dataList: List<RecordDBMessage>?) {
        // Id equality is the only test, so a message with id 0 removes every row whose id is 0. A
        // null list still triggers a full refresh.
        dataList?.forEach { message ->
            data.removeIf { it.message.id == message.id }
        }

        notifyDataSetChanged()
    }

    /**
     * 通过文件名去掉配对的项
     */
    fun removeByFileName(fileName: String) {
        Log.e(logTag, "removeByFileName[${Thread.currentThread()}] ---> fileName: $fileName")
        // Removes only the first row with this name, whatever its MAC.
        val fileIndex = data.indexOfFirst { it.message.recordFileName == fileName }
        if (fileIndex == -1) return

        data.removeAt(fileIndex)
        notifyDataSetChanged()
    }

    /**
     * 按文件名将列表中的数据替换为传入的数据
     */
    fun updateAllMessage(list: List<RecordDBMessage>) {
        Log.e(logTag, "updateAllMessage[${Thread.currentThread()}] ---> list.size: ${list.size}")
        if (list.isEmpty()) return
        for (i in 0 until data.size) {
            // Each row takes the first incoming message with the same file name; rows with no
            // match, and all pData values, stay untouched.
            val message = list.firstOrNull { it.recordFileName == data[i].message.recordFileName }
            if (message != null) {
                data[i].message = message
            }
        }
        notifyDataSetChanged()
    }

    /**
     * 更新别名
     */
    fun updateItemAliasName(fileName: String, aliasName: String) {
        Log.e(
            logTag,
            "updateItemAliasName[${Thread.currentThread()}] ---> fileName: $fileName, aliasName: $aliasName"
        )
        val fileIndex = data.indexOfFirst { it.message.recordFileName == fileName }
        if (fileIndex == -1) return
        data[fileIndex].message.recordAliasName = aliasName
        notifyItemChanged(fileIndex)
    }

    fun updateKeywordList(
        fileName: String?,
        deviceMac: String?,
        recordId: Long,
        keywords: List<String>
    ) {
        // Finds the row with isSameRecord, so a positive recordId can match even when the file
        // name differs.
        val itemIndex = data.indexOfFirst {
            it.isSameRecord(fileName, deviceMac, recordId)
        }
        if (itemIndex < 0) return

        data[itemIndex].applyKeywordList(keywords)
        notifyItemChanged(itemIndex)
    }

    fun submitRecordList(newList: List<RecordItem>?) {
        // A null list counts as empty. The copy means that later changes to the caller's list do
        // not change the adapter's data.
        val targetList = (newList ?: emptyList()).toMutableList()
        // When the list is empty, there is nothing to diff, so the new list is installed directly
        // with fresh signatures.
        if (data.isEmpty()) {
            targetList.forEach { it.refreshContentSignature() }
            setNewInstance(targetList)
            return
        }

        // 按条目标识和内容签名计算差异并局部刷新
        val oldList = data.toList()
        // Old signatures come from the cache and new ones are built fresh, so an instance edited
        // in place and passed back still shows up as changed. If two items share an identity,
        // associate keeps the last one's signature.
        val oldSignatureMap = oldList.associate { item ->
            item.itemIdentity() to item.contentSignature
        }
        val newSignatureMap = targetList.associate { item ->
            item.itemIdentity() to item.buildContentSignature()
        }

        val diffResult = DiffUtil.calculateDiff(
            RecordDiffCallback(
                oldList = oldList,
                newList = targetList,
                oldSignatures = oldSignatureMap,
                newSignatures = newSignatureMap,
            )
        )

        // The backing data is replaced before dispatching, so rebinds triggered by the diff read
        // the new items.
        data.clear()
        data.addAll(targetList)
        // Stores the signatures that were just compared, so the next submit diffs against what is
        // now on screen.
        data.forEach { item ->
            item.contentSignature = newSignatureMap[item.itemIdentity()].orEmpty()
        }
        diffResult.dispatchUpdatesTo(this)
    }

    private class CreateTimeDescComparator : Comparator<RecordItem> {
        override fun compare(o1: RecordItem, o2: RecordItem): Int {
            // Compares o2 against o1, which sorts larger createTime values first.
            return compareValues(o2.message.createTime, o1.message.createTime)
        }
    }

    /**
     * Pairs rows by itemIdentity and compares contents only through the precomputed signature
     * maps, not through the live items.
     */
    private class RecordDiffCallback(
        private val oldList: List<RecordItem>,
        private val newList: List<RecordItem>,
        private val oldSignatures: Map<String, String>,
        private val newSignatures: Map<String, String>,
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].itemIdentity() == newList[newItemPosition].itemIdentity()
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldIdentity = oldList[oldItemPosition].itemIdentity()
            val newIdentity = newList[newItemPosition].itemIdentity()
            return oldSignatures[oldIdentity] == newSignatures[newIdentity]
        }
    }

    /**
     * Shows as many keywords as fit one line, estimating each keyword's width from its character
     * count.
     */
    class KeywordSampleAdapter :
        BaseBindingAdapter<CommonTextBinding, String>() {
        private var lastSampleKey = ""

        override fun convertWithBinding(
            holder: BindingViewHolder<CommonTextBinding>,
            binding: CommonTextBinding,
            item: String
        ) {
            binding.root.text = item
        }

        fun setSampleData(dataList: ArrayList<String>, maxWidth: Int) {
            // Skips the rebuild when both the keywords and the width are unchanged since the last
            // call.
            val key = dataList.joinToString("|") + "#" + maxWidth
            if (key == lastSampleKey) {
                return
            }

            val sampleList: ArrayList<String> = ArrayList()
            val paddingPx = context.resources.getDimensionPixelSize(com.aldazo.lib_res.R.dimen.dp_24)
            val spPx = context.resources.getDimensionPixelSize(com.aldazo.lib_res.R.dimen.sp_10)
            var currentWidth = 0
            dataList.forEach { item ->
                currentWidth += item.length * spPx + paddingPx
                if (currentWidth >= maxWidth) {
                    return@forEach
                }
                sampleList.add(item)
            }
            lastSampleKey = key
            setNewInstance(sampleList)
        }
    }

}
