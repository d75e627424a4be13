/*
 * Shows one of four recording-pen device screens: file list, formatting, version info or factory
 * reset. The screen is picked by a state string passed to start(), and initView sends it to the
 * matching setup method. Each setup method shows its layout group and wires its buttons. Device
 * commands go through RecordPenManager, and their results come back through callbacks. Formatting
 * and factory reset both ask for confirmation in a TipDialog first; formatting also fetches the
 * device file list into fileNames and sends a delete event for each name before asking.
 */
package com.aldazo.vadiutor.activity.device

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileListBean
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2
import com.aldazo.vadiutor.fragment.RecordPenBaseActivity
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.mbToG
import com.aldazo.vadiutor.utils.setOnSafeClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.DeviceDetailsBinding2 as DeviceDetailsBinding
import unnamed.EventBus
import unnamed.RecordPenCallback as PenCallback
import unnamed.TipDialog
import unnamed.fileNameToFile

class DeviceDetailItemActivity : RecordPenBaseActivity<DeviceDetailsBinding>() {

    /**
     * Filled by checkFilesComplete from the device's file list and read by deleteUnCompleteFiles;
     * it is cleared at the start of each check so names from an earlier request do not carry over.
     */
    private val fileNames = arrayListOf<String>()

    /**
     * Stays null unless the file-list screen is set up, so the safe call in the getFileList
     * callback does nothing on the other screens.
     */
    private var fileListAdapter: FileListAdapter? = null

    override fun getViewBinding(): DeviceDetailsBinding {
        return DeviceDetailsBinding.inflate(layoutInflater)
    }

    override fun onDevConnectionStateChange(state: Int, errorCode: Int?, errorMsg: String?) {

    }

    override fun onDevDataCallback(
        type: Int,
        cmdKey: String?,
        bean: PenBean?,
        errorCode: Int?,
        errorMsg: String?
    ) {
    }

    companion object {
        const val STATE_KEY = "TAG_STATE"
        const val TAG_FILE_LIST = "TAG_FILE_LIST"
        const val DEVICE_FILE_LIST = "DEVICE_FILE_LIST"
        const val TAG_VERSION = "TAG_VERSION"
        const val TAG_FACTORY_RESET = "TAG_FACTORY_RESET"
        const val TAG_DEVICE_FORMATTING = "TAG_DEVICE_FORMATTING"

        @JvmStatic
        fun start(context: Context, state: String, list: ArrayList<String>? = null) {
            val intent = Intent(context, DeviceDetailItemActivity::class.java)
            intent.putExtra(STATE_KEY, state)
            list?.let {
                intent.putStringArrayListExtra(DEVICE_FILE_LIST, it)
            }
            context.startActivity(intent)
        }
    }

    lateinit var tipDialog: TipDialog

    override fun initView() {
        super.initView()
        // A missing or unknown state string matches no branch, so no screen-specific setup runs.
        when (intent.getStringExtra(STATE_KEY)) {
            TAG_FILE_LIST -> {
                initFileList()
            }

            TAG_DEVICE_FORMATTING -> {
                initDeviceFormatting()
            }

            TAG_VERSION -> {
                initVersion()
            }

            TAG_FACTORY_RESET -> {
                initFactoryReset()
            }
        }
    }

    private fun initFactoryReset() {
        binding.titleBar.setTitle(getString(R.string.device_factory_reset))
        binding.llFactoryReset.isVisible = true
        // Factory reset runs only after the user confirms; the progress dialog shown here is
        // closed by FactoryResetCallback on either success or error for the reset command.
        binding.btnFactoryReset.setOnSafeClick {
            showTipDialog(
                getString(R.string.device_tip_factory_reset)
            ) {
                showDialog()
                RecordPenManager.setFactoryReset(
                    FactoryResetCallback(
                        this@DeviceDetailItemActivity
                    )
                )
            }
        }
    }

    private fun initVersion() {
        binding.titleBar.setTitle(getString(R.string.device_tip_about))
        binding.llAbout.isVisible = true

        // The version text is a fixed string literal here, and the update tip and button are
        // hidden.
        binding.tvVersion.text = getString(R.string.device_detail_version, "2.2.1-c")
        binding.tvVersionTip.isVisible = false
        binding.btnUpdate.isVisible = false
    }

