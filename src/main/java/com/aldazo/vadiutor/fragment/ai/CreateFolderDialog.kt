/*
 * Collects a new folder name in a full-width dialog pinned to the bottom of the screen and hands
 * it to a callback; the folder itself is created by whoever set the listener. Both
 * setOnFolderCreatedListener overloads end in the same field, the lambda one through a small
 * adapter, and one of them must be called before save is pressed. After inflation, initViews wires
 * the buttons. A save click trims the input, refuses a name the current user already has, and
 * passes a non-empty name on before dismissing.
 */
package com.aldazo.vadiutor.fragment.ai

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.utils.LaunchUtils
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.setOnSafeClick

class CreateFolderDialog : DialogFragment() {

    private var folderNameInput: EditText? = null
    private var closeButton: ImageView? = null
    private var clearButton: ImageView? = null
    private var saveButton: TextView? = null

    /**
     * Kept only in this field and never in the arguments; if it is null, a valid save just
     * dismisses the dialog.
     */
    private var folderCreatedListener: OnFolderCreatedListener? = null

    companion object {
        const val TAG = "CreateFolderDialog"
        
        @JvmStatic
        fun newInstance(): CreateFolderDialog {
            return CreateFolderDialog()
        }
    }

    interface OnFolderCreatedListener {
        fun onFolderCreated(folderName: String)
    }
    
    // 适配器，将 lambda 转换为接口实现
    private class FolderCreatedListenerAdapter(
        private val listener: (String) -> Unit
    ) : OnFolderCreatedListener {
        override fun onFolderCreated(folderName: String) {
            listener(folderName)
        }
    }

    fun setOnFolderCreatedListener(listener: OnFolderCreatedListener) {
        this.folderCreatedListener = listener
    }

    fun setOnFolderCreatedListener(listener: (String) -> Unit) {
        this.folderCreatedListener = FolderCreatedListenerAdapter(listener)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title is turned off before the fragment sets the content view, and the clear window
        // background lets the layout's own shape show instead of the default dialog frame.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_create_folder, container, false)
    }

    override fun onStart() {
        super.onStart()
        // These settings are applied in onStart, once the window exists: full width, content
        // height, bottom gravity and the BottomToTopAnim style.
        dialog?.window?.let { window ->
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.BottomToTopAnim)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun initViews(view: View) {
        folderNameInput = view.findViewById(R.id.et_folder_name)
        closeButton = view.findViewById(R.id.iv_close)
        clearButton = view.findViewById(R.id.iv_clear)
        saveButton = view.findViewById(R.id.tv_save)

        // 关闭按钮
        closeButton?.setOnSafeClick {
            dismiss()
        }

        // 输入框文本变化监听
        folderNameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Close and clear swap on every edit: an empty field shows only close, and any text
            // shows only clear.
            override fun afterTextChanged(s: Editable?) {
                val isEmpty = s.isNullOrEmpty()
                closeButton?.visibility = if (isEmpty) View.VISIBLE else View.GONE
                clearButton?.visibility = if (isEmpty) View.GONE else View.VISIBLE
            }
        })

        // 清空按钮
        clearButton?.setOnSafeClick {
            folderNameInput?.setText("")
        }

        // 保存按钮
        saveButton?.setOnSafeClick {
            // Null text becomes an empty string and surrounding spaces are trimmed, so "  Docs "
            // is looked up and reported as "Docs".
            val folderName = folderNameInput?.text?.toString()?.trim() ?: ""
            StringBuilder().append("移至文件夹调试 - 用户点击保存按钮: folderName=").append(folderName)
            
            // 检查文件夹名称是否已存在
            val existingFolder = MyApp.getInst().folderDao.getByName(LaunchUtils.getUserId(), folderName)
            if (existingFolder != null) {
                // 文件夹名称已存在，显示错误提示，输入框名称不变
                ToastUtil.showToastShort(resources.getString(R.string.folder_create_failed_exists))
                return@setOnSafeClick
            }
            
            // A name that trims to empty ends the click with no callback and no dismiss.
            if (folderName.isNotEmpty()) {
                StringBuilder().append("移至文件夹调试 - 触发创建文件夹回调: folderName=").append(folderName)
                folderCreatedListener?.onFolderCreated(folderName)
                dismiss()
            }
        }
    }
}
