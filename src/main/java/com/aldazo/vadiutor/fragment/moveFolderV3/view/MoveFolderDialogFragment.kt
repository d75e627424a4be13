/*
 * A bottom-sheet picker for choosing a destination folder for one or more files, with folder
 * create, rename and delete. The fragment reads its launch arguments into MoveFolderParams and
 * hands them to MoveFolderViewModel. It then renders LiveData from that view model: the folder
 * list, the counts on the fixed "all files" and recycle-bin rows, the current selection and
 * whether confirm is allowed. Taps on rows and on the adapter's items go back through
 * viewModel.selectFolder. Confirm reports the chosen id and name to the registered listener and
 * closes the sheet.
 */
package com.aldazo.vadiutor.fragment.moveFolderV3.view

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.databinding.MoveFolderBinding
import com.aldazo.vadiutor.fragment.ai.CreateFolderDialog
import com.aldazo.vadiutor.fragment.ai.DeleteFolderDialog
import com.aldazo.vadiutor.fragment.ai.EditFolderDialog
import com.aldazo.vadiutor.fragment.moveFolderV3.adapter.FolderAdapter
import com.aldazo.vadiutor.fragment.moveFolderV3.viewmodel.MoveFolderParams
import unnamed.MoveFolderViewModel
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.setOnSafeClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MoveFolderDialogFragment : BottomSheetDialogFragment() {

    private var _binding: MoveFolderBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; any access outside that window throws on
     * the null backing field.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: MoveFolderViewModel

    private lateinit var adapter: FolderAdapter

    /**
     * Kept only in memory, not in the arguments Bundle, so it must be set again whenever a new
     * instance is shown.
     */
    private var folderSelectedListener: OnFolderSelectedListener? = null

    fun interface OnFolderSelectedListener {
        fun onFolderSelected(folderId: Int, folderName: String)
    }

    fun setOnFolderSelectedListener(listener: OnFolderSelectedListener?) {
        this.folderSelectedListener = listener
    }

    /**
     * Kotlin-lambda overload; it wraps the lambda in the fun interface so both setters store the
     * same field type.
     */
    fun setOnFolderSelectedListener(listener: (folderId: Int, folderName: String) -> Unit) {
        this.folderSelectedListener = OnFolderSelectedListener { folderId, folderName -> listener(folderId, folderName) }
    }

    /**
     * Each missing value falls back to a default, including when arguments is null: all-files id,
     * not deleted, a count of 1 and an empty source map.
     */
    private fun createParamsFromArgs(): MoveFolderParams {
        val folderId = arguments?.getInt(ARG_FOLDER_ID, FOLDER_ID_ALL_FILES) ?: FOLDER_ID_ALL_FILES
        val isDeleted = arguments?.getBoolean(ARG_IS_DELETED, false) ?: false
        val fileCount = arguments?.getInt(ARG_FILE_COUNT, 1) ?: 1
        // The map that newInstanceWithSourceMap put in the arguments; newInstance puts none.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val sourceFolderCountMap = arguments?.getSerializable(ARG_SOURCE_FOLDER_COUNT_MAP) as? Map<Int, Int> ?: emptyMap()
        return MoveFolderParams(folderId, isDeleted, fileCount, sourceFolderCountMap)
    }

    private fun initListener() {
        binding.apply {
            ivClose.setOnClickListener {
                dismiss()
            }

            llAllFiles.setOnClickListener {
                viewModel.selectFolder(FOLDER_ID_ALL_FILES)
            }

            llRecycleBin.setOnClickListener {
                viewModel.selectFolder(FOLDER_ID_RECYCLE_BIN)
            }

            tvCreateFolder.setOnClickListener {
                showCreateFolderDialog()
            }

            // Checks run in order: no selection does nothing; the -999 id, which
            // newInstanceWithSourceMap stores when the map lacks exactly one key, asks the user to
            // pick; an unchanged or null hasChanged refuses. Only then is the listener called and
            // the sheet dismissed.
            tvConfirm.setOnSafeClick {
                val targetFolderId = viewModel.selectedFolderId.value

                if (targetFolderId == null) {
                    return@setOnSafeClick
                }

                if (targetFolderId == -999) {
                    ToastUtil.showToastShort(getString(R.string.str_please_select_target_folder))
                    return@setOnSafeClick
                }

                // Repeated here because the hasChanged observer only swaps the button background
                // and leaves the button clickable.
                if (viewModel.hasChanged.value != true) {
                    ToastUtil.showToastShort(getString(R.string.str_folder_not_changed))
                    return@setOnSafeClick
                }

                val folderName = viewModel.getFolderName(targetFolderId)

                folderSelectedListener?.onFolderSelected(targetFolderId, folderName)

                dismiss()
            }

        }
    }

    /**
     * Must run after viewModel is set, since the adapter takes it, and before observeViewModel,
     * whose folder-list observer uses the lateinit adapter.
     */
    private fun initView() {
        adapter = FolderAdapter(
            viewModel = viewModel,
            onSelectChanged = { folderId ->
                viewModel.selectFolder(folderId)
            }
        )

        binding.rvFolders.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@MoveFolderDialogFragment.adapter
        }

        // Shows a zero count until uncategorizedCount first emits.
        setAllFilesLabelWithColoredCount(0)
    }

    private fun observeViewModel() {
        viewModel.folderList.observe(viewLifecycleOwner) { folders ->
            // 创建新 List 实例，避免 submitList 因实例相同而忽略更新
            adapter.submitList(folders.toList())
            updateEmptyState(folders.isEmpty())
        }

        // The label is rebuilt here and in the selection observer, so it follows whichever of the
        // count or the selection changed last.
        viewModel.uncategorizedCount.observe(viewLifecycleOwner) { count ->
            val selectedId = viewModel.selectedFolderId.value ?: FOLDER_ID_ALL_FILES
            setAllFilesLabelWithColoredCount(
                viewModel.calculatePreviewCount(
                    FOLDER_ID_ALL_FILES,
                    count.toInt()
                )
            )
            updateCheckVisibility(
                binding.ivAllFilesCheck,
                selectedId == FOLDER_ID_ALL_FILES
            )
        }

        viewModel.recycleBinVisible.observe(viewLifecycleOwner) { visible ->
            binding.llRecycleBin.visibility = if (visible) View.VISIBLE else View.GONE
        }

        viewModel.selectedFolderId.observe(viewLifecycleOwner) { selectedId ->
            updateCheckVisibility(
                binding.ivAllFilesCheck,
                selectedId == FOLDER_ID_ALL_FILES
            )
            updateCheckVisibility(
                binding.ivRecycleBinCheck,
                selectedId == FOLDER_ID_RECYCLE_BIN
            )
            val count = viewModel.uncategorizedCount.value?.toInt() ?: 0
            setAllFilesLabelWithColoredCount(
                viewModel.calculatePreviewCount(
                    FOLDER_ID_ALL_FILES,
                    count
                )
            )
            // A selection change leaves the list unchanged, so submitList would not redraw rows; a
            // full notify refreshes every row's selected state.
            adapter.setSelectedFolderId(selectedId)
            adapter.notifyDataSetChanged()
        }

        viewModel.hasChanged.observe(viewLifecycleOwner) { hasChanged ->
            binding.tvConfirm.setBackgroundResource(
                if (hasChanged) R.drawable.shape_btn_confirm_selected
                else R.drawable.shape_btn_confirm_disabled
            )
        }

        // On error the label falls back to plain text with no count, and the recycle-bin row is
        // hidden.
        viewModel.loadError.observe(viewLifecycleOwner) { isError ->
            if (isError == true) {
                binding.tvAllFilesLabel.text = getString(R.string.str_all_files)
                binding.llRecycleBin.visibility = View.GONE
                ToastUtil.showToastShort(getString(R.string.net_no_network_exception))
            }
        }

        viewModel.toastMessage.observe(viewLifecycleOwner) { message ->
            message?.let {
                ToastUtil.showToastShort(it)
            }
        }

        viewModel.recycleBinCount.observe(viewLifecycleOwner) { count ->
            binding.tvRecycleBinLabel.text = getString(R.string.ai_chat_recycle_bin_count, count)
        }
    }

    /**
     * Greys the part of the formatted label from the first "(" through the first ")" inclusive.
     * For a text such as "All (3)", startIndex is 4 and endIndex is 7, so "(3)" is coloured. With
     * no "(", or a ")" only before it, the text is shown unstyled.
     */
    private fun setAllFilesLabelWithColoredCount(count: Int) {
        val fullText = getString(R.string.ai_chat_all_files_count, count)
        val startIndex = fullText.indexOf("(")
        val endIndex = fullText.indexOf(")") + 1
        if (startIndex == -1 || endIndex <= startIndex) {
            binding.tvAllFilesLabel.text = fullText
            return
        }
        val spannable = SpannableString(fullText)
        spannable.setSpan(
            ForegroundColorSpan(0xFF999999.toInt()),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvAllFilesLabel.text = spannable
    }

    /**
     * Rules are applied in order: blank, empty after trimming, more than 20 characters after
     * trimming, then any character found in the invalid-characters string resource, where each
     * character of that resource is one forbidden character. For example, "  ab  " passes as "ab".
     * Only a name that clears every rule reaches createFolder.
     */
    private fun showCreateFolderDialog() {
        val dialog = CreateFolderDialog.newInstance()
        dialog.setOnFolderCreatedListener { folderName ->
            if (folderName.isBlank()) {
                ToastUtil.showToastShort(getString(R.string.str_folder_name_empty))
                return@setOnFolderCreatedListener
            }

            val trimmedName = folderName.trim()

            if (trimmedName.isEmpty()) {
                ToastUtil.showToastShort(getString(R.string.str_folder_name_empty))
                return@setOnFolderCreatedListener
            }

            if (trimmedName.length > 20) {
                ToastUtil.showToastShort(getString(R.string.str_folder_name_too_long))
                return@setOnFolderCreatedListener
            }

            val invalidChars = getString(R.string.folder_name_invalid_chars_list).toSet()
            if (trimmedName.any { it in invalidChars }) {
                ToastUtil.showToastShort(getString(R.string.folder_name_invalid_chars))
                return@setOnFolderCreatedListener
            }

            viewModel.createFolder(trimmedName)
        }
        // Shown on childFragmentManager, so the dialog belongs to this sheet's fragment manager.
        dialog.show(childFragmentManager, "create_folder")
    }

    // 公共方法，删除文件夹对话框
    fun showDeleteFolderDialog(folderId: Int, folderName: String) {
        val dialog = DeleteFolderDialog.newInstance(folderId, folderName)
        dialog.setOnFolderDeletedListener { deletedFolderId ->
            viewModel.deleteFolder(deletedFolderId)
        }
        dialog.show(childFragmentManager, "delete_folder")
    }

    // 公共方法，编辑文件夹对话框
    fun showEditFolderDialog(folderId: Int, folderName: String) {
        val dialog = EditFolderDialog.newInstance(folderId, folderName)
        // Applies the same rules as creation, but picks the empty or too-long message in one step;
        // the trimmed name is what gets saved.
        dialog.setOnFolderEditedListener { editedFolderId, newName ->
            val trimmedName = newName.trim()

            if (newName.isBlank()) {
                ToastUtil.showToastShort(getString(R.string.str_folder_name_empty))
                return@setOnFolderEditedListener
            }

            if (trimmedName.isEmpty() || trimmedName.length > 20) {
                ToastUtil.showToastShort(
                    getString(
                        if (trimmedName.isEmpty()) R.string.str_folder_name_empty
                        else R.string.str_folder_name_too_long
                    )
                )
                return@setOnFolderEditedListener
            }

            val invalidChars = getString(R.string.folder_name_invalid_chars_list).toSet()
            if (trimmedName.any { it in invalidChars }) {
                ToastUtil.showToastShort(getString(R.string.folder_name_invalid_chars))
                return@setOnFolderEditedListener
            }

            viewModel.updateFolderName(editedFolderId, trimmedName)
        }
        dialog.show(childFragmentManager, "edit_folder")
    }

    /**
     * INVISIBLE rather than GONE keeps the check's space, so the row layout does not shift when
     * selection moves.
     */
    private fun updateCheckVisibility(imageView: ImageView, isActive: Boolean) {
        imageView.visibility = if (isActive) View.VISIBLE else View.INVISIBLE
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        binding.tvEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.rvFolders.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to come before the dialog is built, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog)
        // Re-created by the framework after rotation or process death: the caller's listener is
        // gone, so the sheet closes instead of offering a confirm that moves nothing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MoveFolderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references while the fragment itself may live on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the view model's data lives with the sheet, not with its
        // host.
        viewModel = ViewModelProvider(this)[MoveFolderViewModel::class.java]

        val params = createParamsFromArgs()
        // init must come before any observers are attached, so the first values they receive
        // already reflect these params.
        viewModel.init(params)

        (dialog as? BottomSheetDialog)?.let { dialog ->
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            dialog.behavior.skipCollapsed = true
        }

        initView()

        initListener()

        observeViewModel()
    }

    companion object {
        /**
         * Ids of the two fixed rows, shared by the click handlers, the observers and the confirm
         * check.
         */
        const val FOLDER_ID_ALL_FILES = 0
        const val FOLDER_ID_RECYCLE_BIN = -1

        private const val ARG_FOLDER_ID = "current_folder_id"
        private const val ARG_IS_DELETED = "current_is_deleted"
        private const val ARG_FILE_COUNT = "file_count"
        private const val ARG_SOURCE_FOLDER_COUNT_MAP = "source_folder_count_map"

        @JvmStatic
        fun newInstance(
            currentFolderId: Int = FOLDER_ID_ALL_FILES,
            isDeleted: Boolean = false,
            fileCount: Int = 1
        ): MoveFolderDialogFragment {
            return MoveFolderDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_FOLDER_ID, currentFolderId)
                    putBoolean(ARG_IS_DELETED, isDeleted)
                    putInt(ARG_FILE_COUNT, fileCount)
                }
            }
        }

        @JvmStatic
        fun newInstanceWithSourceMap(
            sourceFolderCountMap: Map<Int, Int>,
            isDeleted: Boolean = false
        ): MoveFolderDialogFragment {
            // fileCount is the sum of the per-folder counts, and the source folder is known only
            // when the map has exactly one key. For example, {5:2} gives id 5 and count 2; {5:2,
            // 8:3} gives -999 and 5; an empty map gives -999 and 0.
            val fileCount = sourceFolderCountMap.values.sum()
            val currentFolderId = if (sourceFolderCountMap.size == 1) {
                sourceFolderCountMap.keys.first()
            } else {
                -999
            }

            return MoveFolderDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_FOLDER_ID, currentFolderId)
                    putBoolean(ARG_IS_DELETED, isDeleted)
                    putInt(ARG_FILE_COUNT, fileCount)
                    // Copied into a HashMap because putSerializable needs a Serializable, and the
                    // Map interface is not one.
                    putSerializable(ARG_SOURCE_FOLDER_COUNT_MAP, HashMap(sourceFolderCountMap))
                }
            }
        }
    }
}
