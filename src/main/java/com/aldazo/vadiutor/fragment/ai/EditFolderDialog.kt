/*
 * Presents a bottom sheet for renaming one folder. newInstance puts the folder id and current name
 * into the arguments; onCreate copies them into fields and sets the transparent sheet style;
 * initViews prefills the input with the current name. On save, the trimmed text is compared to
 * that name, and only a non-empty, changed name reaches the listener as id plus new name. The
 * rename itself is left to whoever set the listener. The sheet opens fully expanded, skips the
 * collapsed state, and the input takes focus when setup ends.
 */
package com.aldazo.vadiutor.fragment.ai

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.aldazo.vadiutor.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 重命名文件夹对话框
 */
class EditFolderDialog : BottomSheetDialogFragment() {

    private var folderNameInput: EditText? = null
    private var clearButton: ImageView? = null
    private var saveButton: TextView? = null
    private var cancelButton: TextView? = null

    private var folderId: Int = 0
    private var folderName: String = ""
    private var folderEditedListener: OnFolderEditedListener? = null

    companion object {
        const val ARG_FOLDER_ID = "folder_id"
        const val ARG_FOLDER_NAME = "folder_name"
        
        @JvmStatic
        fun newInstance(folderId: Int, folderName: String): EditFolderDialog {
            val fragment = EditFolderDialog()
            val args = Bundle()
            args.putInt(ARG_FOLDER_ID, folderId)
            args.putString(ARG_FOLDER_NAME, folderName)
            fragment.arguments = args
            return fragment
        }
    }

    interface OnFolderEditedListener {
        fun onFolderEdited(folderId: Int, newFolderName: String)
    }
    
    // 适配器，将 lambda 转换为接口实现
    private class FolderEditedListenerAdapter(
        private val listener: (Int, String) -> Unit
    ) : OnFolderEditedListener {
        override fun onFolderEdited(folderId: Int, newFolderName: String) {
            listener(folderId, newFolderName)
        }
    }

    fun setOnFolderEditedListener(listener: OnFolderEditedListener) {
        this.folderEditedListener = listener
    }

    fun setOnFolderEditedListener(listener: (Int, String) -> Unit) {
        this.folderEditedListener = FolderEditedListenerAdapter(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here in onCreate, before onCreateDialog builds the dialog, for the
        // TransparentBottomSheetDialog theme to apply.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog)
        folderId = arguments?.getInt(ARG_FOLDER_ID, 0) ?: 0
        folderName = arguments?.getString(ARG_FOLDER_NAME, "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_edit_folder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 将BottomSheetDialog设为展开状态，并跳过折叠状态
        val bottomSheetDialog = dialog as? BottomSheetDialog
        bottomSheetDialog?.let {
            val behavior = it.behavior
            // 设置为展开状态，禁用折叠功能
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
        
        initViews(view)
    }

    private fun initViews(view: View) {
        folderNameInput = view.findViewById(R.id.et_folder_name)
        clearButton = view.findViewById(R.id.iv_clear)
        saveButton = view.findViewById(R.id.tv_save)
        cancelButton = view.findViewById(R.id.tv_cancel)

        // 设置默认值
        folderNameInput?.setText(folderName)
        // The cursor goes to the end of the prefilled name, for example after the fourth character
        // for "Docs".
        folderNameInput?.setSelection(folderName.length)
        // The watcher is added only after setText, so it never sees the prefill; that is why the
        // initial clear-button state is set by hand here.
        clearButton?.visibility = if (folderName.isNotEmpty()) View.VISIBLE else View.GONE

        // 关闭按钮
        view.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }

        // 输入框文本变化监听
        folderNameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val isEmpty = s.isNullOrEmpty()
                clearButton?.visibility = if (isEmpty) View.GONE else View.VISIBLE
            }
        })

        // 清空按钮
        clearButton?.setOnClickListener {
            // Clearing fires the watcher, which hides the clear button; save then does nothing
            // until text is typed.
            folderNameInput?.setText("")
        }

        // 取消按钮
        cancelButton?.setOnClickListener {
            dismiss()
        }

        // 保存按钮
        saveButton?.setOnClickListener {
            // Because the text is trimmed before the compare, " Docs " against a current name of
            // "Docs" counts as unchanged.
            val newFolderName = folderNameInput?.text?.toString()?.trim() ?: ""
            // There are three outcomes. A non-empty, different name calls the listener and closes.
            // An empty name keeps the sheet open with no callback. An unchanged name closes with
            // no callback.
            if (newFolderName.isNotEmpty() && newFolderName != folderName) {
                folderEditedListener?.onFolderEdited(folderId, newFolderName)
                dismiss()
            } else if (newFolderName.isEmpty()) {
                // 如果为空，不允许保存
                return@setOnClickListener
            } else {
                // 名称未改变，直接关闭
                dismiss()
            }
        }

        // 聚焦输入框
        folderNameInput?.requestFocus()
    }
}
