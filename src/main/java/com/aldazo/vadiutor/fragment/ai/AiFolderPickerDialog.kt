/*
 * Shows a fixed-height bottom sheet for picking folders of AI-upload recordings, or single
 * recordings inside one folder, and reports the picks through one of two listener interfaces.
 * loadFolders queries folders and their records on a single background thread, caches the valid
 * records per folder in folderRecords and folderFileCounts, then publishes the non-empty folders
 * on the UI thread. Tapping a folder toggles it unless the count calculator says its files no
 * longer fit; in that case the sheet switches to file mode, listing that folder's records with
 * remainingCount as the cap. Every selection change rebuilds the calculator from attachmentCount,
 * the selected id sets, the counts and currentFolderId before the counters are redrawn. Confirm
 * turns the selection into FolderSelectionResult objects or a flat record list, depending on which
 * listener is set, then dismisses.
 */
package com.aldazo.vadiutor.fragment.ai

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.database.folder.FolderEntity
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.utils.LaunchUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * AI助手 - 文件夹选择对话框（支持直接选文件）
 *
 * 设计：
 * - 点击文件夹 = 选中/取消选中；文件夹文件数超过剩余可添加数量时进入文件列表
 * - 点击文件 = 选中/取消选中
 * - 确认按钮 = 回传已选文件夹/文件
 *
 * 对话框层次（2层）：
 * 1. 文件夹列表页 - 列出包含有效文件的文件夹
 * 2. 文件夹内容页 - 展示文件夹下所有文件（勾选框点击选中）
 */
class AiFolderPickerDialog : BottomSheetDialogFragment() {

