/*
 * A bottom sheet for choosing the target folder of a move of one or more files. It shows "all
 * files", the recycle bin and the user's folders, and each count is shown as it would be after the
 * move. The companion factories put the current folder, the file count and an optional
 * source-folder map into the arguments, and onCreate turns these into the starting selection.
 * onViewCreated binds the views and starts loadFolders, which fills the shared folders list. Every
 * change of selection goes through updateSelectionUI, which recounts the labels, moves the check
 * marks, restyles the confirm button and rebinds the adapter through calculatePreviewCount.
 * Confirm hands the chosen id and name to the listener and closes the sheet, and onDestroyView
 * clears the Rx subscriptions.
 */
package com.aldazo.vadiutor.fragment.ai

import android.app.AlertDialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.database.folder.FolderEntity
import com.aldazo.vadiutor.utils.FolderDataManager
import com.aldazo.vadiutor.utils.FolderOperationManager
import com.aldazo.vadiutor.utils.FolderOperationManager.OperationResult
import com.aldazo.vadiutor.utils.LaunchUtils
import com.aldazo.vadiutor.utils.ToastUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.CommonDialog
import unnamed.NetworkUtils

/**
 * 文件夹选择对话框
 */
class FolderSelectionDialog : BottomSheetDialogFragment() {

    // ── Non-static fields / 非静态字段 ───────────────────────────────────────────────────────────────────────────
    private var recyclerView: RecyclerView? = null
    private var confirmButton: TextView? = null
    private var allFilesLabel: TextView? = null
    private var allFilesCheck: ImageView? = null
    private var allFilesLayout: LinearLayout? = null
    private var createFolderButton: TextView? = null
    private var recycleBinLayout: LinearLayout? = null
    private var recycleBinLabel: TextView? = null
    private var recycleBinCheck: ImageView? = null
    private var emptyView: TextView? = null
    private var adapter: FolderAdapter? = null
    /**
     * Owned by this dialog and read directly by FolderAdapter, so it is refilled with clear/addAll
     * rather than replaced, and every change must be followed by a notify on the adapter.
     */
    private val folders: MutableList<FolderEntity> = mutableListOf()
    /**
     * Current highlight: 0 is "all files", FOLDER_ID_RECYCLE_BIN is the recycle bin, -999 means
     * nothing is chosen yet in mixed multi-select mode, and any other value is a folderId from
     * folders.
     */
    private var selectedFolderId = 0
    /**
     * Baseline the selection is compared against to decide whether anything changed; loadFolders
     * resets it to 0 when the folder no longer exists in the loaded list.
     */
    private var initialFolderId = 0
    /**
     * When true, the files start in the recycle bin, so the change check compares against
     * FOLDER_ID_RECYCLE_BIN instead of initialFolderId.
     */
    private var initialIsDeleted = false
    /**
     * Number of files being moved; it is added to the target and taken from the source in
     * single-source previews, and it is the sum of all map values in batch mode.
     */
    private var fileCount = 1
    private var folderSelectedListener: OnFolderSelectedListener? = null
    private var totalCount: Long = 0L // 总文件数
    private var uncategorizedCount: Long = 0L // 未分类文件数 (folderId=0)
    /**
     * Source folderId to the number of files moved out of it; a non-empty map switches
     * calculatePreviewCount to batch mode, and an empty map selects the single-source path.
     */
    private var sourceFolderCountMap: Map<Int, Int> = emptyMap()
    /**
     * Holds every network and data subscription so that onDestroyView can drop their callbacks
     * before the views go away.
     */
    private val disposables = CompositeDisposable()

    /**
     * 设置文件夹选择监听器。
     * Sets the listener for folder selection.
     */
    fun setOnFolderSelectedListener(listener: OnFolderSelectedListener) {
        this.folderSelectedListener = listener
    }

    /**
     * 重载方法：设置文件夹选择监听器，接受 Lambda 函数作为参数。
     * Overloaded method: sets the listener for folder selection using a lambda function.
     *
     * 允许通过 Lambda 表达式简洁地处理文件夹选择回调。
     * Allows concise handling of folder selection callbacks via a lambda expression.
     *
     * @param listener 一个接受 Int (folderId) 和 String (folderName) 并返回 Unit 的回调函数。
     *                 A callback function that accepts an Int (folderId) and a String (folderName) and returns Unit.
     */
    fun setOnFolderSelectedListener(listener: (folderId: Int, folderName: String) -> Unit) {
        // Wraps the lambda in the interface so that the confirm handler has a single listener type
        // to call.
        this.folderSelectedListener = object : OnFolderSelectedListener {
            override fun onFolderSelected(folderId: Int, folderName: String) {
                listener.invoke(folderId, folderName)
            }
        }
    }