    private fun initFileList() {
        binding.groupFileList.visibility = View.VISIBLE
        binding.root.setBackgroundColor(getColor(R.color.app_background_color))
        binding.titleBar.setTitle(getString(R.string.device_title_file_list))
        binding.rvDeviceFileList.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        fileListAdapter = FileListAdapter().apply {
            // Returning true consumes long presses, so they trigger no further handling.
            setOnItemLongClickListener { _, _, _ -> true }
        }
        binding.rvDeviceFileList.adapter = fileListAdapter

        // curCap is treated as the remaining space and totalCap as the total, both in MB for
        // mbToG. The bar shows used space: total 1000 and remaining 250 give progress 750 of max
        // 1000. totalCap is assumed present whenever curCap is.
        val remaining = RecordPenManager.deviceInfoBean?.curCap
        val total = RecordPenManager.deviceInfoBean?.totalCap
        remaining?.let {
            binding.pbStorage.max = total!!
            binding.pbStorage.progress = total - it
            binding.tvStorageDesc2.text = String.format(
                "%s of %s remain.",
                it.mbToG(),
                total.mbToG()
            )
        }
        getFileList {
            // The list callback can arrive off the main thread, so the adapter update is posted to
            // Main.
            CoroutineScope(Dispatchers.Main).launch {
                fileListAdapter?.setNewInstance(it)
            }
        }
    }

    private fun initDeviceFormatting() {
        binding.titleBar.setTitle(getString(R.string.device_device_formatting))
        binding.llDeviceFormatting.visibility = View.VISIBLE
        binding.btnDeviceFormatting.setOnSafeClick {

            // Ongoing file data is stopped and the helper is released before the file check and
            // format request begin.
            RecordPenManager.stopFileData()
            RecordDeviceFileHelper2.releaseAll()

            // Passing true also queues delete events for every listed file. completed is true only
            // when the device reported no files, and that case selects the formatting3 tip instead
            // of formatting2.
            checkFilesComplete(true) { completed ->
                val tips = getString(
                    if (completed) {
                        R.string.device_tip_formatting3
                    } else {
                        R.string.device_tip_formatting2
                    }
                )
                showTipDialog(
                    tips
                ) {
                    showDialog()
                    // The listener is registered before setDeviceFormat is sent, so the reply
                    // cannot arrive before anything is listening.
                    RecordPenManager.registerDeviceFormatListener { cmdId, penBean ->
                        if ("RECORD_PEN_SET_DEVICE_FORMAT" == cmdId) {
                            lifecycleScope.launch {
                                // Runs in lifecycleScope, so if the activity is destroyed during
                                // the 5-second wait, the toast, dialog dismissal and device-info
                                // refresh are all skipped.
                                delay(5000)
                                withContext(Dispatchers.Main) {
                                    ToastUtil.showToastShort(R.string.device_device_formatting_success)
                                    dismissDialog()
                                }
                                RecordPenManager.getDeviceInfo(null)
                            }
                        }
                        // The listener removes itself after its first callback whatever the cmdId.
                        // A reply with a different cmdId therefore unregisters it without
                        // dismissing the progress dialog.
                        RecordPenManager.unregisterDeviceFormatListener()
                    }
                    RecordPenManager.setDeviceFormat(null)
                }
            }
        }
    }

    private fun showTipDialog(
        tip: String,
        callback: () -> Unit
    ) {
        // Each call builds a new dialog and replaces the field; callback runs only when the dialog
        // reports true.
        tipDialog = TipDialog.getInstance(
            this,
            tip
        ) {
            if (it) {
                callback()
            }
        }
        if (!tipDialog.isShowing) {
            tipDialog.show()
        }
    }

    /**
     * Each name is asserted non-null as it is collected. The result is delivered on Main as
     * fileNames.isEmpty(), so true means the device listed no files.
     */
    private fun checkFilesComplete(isDelete: Boolean, callback: (Boolean) -> Unit) {
        fileNames.clear()
        RecordPenManager.getFileList(object : PenCallback {
            override fun onSuccess(mac: String, cmdId: String, bean: PenBean?) {
                if (bean is PenFileListBean) {
                    val beanList = bean.getBeanList()
                    if (!beanList.isEmpty()) {
                        for (penFileBean in beanList) {
                            fileNames.add(penFileBean.fileName!!)
                        }
                    }
                }
                if (isDelete) {
                    // Delete events are queued before the callback runs, and queuing them does not
                    // change fileNames.
                    deleteUnCompleteFiles()
                }
                CoroutineScope(Dispatchers.Main).launch {
                    callback(fileNames.isEmpty())
                }
            }
        })
    }

    private fun deleteUnCompleteFiles() {
        // A snapshot is taken so a later clear of fileNames cannot change the loop running on the
        // IO dispatcher.
        val names = fileNames.toList()
        CoroutineScope(Dispatchers.IO).launch {
            for (fileName in names) {
                // One file event is sent per collected name, from the IO dispatcher.
                EventBus.sendFileValue(EventBus.FileEvent(0, fileName, ""))
            }
        }
    }

    private fun getFileList(callback: (ArrayList<PenFileBean>) -> Unit) {
        RecordPenManager.getFileList(
            FileListCallback(callback)
        )
    }


