/*
 * Backs a list of recording rows, each a database record paired with an adapter-only selection
 * flag, and draws the name, creation time, duration, type and a selection mask. A shared
 * isSelecting switch and the per-row flags drive selection mode; the refresh methods change them
 * and redraw. handleSelectedItem takes the selected rows out of the list at once and ends
 * selection mode. When deleting, it queues re-downloads for records whose local file is missing or
 * empty and deletes server-known records through deleteServerData before local cleanup; otherwise
 * it restores records locally. Its callback reports the outcome.
 */
package com.aldazo.vadiutor.fragment.recycl.adapter

import android.util.Log
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.fragment.sync.SyncFileManger
import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import com.aldazo.vadiutor.utils.LaunchUtils
import com.aldazo.vadiutor.utils.TimeUtils
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.millisecondToUiWithSemicolon
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import unnamed.ApiConfig
import unnamed.ApiProvider
import unnamed.AppLog
import unnamed.BaseResponse
import unnamed.EventBus
import unnamed.ResponseObserver

class FileRecyclerAdapter :
    BaseQuickAdapter<FileRecyclerAdapter.Data, BaseViewHolder>(R.layout.item_file_recycler) {

    private final val TAG: String = "FileRecyclerAdapter"

    var isSelecting = false

    override fun convert(holder: BaseViewHolder, item: Data) {
        item.message.run {
            holder.setText(R.id.file_name, recordAliasName)
            holder.setText(R.id.tv_item_create_time, TimeUtils.formatTimestamp(createTime))
            holder.setText(R.id.tv_item_record_user_time, recordTime.toInt().millisecondToUiWithSemicolon())
            // Type 0 shows the call label and 1 the note label; every other value, negative ones
            // included, falls to the app label.
            holder.setText(R.id.tv_item_record_type, when (recordType) {
                0 -> R.string.device_call
                1 -> R.string.device_note
                else -> R.string.device_app
            })
            holder.setImageResource(R.id.file_image, R.drawable.ic_recycler_audio)

            // The mask and check icon appear only in selection mode, so a row's isSelected flag is
            // visible only while isSelecting is true.
            holder.setVisible(R.id.view_select_mask, isSelecting)
            holder.setVisible(R.id.iv_select, isSelecting)
            holder.setImageResource(R.id.iv_select, if (item.isSelected) R.drawable.ic_delete_selected else R.drawable.ic_delete_unselect)
        }
    }

    /**
     * The selection flag lives only in this wrapper and is never written to the database record.
     */
    class Data(
        var message: RecordDBMessage,
        var isSelected: Boolean = false
    )

    /**
     * Does nothing outside selection mode; pos must be a valid index into data.
     */
    fun refreshItemSelected(pos: Int) {
        if (!isSelecting) return
        data[pos].isSelected = !data[pos].isSelected
        notifyItemChanged(pos)
    }

    /**
     * A negative pos, such as -1, only switches the mode. Leaving selection mode clears every
     * flag, including the one just set for pos. The full redraw is needed because the mask
     * visibility changes on every row.
     */
    fun refreshSelectingState(pos: Int, select: Boolean, selecting: Boolean) {
        if (pos >= 0) data[pos].isSelected = select
        this.isSelecting = selecting
        if (!selecting) data.forEach { it.isSelected = false }
        notifyDataSetChanged()
    }

    fun clear() {
        Log.e(TAG, "clear ---> ");
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * ids is passed as given, a comma-joined list such as "12,40". The callback runs on the main
     * thread and gets true only for a non-null response that reports success; a failed request, a
     * null body or an unsuccessful code all give false.
     */
    fun deleteServerData(ids: String, callback: (Boolean) -> Unit) {
        val requestIds = Ids(ids)
        ApiProvider.getApiService().deleteRecords(requestIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<Boolean>("", false, false) {
                override fun onCompleted() {

                }

                override fun onDisposable(d: Disposable) {
                }

                override fun onFail(e: ExceptionHandle.ResponseThrowable) {
                    AppLog.dOnlyEvent("appName = MindRec reqHost=${ApiConfig.BASE_API} " +
                            "reqUrl =ai/recording/recycle/delete reqProtol = https  " +
                            "resCode=${e.code} resMsg=${e.message}")
                    callback(false)
                }

                override fun onSuccess(
                    result: BaseResponse<Boolean>?,
                    isDataFromCache: Boolean
                ) {
                    AppLog.dOnlyEvent("appName = MindRec reqHost=${ApiConfig.BASE_API} " +
                            "reqUrl =ai/recording/recycle/delete reqProtol = https  " +
                            "resCode=${result?.code} resMsg=${result?.msg}")
                    if (result != null && result.isSuccess()) callback(true)
                    else callback(false)
                }
            })
    }

    fun getSelectedItems(): List<Data>{
        return data.filter { it.isSelected }
    }

    /**
     * The callback receives whether every row was selected, the remaining row count, the removed
     * records and the delete flag. With nothing selected it returns early without calling back.
     */
    fun handleSelectedItem(delete: Boolean, callback: (Boolean, Int, ArrayList<RecordDBMessage>, Boolean) -> Unit) {
        val selectedItem: ArrayList<RecordDBMessage> = arrayListOf()
        selectedItem.addAll(data.filter { it.isSelected }.map { it.message })
        if (selectedItem.isEmpty()) return
        // With 5 rows and 2 selected, allSelected is false and restSize later becomes 3.
        val allSelected = selectedItem.size == data.size
        // This snapshot is taken before removal so a failed server delete can put the rows back.
        val allRows = data.toList()
        // Rows leave the list and selection mode ends before any async work; the screen is redrawn
        // only in the later callbacks.
        data.removeIf { it.isSelected }
        isSelecting = false
        data.forEach {it.isSelected = false}
        val restSize = data.size

        if (delete) {
            // 不能实时上传的任务，需要单次下载的文件。
            selectedItem.forEach{
                SyncFileManger.removeUploadTalk(it.recordFileName, it.deviceMac)
                // Records with a negative id are still dropped from the upload queue, but the
                // re-download check skips them.
                if (it.id < 0) return@forEach
                // 文件不存在或者文件为空，需要重新下载
                if (it.recordFilePath.isNullOrEmpty()
                    || it.recordFilePath.isNullOrEmpty()
                    || File(it.recordFilePath).length() <= 0) {
                    // The record's millisecond duration is passed as whole seconds.
                    RecordDeviceFileHelper2.getFileData(PenFileBean(
                        it.recordFileName,
                        it.recordAliasName,
                        it.recordType,
                        it.seek.toInt(),
                        it.size.toInt(),
                        it.recordTime / 1000,
                        it.deviceMac
                    ), 0)
                }
            }
            // 已经选择的文件，根据id从数据库中进行再次查询，获取当前的服务端的id
            SyncFileManger.addDownloadTaskWhenResumed(selectedItem.toList())
            val dao = MyApp.getInst().recordDao
            // Reloads the selected records from the database by local id to get their current
            // server ids.
            LaunchUtils.getFileListInDbByIds(dao, selectedItem.map { it.id }) {
                // An empty or null lookup ends here without calling back, so the removed rows stay
                // out of the list.
                if (it.isNullOrEmpty()) return@getFileListInDbByIds
                // Only positive server ids count as server-known, for example ids 12 and 40 give
                // "12,40".
                val ids = it.filter { bean -> bean.recordId > 0 }.map { bean -> bean.recordId }.joinToString(",")
                // With no server-known records, the server call is skipped and the database lookup
                // result is handled locally.
                if (ids.isEmpty()) LaunchUtils.handleFileWithRecycler(true, it, MyApp.getInst().recordDao) {
                    notifyDataSetChanged()
                    callback.invoke(allSelected, restSize, selectedItem, true) // 更新混合列表
                }
                else deleteServerData(ids) success@ { success ->
                    // 调用服务端接口，只有成功之后才能更新
                    if (!success) {
                        // If the server call fails, handleFileWithRecycler is not called. The
                        // removed rows are put back unselected so the list matches the kept
                        // records, and the callback gets false with the restored row count.
                        data.clear()
                        data.addAll(allRows)
                        data.forEach { row -> row.isSelected = false }
                        notifyDataSetChanged()
                        callback.invoke(false, data.size, selectedItem, true)
                        ToastUtil.showToastShort(context.resources.getString(R.string.net_no_network_exception))
                        return@success
                    }
                    // Local handling runs only after the server confirms, and it gets a copy of
                    // the selected records.
                    LaunchUtils.handleFileWithRecycler(true, arrayListOf<RecordDBMessage>().apply {
                        addAll(selectedItem)
                    }, MyApp.getInst().recordDao) {
                        notifyDataSetChanged()
                        callback.invoke(allSelected, restSize, selectedItem, true) // 更新混合列表
                    }
                }
            }
        } else {
            // 恢复本地文件
            val dao = MyApp.getInst().recordDao
            // Restoring needs no server call, so the records go straight to local handling.
            LaunchUtils.handleFileWithRecycler(false, arrayListOf<RecordDBMessage>().apply { addAll(selectedItem) }, dao) {
                notifyDataSetChanged()
                // Posts a file event with type 3 and empty strings after the restore.
                EventBus.sendFileValue(EventBus.FileEvent(3, "", ""))
                callback.invoke(allSelected, restSize, selectedItem, false) // 更新混合列表
            }
        }
    }
}