    // ── Private methods / 私有方法 ────────────────────────────────────────────────────────

    /**
     * 计算预览数量：用于 UI 显示，不修改真实数据库
     */
    private fun calculatePreviewCount(folderId: Int, currentCount: Int): Int {
        // 如果有源文件夹映射（批量移动场景），使用映射计算
        if (sourceFolderCountMap.isNotEmpty()) {
            // Batch mode: each folder loses the files that come from it, and only the selected
            // folder gains the whole fileCount. With map {3:2, 5:1}, fileCount 3 and folder 5
            // selected, folder 3 showing 10 becomes 8, and folder 5 showing 4 becomes 4-1+3 = 6.
            val sourceCount = sourceFolderCountMap[folderId] ?: 0
            val targetAddition = if (selectedFolderId == folderId) fileCount else 0
            // Clamped at 0 so that a stale count lower than the number moved out never shows a
            // negative number.
            return maxOf(0, currentCount - sourceCount + targetAddition)
        }
        
        // 单文件移动场景
        var count = currentCount
        
        // 如果是目标文件夹，增加显示数量
        if (selectedFolderId == folderId && initialFolderId != folderId) {
            // Single-source mode: the target gains fileCount only when it differs from the
            // starting folder, so choosing the starting folder again leaves every count unchanged.
            count += fileCount
        }
        
        // 如果是源文件夹，减少显示数量
        if (selectedFolderId != folderId && initialFolderId == folderId) {
            // The starting folder drops by fileCount only while some other folder is selected. For
            // example, with start 3, fileCount 1 and folder 5 selected, folder 3 goes from 4 to 3
            // and folder 5 goes from 2 to 3.
            count = maxOf(0, count - fileCount)
        }
        
        return count
    }