    /**
     * Binds PenFileBean rows showing name, size, type label, sync icon and a divider.
     */
    class FileListAdapter :
        BaseQuickAdapter<PenFileBean, BaseViewHolder>(R.layout.item_sample_file_list) {


        override fun convert(holder: BaseViewHolder, item: PenFileBean) {
            holder.setText(R.id.tv_file_name, item.aliasName)
            item.size?.let {
                val size = item.size!!
                // size is divided by 1024 and shown as KB, or as MB above 1024 KB. For example,
                // 3145728 becomes 3072 KB and shows "3.0MB", while 512000 shows "500.0KB". The
                // formatting uses the default locale.
                val fileSize = size / 1024f
                val kbFileSize: String = if (fileSize > 1024) {
                    val mb = fileSize / 1024
                    String.format("%.1fMB", mb)
                } else {
                    String.format("%.1fKB", fileSize)
                }
                holder.setText(R.id.tv_file_size, kbFileSize)
                holder.setVisible(R.id.tv_file_size, true)
            } ?: holder.setVisible(R.id.tv_file_size, false)
            holder.setText(
                R.id.tv_file_type, when (item.fileType) {
                    0 -> {
                        context.getString(R.string.device_call)
                    }

                    1 -> {
                        context.getString(R.string.device_note)
                    }

                    else -> {
                        context.getString(R.string.device_note)
                    }
                }
            )
            // The local path comes from the file name, the manager's identify value and the suffix
            // for the helper's current audio state. A null file name gives a null path, which
            // counts as not synced.
            val path = item.fileName?.run {
                val helper = RecordDeviceFileHelper2
                val suffix = helper.convertSuffix(helper.convertAudioState)
                fileNameToFile(
                    RecordPenManager.identify,
                    suffix
                )
            }?.path

            val resId = if (checkFileValid(
                    path,
                    item.size
                )
            ) R.drawable.ic_synced else R.drawable.ic_not_sync
            holder.setImageResource(R.id.iv_sync, resId)
            // The divider is hidden on the last row only.
            holder.setVisible(R.id.line, holder.layoutPosition != data.size - 1)
        }

        /**
         * Removes only the first row whose file name matches, and does nothing when there is no
         * match.
         */
        fun removeItemByFileName(fileName: String) {
            val itemIndex = data.indexOfFirst { item ->
                item.fileName == fileName
            }
            if (itemIndex >= 0) {
                data.removeAt(itemIndex)
                notifyItemRemoved(itemIndex)
            }
        }

        /**
         * A local file counts as synced when it exists and is at least 90% of the reported size.
         * With fileSize 1000, minSize is 900.0, so 899 bytes fails and 900 or more passes. Files
         * larger than reported always pass.
         */
        private fun checkFileValid(filePath: String?, fileSize: Int?): Boolean {
            if (filePath.isNullOrEmpty()) {
                return false
            }

            val file = File(filePath)

            // 检查文件是否存在
            if (!file.exists()) {
                return false
            }

            // 如果未提供 fileSize，仅检查文件是否非空
            if (fileSize == null) {
                return file.length() > 0
            }

            // 容错范围
            val minSize = fileSize * 0.9

            // 获取实际文件大小
            val actualFileSize = file.length()

            // 验证文件大小是否在容错范围内
            return actualFileSize >= minSize
        }

        /**
         * Updates the alias of the first matching row and rebinds only that row; an unknown name
         * is ignored.
         */
        fun refreshItemAliasNameByFileName(fileName: String, aliasName: String) {
            val itemIndex = data.indexOfFirst { item ->
                item.fileName == fileName
            }
            if (itemIndex >= 0) {
                data[itemIndex].aliasName = aliasName
                notifyItemChanged(itemIndex)
            }
        }

    }

    /**
     * Holds a strong reference to the activity and reacts only to the factory-reset command id.
     * Success also requests fresh device info.
     */
    private class FactoryResetCallback(val mainView: DeviceDetailItemActivity) : PenCallback {

        override fun onError(mac: String, cmdId: String, errorCode: Int, msg: String) {
            if ("RECORD_PEN_SET_FACTORY_RESET" == cmdId) {
                mainView.dismissDialog()
            }
        }

        override fun onSuccess(mac: String, cmdId: String, bean: PenBean) {
            if ("RECORD_PEN_SET_FACTORY_RESET" == cmdId) {
                mainView.dismissDialog()
                RecordPenManager.getDeviceInfo(null)
            }
        }
    }

    /**
     * Forwards the list only when the bean is a PenFileListBean; any other bean, or null, never
     * calls the callback.
     */
    private class FileListCallback(private val callback: (ArrayList<PenFileBean>) -> Unit) :
        PenCallback {
        override fun onSuccess(mac: String, cmdId: String, bean: PenBean?) {
            if (bean is PenFileListBean) {
                callback(bean.getBeanList())
            }
        }
    }
}