    /**
     * Argument keys read back in onCreate; LOG_TAG only tags the load-failure log.
     */
    companion object {
        const val EXTRA_MAX_SELECT_COUNT = "max_select_count"
        const val EXTRA_CURRENT_COUNT = "current_count"
        const val EXTRA_SELECTED_FOLDER_IDS = "selected_folder_ids"
        const val EXTRA_SELECTED_FILE_IDS = "selected_file_ids"
        const val LOG_TAG = "新文件数调试"

        /**
         * Carries only the two counts, so the sheet opens with nothing selected. Calls with one or
         * two arguments resolve to this overload, because Kotlin prefers the candidate that leaves
         * fewer defaulted parameters unspecified.
         */
        @JvmStatic
        fun newInstance(
            maxSelectCount: Int,
            currentCount: Int = 0
        ): AiFolderPickerDialog {
            return AiFolderPickerDialog().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_MAX_SELECT_COUNT, maxSelectCount)
                    putInt(EXTRA_CURRENT_COUNT, currentCount)
                }
            }
        }

        /**
         * A null id list is not put into the bundle at all, so reading its key later yields null
         * rather than an empty list.
         */
        @JvmStatic
        fun newInstance(
            maxSelectCount: Int,
            currentCount: Int = 0,
            selectedFolderIds: ArrayList<Int>? = null,
            selectedFileIds: ArrayList<Int>? = null
        ): AiFolderPickerDialog {
            return AiFolderPickerDialog().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_MAX_SELECT_COUNT, maxSelectCount)
                    putInt(EXTRA_CURRENT_COUNT, currentCount)
                    selectedFolderIds?.let {
                        putIntegerArrayList(EXTRA_SELECTED_FOLDER_IDS, it)
                    }
                    selectedFileIds?.let {
                        putIntegerArrayList(EXTRA_SELECTED_FILE_IDS, it)
                    }
                }
            }
        }
    }

    /**
     * Called on confirm only when folderListener is null.
     */
    private var filesListener: FilesSelectedListener? = null
    fun setOnFilesSelectedListener(listener: FilesSelectedListener) {
        this.filesListener = listener
    }
    /**
     * Wraps a lambda in a FilesSelectedListener so the confirm code has one type to call.
     */
    fun setOnFilesSelectedListener(listener: (List<RecordDBMessage>) -> Unit) {
        this.filesListener = object : FilesSelectedListener {
            override fun onFilesSelected(records: List<RecordDBMessage>) {
                listener(records)
            }
        }
    }

    /**
     * When set, it takes precedence on confirm and filesListener is never called.
     */
    private var folderListener: FolderPickerListener? = null
    fun setOnFolderSelectionListener(listener: FolderPickerListener) {
        this.folderListener = listener
    }

    /**
     * Count passed in by the caller through EXTRA_CURRENT_COUNT, defaulting to 0; fed into every
     * calculator instance.
     */
    private var attachmentCount: Int = 0
    /**
     * Rebuilt rather than updated, and handed the live selection sets and count map, so each
     * instance sees the state at the moment it was built.
     */
    private var calculator: FileCountCalculator.FolderCountCalculator? = null

    // ── 界面状态 ──
    private var fileSelectMode: Boolean = false      // false=文件夹选择, true=文件选择
    /**
     * Non-null only while a folder's file list is open; passed to the calculator so it can tell
     * which folder is being browsed.
     */
    private var currentFolderId: Int? = null
    /**
     * Upper bound on selectedFileIds in file mode, set in onFolderClicked just before switching.
     * For example, if calculate() reports 3 remaining, a fourth file tap is ignored.
     */
    private var remainingCount: Int = 0              // 进入子页面时计算的剩余可选数

    // ── UI 组件 ──
    private var titleView: TextView? = null
    private var remainingCountView: TextView? = null  // 右侧显示剩余可添加数量
    private var backButton: ImageView? = null
    private var closeButton: ImageView? = null
    private var searchLayout: LinearLayout? = null
    private var searchInput: EditText? = null
    private var clearSearchButton: ImageView? = null
    private var hintView: TextView? = null
    private var folderList: RecyclerView? = null
    private var fileList: RecyclerView? = null
    private var emptyLayout: LinearLayout? = null
    private var emptyText: TextView? = null
    private var loadingLayout: LinearLayout? = null
    private var bottomBar: LinearLayout? = null
    private var selectedCountView: TextView? = null
    private var confirmButton: TextView? = null

    // ── 适配器 ──
    private var folderAdapter: FolderAdapter? = null
    private var fileAdapter: RecordFileAdapter? = null

    // ── 数据 ──
    private val allFolders = mutableListOf<FolderEntity>()
    private val filteredFolders = mutableListOf<FolderEntity>()
    private val allFiles = mutableListOf<RecordDBMessage>()
    private val filteredFiles = mutableListOf<RecordDBMessage>()

    // ── 选中状态 ──
    private val selectedFolderIds = mutableSetOf<Int>()
    private val selectedFileIds = mutableSetOf<Int>()

    /**
     * Maps folderId to its records with recordId > 0. It is filled on the executor thread, and a
     * folder with no valid records maps to an empty list.
     */
    private val folderRecords = mutableMapOf<Int, List<RecordDBMessage>>()
    /**
     * Sizes of the folderRecords lists; they decide which folders are shown, the per-row count
     * text and the calculator input.
     */
    private val folderFileCounts = mutableMapOf<Int, Int>()

    private var currentFolderName: String = ""

    /**
     * A single thread, so loads run one after another; it is shut down in onDestroyView.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Used only in RecordFileAdapter.onBindViewHolder, on the main thread.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog)
        // Falls back to 0 when arguments are missing, and the folder selection is restored before
        // any view exists, so the first calculator built in initViews already sees it.
        attachmentCount = arguments?.getInt(EXTRA_CURRENT_COUNT, 0) ?: 0
        // 恢复上次已选文件夹
        arguments?.getIntegerArrayList(EXTRA_SELECTED_FOLDER_IDS)?.let { selectedFolderIds.addAll(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_ai_folder_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be bound before loadFolders, because showLoading touches them.
        initViews(view)
        loadFolders()
    }

    override fun onStart() {
        super.onStart()
        // Does nothing unless the dialog really is a BottomSheetDialog.
        val dialog = dialog as? BottomSheetDialog ?: return
        val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            // 65% of the screen height; on a 2400 px tall screen the sheet becomes 1560 px.
            val height = (resources.displayMetrics.heightPixels * 0.65).toInt()
            val params = it.layoutParams
            params.height = height
            it.layoutParams = params
            it.requestLayout()

            // Equal peek and max heights, expanded state, skipCollapsed and no dragging keep the
            // sheet fixed at that one height.
            behavior.peekHeight = height
            behavior.maxHeight = height
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
            behavior.isDraggable = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // shutdown lets a running load finish but accepts no new tasks.
        executor.shutdown()
    }

    // ========== 初始化 ==========

    private fun initViews(view: View) {
        titleView = view.findViewById(R.id.tv_title)
        remainingCountView = view.findViewById(R.id.tv_remaining_count)
        backButton = view.findViewById(R.id.iv_back)
        closeButton = view.findViewById(R.id.iv_close)
        searchLayout = view.findViewById(R.id.ll_search)
        searchInput = view.findViewById(R.id.et_search)
        clearSearchButton = view.findViewById(R.id.iv_clear_search)
        hintView = view.findViewById(R.id.tv_hint)
        folderList = view.findViewById(R.id.rv_folders)
        fileList = view.findViewById(R.id.rv_files)
        emptyLayout = view.findViewById(R.id.ll_empty)
        emptyText = view.findViewById(R.id.tv_empty)
        loadingLayout = view.findViewById(R.id.ll_loading)
        bottomBar = view.findViewById(R.id.ll_bottom_bar)
        selectedCountView = view.findViewById(R.id.tv_selected_count)
        confirmButton = view.findViewById(R.id.tv_confirm)

        // Builds its own calculator, so it can run before the adapters exist.
        updateRemainingCount()

        // 关闭按钮
        closeButton?.setOnClickListener { dismiss() }

        // 返回按钮
        backButton?.setOnClickListener {
            // In folder mode the back button does nothing.
            if (fileSelectMode) {
                backToFolderList()
            }
        }

        // 搜索框
        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Routes the keyword to the filter of the current mode; the clear button is shown only
            // while there is text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val keyword = s?.toString() ?: ""
                clearSearchButton?.visibility = if (keyword.isNotEmpty()) View.VISIBLE else View.GONE
                if (fileSelectMode) {
                    filterFiles(keyword)
                } else {
                    filterFolders(keyword)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // Setting empty text fires onTextChanged with an empty keyword, which restores the full
        // list of the current mode.
        clearSearchButton?.setOnClickListener { searchInput?.setText("") }

        // 确认按钮：根据当前模式回传已选文件
        confirmButton?.setOnClickListener {
            // Filled only in the branches that report to filesListener.
            val selectedFiles = mutableListOf<RecordDBMessage>()

            if (fileSelectMode) {
                // 文件选择模式

                // 如果有文件夹选择监听器，使用新的回调方法直接回调
                if (folderListener != null) {
                    // 通知文件夹选择
                    if (selectedFolderIds.isNotEmpty()) {
                        // A selected folder is dropped when it is missing from allFolders or has
                        // no records; onFoldersSelected runs only if at least one survives.
                        val selections = selectedFolderIds.mapNotNull { folderId: Int ->
                            val folder = allFolders.find { it.folderId == folderId }
                            val recordData = folderRecords[folderId] ?: emptyList()
                            if (folder != null && recordData.isNotEmpty()) {
                                FolderSelectionResult(
                                    folderName = folder.name,
                                    recordIds = recordData.map { it.recordId },
                                    recordCount = recordData.size
                                )
                            } else null
                        }
                        if (selections.isNotEmpty()) {
                            folderListener?.onFoldersSelected(selections)
                        }
                    }
                    // 通知文件选择
                    val selectedFilesList = allFiles.filter { selectedFileIds.contains(it.id) }
                    if (selectedFilesList.isNotEmpty()) {
                        folderListener?.onFilesSelected(selectedFilesList)
                    }
                } else {
                    // 未设置文件夹监听器时，回传文件列表
                    // 添加之前选中的文件夹中的所有文件
                    selectedFolderIds.forEach { folderId ->
                        val folderFiles = folderRecords[folderId] ?: emptyList()
                        selectedFiles.addAll(folderFiles)
                    }

                    // 添加当前文件夹中选中的文件
                    val currentFolderSelectedFiles = allFiles.filter { selectedFileIds.contains(it.id) }
                    selectedFiles.addAll(currentFolderSelectedFiles)

                    filesListener?.onFilesSelected(selectedFiles)
                }
            } else {
                // 文件夹选择模式：收集选中的文件夹及已勾选的文件
                val looseSelectedFiles = folderRecords.filterKeys { it !in selectedFolderIds }
                    .values.flatten().filter { selectedFileIds.contains(it.id) }

                // 如果有文件夹选择监听器，使用新的回调方法直接回调
                if (folderListener != null) {
                    val selections = selectedFolderIds.mapNotNull { folderId: Int ->
                        val folder = allFolders.find { it.folderId == folderId }
                        val recordData = folderRecords[folderId] ?: emptyList()
                        if (folder != null && recordData.isNotEmpty()) {
                            FolderSelectionResult(
                                folderName = folder.name,
                                recordIds = recordData.map { it.recordId },
                                recordCount = recordData.size
                            )
                        } else null
                    }
                    if (selections.isNotEmpty()) {
                        folderListener?.onFoldersSelected(selections)
                    }
                    if (looseSelectedFiles.isNotEmpty()) {
                        folderListener?.onFilesSelected(looseSelectedFiles)
                    }
                } else {
                    // 没有设置文件夹监听器时，回传文件列表
                    selectedFolderIds.forEach { folderId ->
                        val folderFiles = folderRecords[folderId] ?: emptyList()
                        selectedFiles.addAll(folderFiles)
                    }
                    selectedFiles.addAll(looseSelectedFiles)
                    filesListener?.onFilesSelected(selectedFiles)
                }
            }
            // Runs after the callbacks in every branch, including when nothing was reported.
            dismiss()
        }

        // 初始化 RecyclerView
        folderAdapter = FolderAdapter()
        folderList?.layoutManager = LinearLayoutManager(context)
        folderList?.adapter = folderAdapter

        fileAdapter = RecordFileAdapter()
        fileList?.layoutManager = LinearLayoutManager(context)
        fileList?.adapter = fileAdapter

        // 底部栏始终显示
        bottomBar?.visibility = View.VISIBLE
        // 预初始化 calculator
        updateFolderCalculator()
        // Sets the initial counter text and the initial confirm button state.
        updateSelectedCount()
    }

    // ========== 加载数据 ==========

    private fun loadFolders() {
        // The lists stay hidden until updateEmptyState runs on the UI thread.
        showLoading()
        executor.execute {
            try {
                // Runs on the executor thread, so the DAO calls below are synchronous.
                val userId = LaunchUtils.getUserId()
                val folderDao = MyApp.getInst().folderDao
                val recordDao = MyApp.getInst().recordDao

                // 同步方式加载
                val folders: List<FolderEntity> = folderDao.getAllByUserId(userId)

                // One record query per folder.
                folders.forEach { folder ->
                    val records = recordDao.getAiUploadRecordsByFolderId(folder.folderId, userId)
                    // 过滤掉无效记录（recordId <= 0）
                    val validRecords = records?.filter { it.recordId > 0 } ?: emptyList()
                    folderRecords[folder.folderId] = validRecords
                    // The count is taken after filtering, so it matches what can actually be sent.
                    folderFileCounts[folder.folderId] = validRecords.size  // 使用验证后的数量
                }

                // 只保留包含有效文件的文件夹
                val nonEmptyFolders = folders.filter { folder ->
                    val count = folderFileCounts[folder.folderId] ?: 0
                    count > 0
                }

                // The list changes and adapter notifications happen on the UI thread; if the
                // fragment has no activity any more, the results are never shown.
                activity?.runOnUiThread {
                    allFolders.clear()
                    allFolders.addAll(nonEmptyFolders)
                    filteredFolders.clear()
                    filteredFolders.addAll(nonEmptyFolders)
                    folderAdapter?.notifyDataSetChanged()
                    updateEmptyState()
                }
            } catch (e: Exception) {
                Log.e(LOG_TAG, "loadFolders: 加载失败", e)
                activity?.runOnUiThread {
                    updateEmptyState()
                }
            }
        }
    }

    // ========== 文件夹点击（选中/取消，超出剩余数量时进入子页面） ==========

    private fun onFolderClicked(folder: FolderEntity) {
        val folderId = folder.folderId
        val fileCount = folderFileCounts[folderId] ?: 0

        // Loaded folders all have records, so this only guards against a missing count.
        if (fileCount == 0) {
            // 文件夹没有文件，不允许选择
            return
        }

        // Deselecting is always allowed; it rebuilds the calculator and refreshes the rows and
        // both counters.
        if (selectedFolderIds.contains(folderId)) {
            selectedFolderIds.remove(folderId)
            updateFolderCalculator()
            folderAdapter?.notifyDataSetChanged()
            updateSelectedCount()
            updateRemainingCount()
        } else {
            // The calculator is rebuilt first so canAdd sees the current selection. Only an
            // explicit false opens the file list. For example, a folder with 8 records when 3
            // slots remain is opened with remainingCount 3 instead of being selected.
            updateFolderCalculator()
            if (calculator?.canAdd(fileCount) == false) {
                // 文件夹文件数超过剩余数量，进入子页面选择
                val result = calculator?.calculate()
                remainingCount = result?.remainingCount ?: 0
                enterFileSelectMode(folderId, folder.name)
            } else {
                // Added before the rebuild so the new counts include this folder.
                selectedFolderIds.add(folderId)
                updateFolderCalculator()
                folderAdapter?.notifyDataSetChanged()
                updateSelectedCount()
                updateRemainingCount()
            }
        }
    }

    // ========== 切换到文件选择模式 ==========

    private fun enterFileSelectMode(folderId: Int, folderName: String) {
        // The mode flag is set first, so the text watcher fired by setText below already routes to
        // filterFiles.
        fileSelectMode = true
        currentFolderId = folderId
        currentFolderName = folderName
        // 在清除之前，保存之前已选中的文件ID
        val previouslySelectedFileIds = selectedFileIds.toSet()
        // 重置当前文件选择状态
        selectedFileIds.clear()

        titleView?.text = getString(R.string.ai_chat_select_files)
        backButton?.visibility = View.VISIBLE
        searchInput?.hint = getString(R.string.ai_chat_search_recording_files)

        // 清空搜索框
        searchInput?.setText("")

        // 切换列表显示
        folderList?.visibility = View.GONE
        fileList?.visibility = View.VISIBLE

        // 重置文件列表状态
        allFiles.clear()
        val fileResults = folderRecords[folderId] ?: emptyList()
        allFiles.addAll(fileResults)  // 显示文件夹下所有文件
        filteredFiles.clear()
        filteredFiles.addAll(allFiles)
        // 恢复之前已选中的文件（使用保存的ID）
        allFiles.forEach { file ->
            if (previouslySelectedFileIds.contains(file.id)) {
                selectedFileIds.add(file.id)
            }
        }
        fileAdapter?.notifyDataSetChanged()

        val fileoriginalCount = allFiles.size
        // Shows the folder size and the cap, e.g. 8 files with 3 addable.
        hintView?.text = getString(R.string.ai_chat_folder_contains_files_hint, fileoriginalCount, remainingCount)
        hintView?.visibility = View.VISIBLE

        // 显示底部栏并更新数量显示
        bottomBar?.visibility = View.VISIBLE
        // 刷新 calculator
        updateFolderCalculator()
        updateSelectedCount()

        // Shows either the file list or the empty message, and hides the spinner.
        updateEmptyState()
    }

    /**
     * selectedFileIds is kept, so picks from the folder count as loose files on the folder page.
     */
    private fun backToFolderList() {
        fileSelectMode = false
        currentFolderId = null
        currentFolderName = ""

        titleView?.text = getString(R.string.ai_chat_select_folder)
        backButton?.visibility = View.GONE
        searchInput?.hint = getString(R.string.ai_chat_search_folder_hint)

        // 清空搜索框
        searchInput?.setText("")

        hintView?.visibility = View.GONE
        folderList?.visibility = View.VISIBLE
        fileList?.visibility = View.GONE
        bottomBar?.visibility = View.VISIBLE

        // 刷新 calculator
        updateFolderCalculator()
        updateSelectedCount()
        // 显示剩余可添加数量
        updateRemainingCount()

        // 恢复完整文件夹列表
        filteredFolders.clear()
        filteredFolders.addAll(allFolders)
        folderAdapter?.notifyDataSetChanged()

        updateEmptyState()
    }

    // ========== 内部 Adapter ==========

    private inner class FolderAdapter : RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ai_folder_picker, parent, false)
            return FolderViewHolder(view)
        }

        override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
            val folder = filteredFolders[position]
            val fileOriginalCount = folderFileCounts[folder.folderId] ?: 0
            val isSelected = selectedFolderIds.contains(folder.folderId)
            holder.tvFolderName.text = folder.name
            // Shows the cached count of valid records, not the size of the query result.
            holder.tvFileCount.text = getString(R.string.ai_chat_contains_records, fileOriginalCount)
            // 同步勾选框状态
            holder.ivCheckbox.setImageResource(
                if (isSelected) R.drawable.ic_chat_selected else R.drawable.ic_chat_select_no
            )
            // 去掉向右的箭头
            holder.ivArrow.visibility = View.GONE
            // Captures the folder object, not the position, so the click still works after the
            // list is filtered.
            holder.itemView.setOnClickListener { onFolderClicked(folder) }
        }

        override fun getItemCount() = filteredFolders.size

        inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The row layout must contain these ids; a missing one throws when the holder is
             * created.
             */
            val tvFolderName: TextView = itemView.findViewById(R.id.tv_folder_name)!!
            val tvFileCount: TextView = itemView.findViewById(R.id.tv_file_count)!!
            val ivCheckbox: ImageView = itemView.findViewById(R.id.iv_checkbox)!!
            val ivArrow: ImageView = itemView.findViewById(R.id.iv_arrow)!!
        }
    }

    // ========== RecordFileAdapter ==========

    /**
     * 录音文件选择列表 Adapter
     * 点击文件 = 切换选中/取消选中（勾选框状态同步更新）
     */
    private inner class RecordFileAdapter : RecyclerView.Adapter<RecordFileAdapter.RecordViewHolder>() {

        /**
         * Binds filteredFiles by position; a tap changes only selectedFileIds and redraws its own
         * row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_record_file_picker, parent, false)
            return RecordViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
            val record = filteredFiles[position]
            // Falls back from alias to file name to a fixed string, treating empty strings as
            // missing.
            holder.tvFileName.text = record.recordAliasName?.takeIf { it.isNotEmpty() }
                ?: record.recordFileName?.takeIf { it.isNotEmpty() }
                ?: getString(R.string.ai_chat_unnamed_recording)

            // 设置创建时间信息
            holder.tvFileInfo.text = dateFormat.format(Date(record.createTime))

            // 同步勾选框状态
            val isSelected = selectedFileIds.contains(record.id)
            holder.ivCheckbox.setImageResource(
                if (isSelected) R.drawable.ic_chat_selected else R.drawable.ic_chat_select_no
            )

            // 点击 = 切换选中/取消选中（带最大值限制）
            holder.itemView.setOnClickListener {
                val fileId = record.id
                if (selectedFileIds.contains(fileId)) {
                    selectedFileIds.remove(fileId)
                } else {
                    // 检查最大值：如果已达到最大可添加数量，不再添加
                    if (selectedFileIds.size >= remainingCount) {
                        return@setOnClickListener
                    }
                    selectedFileIds.add(fileId)
                }
                // Redraws only this row and the bottom counter; the remaining-count label is not
                // refreshed here.
                notifyItemChanged(position)
                updateSelectedCount()
            }
        }

        override fun getItemCount() = filteredFiles.size

        inner class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvFileName: TextView = itemView.findViewById(R.id.tv_file_name)!!
            val tvFileInfo: TextView = itemView.findViewById(R.id.tv_file_info)!!
            val ivCheckbox: ImageView = itemView.findViewById(R.id.iv_checkbox)!!
        }
    }

    // ========== 过滤 ==========

    private fun filterFolders(keyword: String) {
        filteredFolders.clear()
        if (keyword.isBlank()) {
            filteredFolders.addAll(allFolders)
        } else {
            val lowerKeyword = keyword.lowercase()
            allFolders.forEach { folder ->
                if (folder.name.lowercase().contains(lowerKeyword)) {
                    filteredFolders.add(folder)
                }
            }
        }
        folderAdapter?.notifyDataSetChanged()
        updateEmptyState()
    }

    /**
     * Uses the same name fallback as the row, but with an empty string for unnamed records, so any
     * non-blank keyword hides them.
     */
    private fun filterFiles(keyword: String) {
        filteredFiles.clear()
        if (keyword.isBlank()) {
            filteredFiles.addAll(allFiles)
        } else {
            val lowerKeyword = keyword.lowercase()
            allFiles.forEach { record ->
                val name = record.recordAliasName?.takeIf { it.isNotEmpty() }
                    ?: record.recordFileName?.takeIf { it.isNotEmpty() } ?: ""
                if (name.lowercase().contains(lowerKeyword)) {
                    filteredFiles.add(record)
                }
            }
        }
        fileAdapter?.notifyDataSetChanged()
        updateEmptyState()
    }

    // ========== 状态更新 ==========

    private fun showLoading() {
        // Hides both lists and the empty view until updateEmptyState runs.
        loadingLayout?.visibility = View.VISIBLE
        folderList?.visibility = View.GONE
        fileList?.visibility = View.GONE
        emptyLayout?.visibility = View.GONE
    }

    /**
     * Ends every load, filter and mode switch: it hides the spinner and shows either the list of
     * the current mode or its own empty message.
     */
    private fun updateEmptyState() {
        loadingLayout?.visibility = View.GONE
        val isEmpty = if (fileSelectMode) filteredFiles.isEmpty() else filteredFolders.isEmpty()
        if (isEmpty) {
            emptyLayout?.visibility = View.VISIBLE
            emptyText?.text = getString(
                if (fileSelectMode) R.string.ai_chat_no_transcribed_recordings
                else R.string.ai_chat_no_folders
            )
            folderList?.visibility = View.GONE
            fileList?.visibility = View.GONE
        } else {
            emptyLayout?.visibility = View.GONE
            if (fileSelectMode) {
                folderList?.visibility = View.GONE
                fileList?.visibility = View.VISIBLE
            } else {
                folderList?.visibility = View.VISIBLE
                fileList?.visibility = View.GONE
            }
        }
    }

    /**
     * 更新 calculator 实例（每次选中状态变化前调用）
     */
    private fun updateFolderCalculator() {
        // Gets the live mutable sets and map, not copies, plus the open folder id.
        calculator = FileCountCalculator.FolderCountCalculator(
            attachmentCount,
            selectedFolderIds,
            selectedFileIds,
            folderFileCounts,
            currentFolderId
        )
    }

    /**
     * Rebuilds the calculator itself, so callers need not do it first.
     */
    private fun updateRemainingCount() {
        updateFolderCalculator()
        val result = calculator?.calculate()
        val countForCount = result?.remainingCount ?: 0
        remainingCountView?.text = getString(R.string.ai_chat_can_add_more, countForCount)
    }

    /**
     * 更新已选数量显示与确认按钮状态。
     */
    private fun updateSelectedCount() {
        // File mode shows the number of file picks; folder mode shows the folder count plus the
        // calculator's newCount. In folder mode confirm needs at least one folder, even when loose
        // files are picked.
        updateFolderCalculator()
        val result = calculator?.calculate()
        if (fileSelectMode) {
            selectedCountView?.text = getString(R.string.ai_chat_selected_count_simple, selectedFileIds.size)
        } else {
            val newCount = result?.newCount ?: 0
            selectedCountView?.text = getString(
                R.string.ai_chat_selected_folders_and_files,
                selectedFolderIds.size,
                newCount
            )
        }
        confirmButton?.isEnabled = if (fileSelectMode) {
            selectedFolderIds.isNotEmpty() || selectedFileIds.isNotEmpty()
        } else {
            selectedFolderIds.isNotEmpty()
        }
    }

    // ========== 监听器 ==========

    /**
     * 记录选择监听器
     * @param records 选中的录音记录
     */
    interface FilesSelectedListener {
        /**
         * Receives one flat list: the records of the selected folders plus the loose file picks.
         */
        fun onFilesSelected(records: List<RecordDBMessage>)
    }

    /**
     * 文件夹选择监听器
     */
    interface FolderPickerListener {
        /**
         * 用户确认选择的文件夹
         * @param selections 各文件夹的选择记录
         */
        fun onFoldersSelected(selections: List<FolderSelectionResult>)

        /**
         * 用户确认选择文件（进入子页面选择）
         * @param records 选中的录音记录
         */
        fun onFilesSelected(records: List<RecordDBMessage>)
    }

    /**
     * 文件夹选择信息
     * @param folderName 文件夹名称
     * @param recordIds 文件夹下的有效录音记录ID
     * @param recordCount 文件夹包含的录音数量
     */
    data class FolderSelectionResult(
        val folderName: String,
        val recordIds: List<Long>,
        val recordCount: Int
    )
}