    /**
     * Creates a folder on the server and, on success, shows it at once as the selected first row,
     * then reloads the full list so that counts and order match the backend.
     */
    private fun createFolderViaApi(folderName: String) {
        val userId = LaunchUtils.getUserId()

        // Results are moved to the main thread because both branches touch folders, the views and
        // the toasts.
        disposables.add(FolderOperationManager.createFolder(folderName, userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when (result) {
                    is OperationResult.Success -> {
                        // API成功，更新本地文件夹列表
                        (result.data as? FolderEntity)?.let { newFolder ->
                            // 避免重复添加相同的文件夹
                            folders.removeAll { it.folderId == newFolder.folderId || it.name == newFolder.name }
                            // Any entry with the same id or name is removed first, so the new
                            // folder appears exactly once at the top before loadFolders replaces
                            // the list with the server's version.
                            folders.add(0, newFolder)
                            // The new folder becomes the target right away; updateSelectionUI then
                            // counts the pending files into it and enables the confirm button
                            // look.
                            selectedFolderId = newFolder.folderId
                            updateEmptyState()
                            updateSelectionUI()
                        }
                        
                        // 重新加载文件夹数据以确保同步
                        loadFolders()
                        
                        // 显示成功提示
                        ToastUtil.showToastShort(getString(R.string.str_folder_create_success))
                    }
                    is OperationResult.Error -> {
                        // 检查错误类型，给出更友好的提示
                        val errorMessage = if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                            // With no network, a fixed offline message replaces the server or
                            // exception text; otherwise the reported message is shown.
                            getString(R.string.str_folder_create_failed_network)
                        } else {
                            result.message
                        }
                        ToastUtil.showToastShort(errorMessage)
                    }
                }
            }, { error ->
                // 检查错误类型，给出更友好的提示
                val errorMessage = if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                    getString(R.string.str_folder_create_failed_network)
                } else {
                    error.message ?: getString(R.string.folder_create_failed)
                }
                ToastUtil.showToastShort(errorMessage)
            }))
    }

    private fun deleteAllFolders() {
        val userId = LaunchUtils.getUserId()
        val foldersToDelete = folders.toList() // 创建副本避免并发修改
        var successCount = 0
        var failCount = 0

        "开始删除所有文件夹，共 ${foldersToDelete.size} 个"

        foldersToDelete.forEach { folder ->
            disposables.add(FolderOperationManager.deleteFolder(folder.folderId, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is OperationResult.Success -> {
                            successCount++
                            "删除文件夹成功: ${folder.name}, 进度: $successCount/${foldersToDelete.size}"

                            // 所有删除操作完成后更新UI
                            if (successCount + failCount == foldersToDelete.size) {
                                if (failCount == 0) {
                                    ToastUtil.showToastShort(getString(R.string.str_deleted_all_folders, successCount))
                                } else {
                                    ToastUtil.showToastShort(getString(R.string.str_delete_completed, successCount, failCount))
                                }
                                selectedFolderId = 0
                                loadFolders()
                            }
                        }
                        is OperationResult.Error -> {
                            failCount++
                            Log.e(TAG, "删除文件夹失败: ${folder.name}, 错误: ${result.message}")
                            
                            // 所有删除操作完成后更新UI
                            if (successCount + failCount == foldersToDelete.size) {
                                if (failCount == 0) {
                                    ToastUtil.showToastShort(getString(R.string.str_deleted_all_folders, successCount))
                                } else {
                                    ToastUtil.showToastShort(getString(R.string.str_delete_completed, successCount, failCount))
                                }
                                selectedFolderId = 0
                                loadFolders()
                            }
                        }
                    }
                }, { error ->
                    failCount++
                    Log.e(TAG, "删除文件夹异常: ${folder.name}", error)
                    
                    // 所有删除操作完成后更新UI
                    if (successCount + failCount == foldersToDelete.size) {
                        if (failCount == 0) {
                            ToastUtil.showToastShort(getString(R.string.toast_deleted_all_folders, successCount))
                        } else {
                            ToastUtil.showToastShort(getString(R.string.toast_delete_folders_result, successCount, failCount))
                        }
                        selectedFolderId = 0
                        loadFolders()
                    }
                }))
        }
    }

    /**
     * Deletes one folder on the server. If that folder was selected, the selection falls back to
     * "all files" (0) before the list is reloaded, so the confirm handler never reports a folderId
     * that no longer exists.
     */
    private fun deleteFolderViaApi(folderId: Int) {
        val userId = LaunchUtils.getUserId()

        disposables.add(FolderOperationManager.deleteFolder(folderId, userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when (result) {
                    is OperationResult.Success -> {
                        // 如果删除的是当前选中的文件夹，重置选择
                        if (selectedFolderId == folderId) {
                            selectedFolderId = 0
                            updateSelectionUI()
                        }

                        // 重新加载文件夹数据以确保同步
                        loadFolders()

                        ToastUtil.showToastShort(getString(R.string.str_folder_delete_success))
                    }
                    is OperationResult.Error -> {
                        ToastUtil.showToastShort(result.message)
                    }
                }
            }, { error ->
                ToastUtil.showToastShort(
                    error.message ?: getString(R.string.str_folder_delete_failed))
            }))
    }

    private fun initViews(view: View) {
        // Every view reference is nullable and used with ?., so these lookups must run before
        // loadFolders, whose callbacks update these views.
        recyclerView = view.findViewById(R.id.rv_folders)
        confirmButton = view.findViewById(R.id.tv_confirm)
        allFilesLabel = view.findViewById(R.id.tv_all_files_label)
        allFilesCheck = view.findViewById(R.id.iv_all_files_check)
        allFilesLayout = view.findViewById(R.id.ll_all_files)
        createFolderButton = view.findViewById(R.id.tv_create_folder)
        recycleBinLayout = view.findViewById(R.id.ll_recycle_bin)
        recycleBinLabel = view.findViewById(R.id.tv_recycle_bin_label)
        recycleBinCheck = view.findViewById(R.id.iv_recycle_bin_check)
        emptyView = view.findViewById(R.id.tv_empty)

        view.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }

        allFilesLayout?.setOnClickListener {
            // Moves the selection to "all files"; updateSelectionUI then redraws both top rows,
            // the list rows and the confirm look in one pass.
            selectedFolderId = 0 // 全部文件的文件夹ID为0
            updateSelectionUI()
        }

        recycleBinLayout?.setOnClickListener {
            selectedFolderId = FOLDER_ID_RECYCLE_BIN // 回收站使用-1
            updateSelectionUI()
        }

        createFolderButton?.setOnClickListener {
            showCreateFolderDialog()
        }

        confirmButton?.setOnClickListener {
            // In mixed multi-select mode (-999) no target has been chosen yet, so confirm is
            // refused until the user taps a row.
            if (selectedFolderId == -999) {
                ToastUtil.showToastShort(getString(R.string.str_please_select_target_folder))
                return@setOnClickListener
            }

            // 检查是否真实发生了变化
            val hasChanged = if (initialIsDeleted) {
                // Recycle-bin mode: any selection other than the recycle bin counts as a change,
                // whatever initialFolderId holds.
                selectedFolderId != FOLDER_ID_RECYCLE_BIN
            } else {
                selectedFolderId != initialFolderId
            }

            if (!hasChanged) {
                // 提示用户文件夹未发生变动
                ToastUtil.showToastShort(getString(R.string.str_folder_not_changed))
                return@setOnClickListener
            }

            // The name returned to the caller: fixed strings for the recycle bin and "all files",
            // otherwise the loaded folder's name, or an empty string if the id is no longer in the
            // list.
            val folderName = when (selectedFolderId) {
                FOLDER_ID_RECYCLE_BIN -> getString(R.string.common_recycling)
                0 -> getString(R.string.str_all_files)
                else -> folders.find { it.folderId == selectedFolderId }?.name ?: ""
            }

            // The listener is called before dismiss, and at most once per click because the sheet
            // closes right after.
            folderSelectedListener?.onFolderSelected(selectedFolderId, folderName!!)
            dismiss()
        }

        // 初始化适配器
        adapter = FolderAdapter()
        // The adapter is attached before any data arrives; getItemCount reads folders, which is
        // still empty, so the list starts blank until loadFolders fills it.
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter

        // 设置初始标签
        setAllFilesLabelWithCount(0)
        // 初始化确认按钮状态
        val initialChanged = if (initialIsDeleted) {
            // Same change test as the confirm handler and updateSelectionUI; at this point
            // selectedFolderId still equals the value from onCreate, so in recycle-bin and
            // single-folder starts the button starts with the disabled look.
            selectedFolderId != FOLDER_ID_RECYCLE_BIN
        } else {
            selectedFolderId != initialFolderId
        }
        
        if (initialChanged) {
            confirmButton?.setBackgroundResource(R.drawable.shape_btn_confirm_selected)
        } else {
            confirmButton?.setBackgroundResource(R.drawable.shape_btn_confirm_disabled)
        }
    }

    /**
     * Loads folders and counts for the current user and is called again after every create, rename
     * or delete, so the list always reflects the server rather than local edits.
     */
    private fun loadFolders() {
        val userId = LaunchUtils.getUserId()

        FolderDataManager.loadFolderData(userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<FolderDataManager.FolderDataResult> {
                override fun onSubscribe(d: Disposable) {
                    // The subscription is added to disposables here, because subscribe with an
                    // Observer returns nothing to add.
                    disposables.add(d)
                }

                override fun onNext(result: FolderDataManager.FolderDataResult) {
                    // Results may arrive after the sheet has closed; the views and the fragment
                    // state are touched only while the fragment is still attached.
                    if (isAdded && !isRemoving && !isDetached) {
                        // The list is refilled in place because FolderAdapter reads this same
                        // instance.
                        folders.clear()
                        folders.addAll(result.folders)
                        result.folders.forEachIndexed { _, _ ->
                        }

                        // These two counts feed updateSelectionUI, which prefers
                        // uncategorizedCount for the "all files" row when both are above 0.
                        totalCount = result.totalCount
                        uncategorizedCount = result.uncategorizedCount

                        "FolderSelectionDialog - 未分类文件数量: $uncategorizedCount, 总数量: $totalCount"

                        // The recycle bin row is hidden on every load, so its click handler and
                        // label are present but not shown.
                        recycleBinLayout?.visibility = View.GONE

                        // 如果当前列表中没有初始选中的文件夹，选择"全部文件"（文件夹ID为0）
                        if (result.folders.none { it.folderId == initialFolderId } &&
                            initialFolderId != 0 && initialFolderId != FOLDER_ID_RECYCLE_BIN && initialFolderId != -999
                        ) {
                            // If the starting folder is missing from the server list (for example,
                            // it was deleted elsewhere), the change check falls back to comparing
                            // against "all files" (0).
                            initialFolderId = 0
                            if (selectedFolderId == -999) {
                                selectedFolderId = 0
                            }
                        }

                        // The selection UI is redrawn before the empty state so that labels and
                        // the adapter reflect the new counts first.
                        updateSelectionUI()
                        updateEmptyState()
                    }
                }

                // A load failure clears the list and shows the offline toast through
                // showErrorState.
                override fun onError(e: Throwable) {
                    Log.e(TAG, "加载文件夹数据失败", e)
                    showErrorState()
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Builds "name (count)" with the count part colored. For example, a name of length 3 and a
     * count of 5 give "xxx (5)" of length 7, with the span covering indices 3 to 7, which is the
     * space and the bracketed count.
     */
    private fun setAllFilesLabelWithCount(count: Any) {
        val allFilesName = getString(R.string.str_all_files)
        val allFilesText = "$allFilesName ($count)"
        val spannableString = SpannableString(allFilesText)
        val countColor =
            ContextCompat.getColor(requireContext(), R.color.gray_F5F5F5)
        // The span starts right after the name, so it also covers the space before the
        // parenthesis.
        val countStart = allFilesName.length
        val countEnd = allFilesText.length
        if (countStart < countEnd) {
            spannableString.setSpan(
                ForegroundColorSpan(countColor),
                countStart,
                countEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // This styled text holds only until updateSelectionUI runs, because that method sets a
        // plain, unstyled string on the same label.
        allFilesLabel?.text = spannableString
    }

    /**
     * Opens the name-entry dialog and validates the result before any network call; the dialog is
     * shown on the child fragment manager, so it belongs to this sheet.
     */
    private fun showCreateFolderDialog() {
        val dialog = CreateFolderDialog.newInstance()
        dialog.setOnFolderCreatedListener { folderName ->
            // 验证文件夹名称
            if (folderName.isBlank()) {
                ToastUtil.showToastShort(getString(R.string.str_folder_name_empty))
                return@setOnFolderCreatedListener
            }
            
            // The trimmed name is what gets sent, so leading and trailing spaces never reach the
            // server.
            val trimmedName = folderName.trim()
            if (trimmedName.isEmpty()) {
                ToastUtil.showToastShort(getString(R.string.str_folder_name_empty))
                return@setOnFolderCreatedListener
            }
            
            // Names longer than 20 characters after trimming are refused; exactly 20 is allowed.
            if (trimmedName.length > 20) {
                ToastUtil.showToastShort(getString(R.string.str_folder_name_too_long))
                return@setOnFolderCreatedListener
            }
            
            // 逐字符检查非法字符
            val invalidChars = "/:*?\"'<>|／：＊？“”‘’＜＞｜"
            // The name is rejected if any character appears in invalidChars, which lists both
            // ASCII and full-width forms of path and quote symbols.
            if (trimmedName.any { invalidChars.contains(it) }) {
                ToastUtil.showToastShort(getString(R.string.folder_name_invalid_chars))
                return@setOnFolderCreatedListener
            }
            
            // 创建文件夹
            createFolderViaApi(trimmedName)
        }
        // The fixed tag identifies this child dialog in childFragmentManager.
        dialog.show(childFragmentManager, "create_folder")
    }

    private fun showDeleteAllFoldersDialog() {
        if (folders.isEmpty()) {
            ToastUtil.showToastShort(getString(R.string.str_no_folders_to_delete))
            return
        }

        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.str_delete_all_folders_title))
            .setMessage(getString(R.string.str_delete_all_folders_message, folders.size))
            .setPositiveButton(getString(R.string.common_confirm)) { _, _ ->
                deleteAllFolders()
            }
            .setNegativeButton(getString(R.string.common_cancel), null)
            .create()
            .show()
    }

    private fun showDeleteFolderDialog(folder: FolderEntity) {
        val commonDialog = CommonDialog.getInstance(
            requireContext(),
            null,
            resources.getString(R.string.common_tips),
            resources.getString(R.string.str_folder_delete_confirm), true
        )
        commonDialog.confirmCallback = {
            // 确认删除
            deleteFolderViaApi(folder.folderId)
        }
        commonDialog.show()
    }

    private fun showEditFolderDialog(folder: FolderEntity) {
        val dialog = EditFolderDialog.newInstance(folder.folderId, folder.name)
        dialog.setOnFolderEditedListener { folderId, newFolderName ->
            // 验证文件夹名称
            if (newFolderName.isBlank()) {
                ToastUtil.showToastShort(getString(R.string.str_folder_name_empty))
                return@setOnFolderEditedListener
            }
            
            val trimmedName = newFolderName.trim()
            if (trimmedName.isEmpty()) {
                ToastUtil.showToastShort(getString(R.string.str_folder_name_empty))
                return@setOnFolderEditedListener
            }
            
            if (trimmedName.length > 20) {
                ToastUtil.showToastShort(getString(R.string.str_folder_name_too_long))
                return@setOnFolderEditedListener
            }
            
            // 逐字符检查非法字符
            val invalidChars = "/:*?\"'<>|／：＊？“”‘’＜＞｜"
            if (trimmedName.any { invalidChars.contains(it) }) {
                ToastUtil.showToastShort(getString(R.string.folder_name_invalid_chars))
                return@setOnFolderEditedListener
            }
            
            // 修改文件夹名称
            updateFolderViaApi(folderId, trimmedName)
        }
        dialog.show(childFragmentManager, "edit_folder")
    }

    /**
     * Shown when loading fails: the list is emptied and the "all files" label loses its count.
     * updateEmptyState is not called here, so the empty view keeps its previous visibility.
     */
    private fun showErrorState() {
        if (isAdded && !isRemoving && !isDetached) {
            folders.clear()
            allFilesLabel?.text = getString(R.string.str_all_files)
            recycleBinLayout?.visibility = View.GONE
            recyclerView?.adapter?.notifyDataSetChanged()

            ToastUtil.showToastShort(
                getString(R.string.net_no_network_exception))
        }
    }

    private fun showFolderOptionsMenu(anchorView: View, folder: FolderEntity) {
        val popupMenu = PopupMenu(requireContext(), anchorView)
        popupMenu.menuInflater.inflate(R.menu.menu_folder_options, popupMenu.menu)

        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu_edit -> {
                    showEditFolderDialog(folder)
                    true
                }

                R.id.menu_delete -> {
                    showDeleteFolderDialog(folder)
                    true
                }

                else -> false
            }
        }

        popupMenu.show()
    }

    /**
     * Switches between the list and the empty message according to folders; it must run after each
     * change to folders.
     */
    private fun updateEmptyState() {
        if (folders.isEmpty()) {
            emptyView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        } else {
            emptyView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        }
    }

    /**
     * Renames a folder on the server and, on success, reloads the list instead of editing the
     * local entry.
     */
    private fun updateFolderViaApi(folderId: Int, newFolderName: String) {
        val userId = LaunchUtils.getUserId()

        disposables.add(FolderOperationManager.updateFolderName(folderId, newFolderName, userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when (result) {
                    is OperationResult.Success -> {
                        // 重新加载文件夹数据以确保同步
                        loadFolders()

                        ToastUtil.showToastShort(getString(R.string.str_folder_edit_success))
                    }
                    is OperationResult.Error -> {
                        ToastUtil.showToastShort(result.message)
                    }
                }
            }, { error ->
                ToastUtil.showToastShort(
                    error.message ?: getString(R.string.str_folder_edit_failed))
            }))
    }

    /**
     * Central redraw after any selection or data change: recomputes both top labels and check
     * marks, restyles the confirm button and rebinds every list row.
     */
    private fun updateSelectionUI() {
        val userId = LaunchUtils.getUserId()
        val recordDao = MyApp.getInst().getRecordDao()

        // 更新全部文件标签和选中状态
        // 优先使用接口返回的未分类文件数，否则从数据库查询
        val allFilesTotal = if (totalCount > 0 && uncategorizedCount > 0) {
             // The count from the last load is used only when both totals are positive; otherwise
             // the local record DAO is queried for folderId 0 on each call.
             uncategorizedCount.toInt()
        } else {
            // This query runs synchronously inside the redraw, so every selection tap causes one
            // read here and one for the recycle count.
            recordDao.getRecordCountByFolderId(0, userId)
        }
        // 使用预览计算，不修改真实数据
        val displayCount = calculatePreviewCount(0, allFilesTotal)
        // Preview with folderId 0, so the "all files" row gains or loses files exactly like a
        // folder row; for example, moving 2 files out of folder 0 to folder 4 turns 10 into 8.
        allFilesLabel?.text = "${getString(R.string.str_all_files)} ($displayCount)"
        allFilesCheck?.visibility =
            if (selectedFolderId == 0) View.VISIBLE else View.INVISIBLE // 全部文件的文件夹ID为0

        // 更新回收站标签和选中状态（回收站数量不做预览计算）
        val recycleCount = recordDao.getRecycleBinCount(userId)
        // The recycle bin count is shown as stored, with no preview adjustment, even when the
        // recycle bin is the selected target.
        recycleBinLabel?.text = "${getString(R.string.common_recycling)} ($recycleCount)"
        recycleBinCheck?.visibility =
            if (selectedFolderId == FOLDER_ID_RECYCLE_BIN) View.VISIBLE else View.INVISIBLE

        // 检查是否真实发生了变化
        val isSelectionChanged = if (initialIsDeleted) {
            // This change test is shared in spirit with the confirm handler; the button background
            // is only a visual hint, and the click handler repeats the check itself.
            selectedFolderId != FOLDER_ID_RECYCLE_BIN
        } else {
            selectedFolderId != initialFolderId
        }

        // 更新确认按钮状态
        if (isSelectionChanged) {
            // Styling only: the button stays clickable in both states, and unchanged or unchosen
            // selections are refused by the handler with a toast.
            confirmButton?.setBackgroundResource(R.drawable.shape_btn_confirm_selected)
        } else {
            confirmButton?.setBackgroundResource(R.drawable.shape_btn_confirm_disabled)
        }

        // 更新列表适配器以显示正确的数量
        adapter?.notifyDataSetChanged()
    }

    /**
     * Reads the arguments and sets the starting selection before any view exists, so initViews and
     * the first load already see the final initial state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is STYLE_NORMAL; the theme gives the sheet its transparent bottom-sheet look.
        setStyle(0, R.style.TransparentBottomSheetDialog)

        // 获取传递的参数
        initialFolderId = arguments?.getInt(KEY_FOLDER_ID, 0) ?: 0 // 默认值0（全部文件）
        // Defaults apply when the arguments are missing: "all files", not deleted, and one file.
        initialIsDeleted = arguments?.getBoolean(KEY_IS_DELETED, false) ?: false
        // In batch mode this holds the sum of the map values, written by newInstanceWithSourceMap.
        fileCount = arguments?.getInt(KEY_FILE_COUNT, 1) ?: 1

        // 读取参数中的映射（重建后仍在），没有时读取预存的静态映射（读取后清空）
        val sourceKeys = arguments?.getIntArray(KEY_SOURCE_KEYS)
        val sourceValues = arguments?.getIntArray(KEY_SOURCE_VALUES)
        // The argument arrays survive recreation, so they take priority; they are zipped pairwise
        // in key order, and pendingSourceMap is used only when they are absent.
        sourceFolderCountMap = if (sourceKeys != null && sourceValues != null) {
            sourceKeys.zip(sourceValues).toMap()
        } else {
            pendingSourceMap ?: emptyMap()
        }
        // Cleared after every creation so that a map prepared for one dialog is never picked up by
        // a later one.
        pendingSourceMap = null // 清空静态存储

        // 初始化时语义：
        // 1. 如果 initialIsDeleted 为 true，代表当前在回收站，初始高亮为 -1
        // 2. 如果 initialFolderId 为 -999（多选混合状态），初始高亮为 -999
        // 3. 其他情况，初始高亮为 initialFolderId
        selectedFolderId = when {
            // Recycle-bin mode wins over any folderId. For a mixed source, -999 is kept so that
            // the confirm handler requires an explicit choice.
            initialIsDeleted -> FOLDER_ID_RECYCLE_BIN
            initialFolderId == -999 -> -999
            else -> initialFolderId
        }

    }

    /**
     * Inflates the sheet layout; the behavior setup and data loading happen in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_folder_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置BottomSheetDialog属性
        val dialog = dialog
        // The sheet opens fully expanded, and skipCollapsed makes a drag down close it instead of
        // stopping at the collapsed height.
        if (dialog is BottomSheetDialog) {
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            dialog.behavior.skipCollapsed = true
        }

        // The views must be bound before loadFolders, because its callbacks write to them.
        initViews(view)
        loadFolders()
    }

    override fun onDestroyView() {
        // clear() disposes pending work but keeps the composite usable, so a later view of the
        // same fragment can add new subscriptions.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Receives the chosen target: 0 for all files, FOLDER_ID_RECYCLE_BIN for the recycle bin, or a
     * folderId, together with its display name.
     */
    interface OnFolderSelectedListener {
        fun onFolderSelected(folderId: Int, folderName: String)
    }

    /**
     * Inner class that reads folders and selectedFolderId from the dialog directly, so it has no
     * list or state of its own, and a selection change rebinds every row.
     */
    inner class FolderAdapter :
        RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {

        override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
            val folder = folders[position]
            // Stored total for this folder, before any preview adjustment.
            val rawCount = folder.total
            // Each row shows its post-move preview, so as the selection changes the target row
            // grows and the source rows shrink.
            val displayCount = calculatePreviewCount(folder.folderId, rawCount)
            holder.tvFolderName.text = "${folder.name} ($displayCount)"
            if (selectedFolderId == folder.folderId) {
                holder.ivCheck.visibility = View.VISIBLE
            } else {
                holder.ivCheck.visibility = View.INVISIBLE
            }

            // 隐藏更多选项按钮
            holder.ivMore.visibility = View.GONE

            // 设置点击事件
            holder.itemView.setOnClickListener {
                // The row captures its own FolderEntity at bind time; updateSelectionUI then calls
                // notifyDataSetChanged, which rebinds the rows with fresh listeners.
                selectedFolderId = folder.folderId
                updateSelectionUI()
            }
        }

        /**
         * Each row uses the same layout; the menu button inside it is hidden in onBindViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_folder_selection, parent, false)
            return FolderViewHolder(view)
        }

        /**
         * Reads the shared list, so the count is correct only after a notify that follows each
         * change to folders.
         */
        override fun getItemCount(): Int {
            return folders.size
        }

        /**
         * Looks up the three child views once per holder so that binding does not search the view
         * tree again.
         */
        inner class FolderViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val tvFolderName: TextView = itemView.findViewById<TextView>(R.id.tv_folder_name)!!
            val ivCheck: ImageView = itemView.findViewById<ImageView>(R.id.iv_check)!!
            val ivMore: ImageView = itemView.findViewById<ImageView>(R.id.iv_more)!!
        }
    }

    /**
     * Argument keys and the folder id constants shared by the factories, onCreate and the
     * selection logic.
     */
    companion object {
        private const val TAG = "FolderSelectionDialog"
        private const val KEY_FOLDER_ID = "current_folder_id"
        private const val KEY_IS_DELETED = "current_is_deleted"
        private const val KEY_FILE_COUNT = "file_count"
        private const val KEY_SOURCE_KEYS = "source_folder_ids"
        private const val KEY_SOURCE_VALUES = "source_folder_counts"
        
        // 文件夹ID常量
        const val FOLDER_ID_ALL_FILES = 0      // 全部文件
        /**
         * Also used as the selectedFolderId value for the recycle bin row and as the starting
         * selection when isDeleted is true.
         */
        const val FOLDER_ID_RECYCLE_BIN = -1   // 回收站

        /**
         * Single-source factory: no source map is passed, so previews use the fileCount path for
         * initialFolderId.
         */
        @JvmStatic
        fun newInstance(folderId: Int = 0, isDeleted: Boolean = false, fileCount: Int = 1): FolderSelectionDialog {
            // The static map is cleared before creating the dialog so that onCreate falls back to
            // an empty map and never picks up a map from an earlier batch call.
            pendingSourceMap = null // 清空之前可能存在的映射，避免干扰单文件模式
            val dialog = FolderSelectionDialog()
            val args = Bundle()
            args.putInt(KEY_FOLDER_ID, folderId)
            args.putBoolean(KEY_IS_DELETED, isDeleted)
            args.putInt(KEY_FILE_COUNT, fileCount)
            dialog.arguments = args
            return dialog
        }
        
        // 静态变量临时存储源文件夹映射（读取后即清空）
        private var pendingSourceMap: Map<Int, Int>? = null
        
        /**
         * 新建实例，传递源文件夹映射用于批量移动
         * @param sourceFolderCountMap 源文件夹ID -> 移动数量的映射
         * @param isRecycleBin 是否为回收站模式
         */
        @JvmStatic
        fun newInstanceWithSourceMap(sourceFolderCountMap: Map<Int, Int>, isRecycleBin: Boolean = false): FolderSelectionDialog {
            // 总移动数量 = 把映射中的值相加
            val totalCount = sourceFolderCountMap.values.sum()
            // 如果只有一个文件夹，用真实的 folderId；否则用 -999 表示混合
            val folderId = if (sourceFolderCountMap.size == 1) sourceFolderCountMap.keys.first() else -999
            
            // 在创建 Fragment 之前设置静态映射，确保 onCreate 中能读到
            pendingSourceMap = sourceFolderCountMap
            
            // The static map is set before this point, and the same map goes into the arguments
            // below. For example, {4:2, 7:3} gives folderId -999 and fileCount 5, while {4:2}
            // alone gives folderId 4 and fileCount 2.
            val dialog = FolderSelectionDialog()
            val args = Bundle()
            args.putInt(KEY_FOLDER_ID, folderId)
            args.putBoolean(KEY_IS_DELETED, isRecycleBin)
            // Stores the sum of all values as fileCount; batch previews add it to the selected
            // target.
            args.putInt(KEY_FILE_COUNT, totalCount)
            // Keys and values are stored as two parallel int arrays taken from the same map, and
            // onCreate zips them back by index to rebuild the map.
            args.putIntArray(KEY_SOURCE_KEYS, sourceFolderCountMap.keys.toIntArray())
            args.putIntArray(KEY_SOURCE_VALUES, sourceFolderCountMap.values.toIntArray())
            dialog.arguments = args
            return dialog
        }
    }
}
