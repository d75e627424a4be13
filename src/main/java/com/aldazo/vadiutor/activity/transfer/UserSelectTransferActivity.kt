/*
 * Lists the record pen files waiting to be transferred. The user can select files and delete them
 * from the device, or start the transfer over Bluetooth or Wi-Fi. initView sets the bottom bar and
 * listeners, then loads the pending list from RecordDeviceFileHelper2 into the view model, whose
 * handleList LiveData rebuilds the adapter. Selection flags and the select count live in the
 * adapter, and the edit flag is mirrored into the view model. While a file sync is running,
 * editing and item clicks are refused with a toast and only the interrupt bar is shown.
 */
package com.aldazo.vadiutor.activity.transfer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2
import com.aldazo.vadiutor.fragment.RecordPenBaseActivity
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.setOnSafeClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityUserSelectTransferBinding
import unnamed.EventBus
import unnamed.RecordPenCallback
import unnamed.UserSelectTransferViewModel

class UserSelectTransferActivity :
    RecordPenBaseActivity<ActivityUserSelectTransferBinding>() {
    companion object {

        /**
         * Starts the screen with no extras, because the file list is read from
         * RecordDeviceFileHelper2's shared state rather than from the intent.
         */
        fun start(context: Context) {
            val intent = Intent(context, UserSelectTransferActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val mTag = "UserSelectTransferActivity"
    private val viewModelDelegate by viewModels<UserSelectTransferViewModel>()
    private val fileAdapterDelegate by lazy {
        UserSelectTransferAdapter()
    }

    /**
     * 获取传输数据
     * @param bean PenFileBean
     * @return TransferItem
     */
    private fun generateTransferData(bean: PenFileBean): UserSelectTransferAdapter.TransferItem {
        // Each refresh creates new items with fixed values 0 and false, so state held by the
        // previous items is not carried over.
        return UserSelectTransferAdapter.TransferItem(bean, 0, false)
    }

    private fun getData() {
        // The label first shows the helper's initial count, and the handleList observer later
        // overwrites it with the size of the list that arrives.
        binding.tvTransferCount.text = RecordDeviceFileHelper2.getInitHandleListCount().toString()
        val handleList = RecordDeviceFileHelper2.getHandleList()
        viewModelDelegate.initHandleList(handleList)

        // When a sync is running, this replaces the default bottom bar set in initView with the
        // interrupt bar alone. INVISIBLE hides the edit icon but keeps its layout space.
        if (RecordDeviceFileHelper2.isNotRunning().not()) {
            binding.ivEdit.visibility = View.INVISIBLE
            refreshBottomLayoutUi(false, false, true)
        }
    }

    private fun initObs() {
        viewModelDelegate.editState.observe(this) {

        }

        // Null emissions are ignored, so the list and count keep their last values.
        viewModelDelegate.handleList.observe(this) { list ->
            if (list == null) return@observe
            binding.tvTransferCount.text = list.size.toString()
            initRecyclerView(list)
        }
    }

    /**
     * 初始化RecyclerView
     * @param list ArrayList<PenFileBean>
     */
    private fun initRecyclerView(list: ArrayList<PenFileBean>) {
        // These guards let initRecyclerView run on every emission while attaching the layout
        // manager and listeners only once.
        if (binding.rvWaitTransfer.layoutManager == null)
            binding.rvWaitTransfer.layoutManager = LinearLayoutManager(this@UserSelectTransferActivity)
        if (binding.rvWaitTransfer.adapter == null) {
            fileAdapterDelegate.editModelSelectCountListener = {
                fileAdapterDelegate.isEditModel()
            }

            // A long press is refused during a sync and ignored in edit mode. Otherwise it enters
            // edit mode with the pressed row. setFileEditModel resets the count to 0, so the add
            // after it leaves the count at 1 for that row.
            fileAdapterDelegate.setOnItemLongClickListener { _, _, position ->
                if (RecordDeviceFileHelper2.isNotRunning().not()) {
                    ToastUtil.showToastShort(resources.getString(R.string.device_tip_file_sync))
                    return@setOnItemLongClickListener true
                }

                if (fileAdapterDelegate.isEditModel()) {
                    return@setOnItemLongClickListener true
                }
                setFileEditModel(true, position)
                viewModelDelegate.refreshEditState(true, binding)
                fileAdapterDelegate.editSelectCountAdd()
                return@setOnItemLongClickListener true
            }

            // Outside edit mode a tap does nothing. Inside it, the row's flag flips and the count
            // follows: with 2 selected, selecting a third gives 3 and clearing one gives 1.
            fileAdapterDelegate.setOnItemClickListener { _, _, position ->
                if (RecordDeviceFileHelper2.isNotRunning().not()) {
                    ToastUtil.showToastShort(resources.getString(R.string.device_tip_file_sync))
                    return@setOnItemClickListener
                }
                if (fileAdapterDelegate.isEditModel()) {
                    val isSelect = fileAdapterDelegate.data[position].isSelect().not()
                    fileAdapterDelegate.data[position].setSelect(isSelect)
                    fileAdapterDelegate.notifyItemChanged(position)
                    if (isSelect) {
                        fileAdapterDelegate.editSelectCountAdd()
                    } else {
                        fileAdapterDelegate.editSelectCountSub()
                    }
                }
            }

            binding.rvWaitTransfer.adapter = fileAdapterDelegate
        }

        // Each bean is wrapped in order, and setNewInstance replaces the adapter data as a whole.
        val newList = mutableListOf<UserSelectTransferAdapter.TransferItem>()
        list.forEach { x ->
            newList.add(generateTransferData(x))
        }
        fileAdapterDelegate.setNewInstance(newList)
    }

    /**
     * 循环删除设备文件
     * @param list MutableList<PenFileBean>
     * @param count Int
     * @param callback Function3<Int, Boolean, Boolean, Unit>
     */
    private fun loopDeleteDeviceFile(
        list: MutableList<PenFileBean>,
        count: Int,
        callback: (Int, Boolean, Boolean) -> Unit,
    ) {
        // An empty list reports end at once without success, with count unchanged.
        if (list.isEmpty()) {
            callback(count, false, true)
            return
        }
        // This consumes the caller's list from the front, so count is the file's position in the
        // original order. For three files the callbacks arrive as indexes 0, 1, 2, and only the
        // last has end true.
        val curr = list.removeAt(0)
        RecordPenManager.deleteFile(curr, object : RecordPenCallback {
            override fun onSuccess(mac: String, cmdId: String, bean: PenBean) {
                // The end flag is true exactly when this was the last file, because the list was
                // shortened before the call.
                callback(count, true, list.isEmpty())
                // The last file already reported the end, so stop here
                if (list.isNotEmpty()) {
                    loopDeleteDeviceFile(list, count + 1, callback)
                }
            }

            // A failed deletion still moves on to the next file, so one error does not stop the
            // batch.
            override fun onError(mac: String, cmdId: String, errCode: Int, errMsg: String) {
                callback(count, false, list.isEmpty())
                if (list.isNotEmpty()) {
                    loopDeleteDeviceFile(list, count + 1, callback)
                }
            }
        })
    }

    /**
     * The three flags each show or hide one bottom layout independently. The Wi-Fi button is only
     * recomputed when the selection layout is shown, and it needs both a live connection and Wi-Fi
     * support.
     */
    private fun refreshBottomLayoutUi(isSelectFile: Boolean, isEditModel: Boolean, isInterrupt: Boolean) {
        binding.layoutSelectTransfer.visibility = if (isSelectFile) View.VISIBLE else View.GONE
        binding.layoutEdit.visibility = if (isEditModel) View.VISIBLE else View.GONE
        binding.layoutInterrupt.visibility = if (isInterrupt) View.VISIBLE else View.GONE

        if (isSelectFile) {
            binding.tvWifi.visibility =
                if (RecordPenManager.inst.isConnected() && RecordPenManager.isSupportWifi()) View.VISIBLE else View.GONE
        }
    }

    private fun setListener() {
        binding.ivBack.setOnSafeClick {
            getFileListFinish()
        }

        // Shows the dialog and asks the manager to pause. Closing then waits for the
        // stop-file-data command handled in onDevDataCallback.
        binding.layoutInterrupt.setOnSafeClick {
            showDialog()
            RecordPenManager.pauseFileListData("传输页面手动点击中断")
        }

        // Same guards as a long press, but edit mode starts with no row preselected (index -1).
        binding.ivEdit.setOnSafeClick {
            if (RecordDeviceFileHelper2.isNotRunning().not()) {
                ToastUtil.showToastShort(resources.getString(R.string.device_tip_file_sync))
                return@setOnSafeClick
            }

            if (fileAdapterDelegate.isEditModel()) {
                return@setOnSafeClick
            }
            setFileEditModel(true)
            viewModelDelegate.refreshEditState(true, binding)
        }

        binding.tvCompleted.setOnSafeClick {
            setFileEditModel(false)
            viewModelDelegate.refreshEditState(false, binding)
        }

        // The count is reset and then incremented once per row, so it ends equal to the data size,
        // for example 5 for 5 rows.
        binding.bbiSelectAll.setOnSafeClick {
            fileAdapterDelegate.editSelectCountReset()
            for (i in 0 until fileAdapterDelegate.data.size) {
                fileAdapterDelegate.data[i].setSelect(true)
                fileAdapterDelegate.editSelectCountAdd()
            }
            fileAdapterDelegate.notifyDataSetChanged()
        }

        // Collects the selected rows. An empty selection closes the dialog at once and sends
        // nothing to the device.
        binding.bbiDelete.setOnSafeClick {
            showDialog()
            val deleteList = ArrayList<PenFileBean>()
            val data = fileAdapterDelegate.data
            val filterData = data.filter { x ->
                x.isSelect()
            }
            // copyList keeps selection order, so the callback index i names the file just handled.
            // Removal matches by fileName, which also drops any other row with the same name.
            val copyList = filterData.map { x -> x.bean }
            deleteList.addAll(copyList)
            if (deleteList.isEmpty()) {
                dismissDialog()
                return@setOnSafeClick
            }

            loopDeleteDeviceFile(deleteList, 0) { i, b, end ->
                CoroutineScope(Dispatchers.Main).launch {
                    if (b) {
                        fileAdapterDelegate.data.removeIf { x ->
                            x.bean.fileName == copyList[i].fileName
                        }
                    } else {
                        ToastUtil.showToastShort(resources.getString(R.string.str_reycler_del_err))
                    }

                    if (end) {
                        fileAdapterDelegate.notifyDataSetChanged()
                        dismissDialog()
                    }
                }
            }
        }

        binding.tvBle.setOnSafeClick {
            // Both transfer buttons first check free storage against the total size of the pending
            // list. Bluetooth resumes the helper here, while Wi-Fi is started by broadcasting an
            // event, and then the screen closes.
            if (checkStorageSpace(RecordDeviceFileHelper2.getHandleListFileSize()).not()) {
                return@setOnSafeClick
            }
            RecordDeviceFileHelper2.resumeFileData()
            finish()
        }

        binding.tvWifi.setOnSafeClick {
            if (checkStorageSpace(RecordDeviceFileHelper2.getHandleListFileSize()).not()) {
                return@setOnSafeClick
            }
            EventBus.sendMessage("EVENT_TRANSFER_START_WIFI", true)
            finish()
        }
    }

    override fun finish() {
        super.finish()
    }

    override fun initView() {
        super.initView()
        // Listeners and observers are set up before getData, so the observer receives the list
        // that initHandleList delivers. getData runs last so a running sync can override the
        // default bottom bar.
        refreshBottomLayoutUi(true, false, false)
        setListener()
        initObs()
        getData()
    }

    /**
     * Back is routed through getFileListFinish. super is deliberately not called, so the screen
     * stays open until that flow calls finish.
     */
    @SuppressLint("MissingSuperCall")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        getFileListFinish()
    }

    override fun onDevConnectionStateChange(state: Int, errorCode: Int?, errorMsg: String?) {
        // State -1 is handled as a disconnect: a toast is shown and the screen closes. Other
        // states are ignored.
        if (state == -1) {
            ToastUtil.showToastShort(resources.getString(R.string.string_device_disconnected))
            finish()
        }
    }

    override fun onDevDataCallback(
        type: Int,
        cmdKey: String?,
        bean: PenBean?,
        errorCode: Int?,
        errorMsg: String?,
    ) {
        // When the device confirms the stop, the helper's state is released. After a 200 ms wait,
        // getFileListFinish runs on the main thread.
        when (cmdKey) {
            "RECORD_PEN_SET_STOP_FILE_DATA" -> {
                RecordDeviceFileHelper2.releaseAll()
                CoroutineScope(Dispatchers.IO).launch {
                    delay(200)
                    withContext(Dispatchers.Main) {
                        getFileListFinish()
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Swaps the bottom bar between the edit and selection layouts and passes index to the adapter,
     * -1 when no row is preselected. It then resets the select count, syncs the view model and
     * redraws every row. Callers that preselect a row must add to the count afterwards.
     */
    fun setFileEditModel(isEditModel: Boolean, index: Int = -1) {
        if (isEditModel) {
            refreshBottomLayoutUi(false, true, false)
        } else {
            refreshBottomLayoutUi(true, false, false)
        }
        fileAdapterDelegate.setEditModel(isEditModel, index)
        fileAdapterDelegate.editSelectCountReset()
        viewModelDelegate.changeEditState(isEditModel)
        fileAdapterDelegate.notifyDataSetChanged()
    }

    /**
     * When no transfer is running, the device file list is fetched again and the screen closes
     * once that reports back, whether it succeeds or fails. During a transfer it closes at once.
     */
    fun getFileListFinish() {
        if (RecordDeviceFileHelper2.isNotRunning()) {
            showDialog()
            RecordPenManager.getFileList(object : RecordPenCallback {
                override fun onSuccess(mac: String, cmdId: String, bean: PenBean) {
                    dismissDialog()
                    finish()
                }

                override fun onError(mac: String, cmdId: String, errCode: Int, errMsg: String) {
                    dismissDialog()
                    finish()
                }
            })
        } else {
            finish()
        }
    }
    override fun isInitStorageSpaceTipDialog(): Boolean {
        return true
    }

    override fun getViewBinding(): ActivityUserSelectTransferBinding {
        return ActivityUserSelectTransferBinding.inflate(layoutInflater)
    }
}
