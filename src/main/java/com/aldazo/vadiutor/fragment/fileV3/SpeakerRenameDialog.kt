/*
 * Shows a bottom-sheet dialog where the user edits a speaker name, can pick one of up to three
 * earlier names, chooses whether the change applies everywhere or only here, and passes the result
 * to a registered listener. newInstance packs the inputs into the fragment arguments, and onCreate
 * reads them back into fields. onViewCreated then expands the sheet, binds the views, wires the
 * listeners and sets the first submit state. Each text change re-validates the name to enable or
 * disable submit. Submitting validates again, reads the scope radio button, calls the listener and
 * dismisses.
 */
package com.aldazo.vadiutor.fragment.fileV3

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.utils.ToastUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SpeakerRenameDialog : BottomSheetDialogFragment() {

    /**
     * 应用范围枚举
     */
    enum class ApplyScope {
        /** 应用到所有出现该说话人的位置 */
        ALL,
        /** 仅应用到当前位置 */
        CURRENT
    }

    // 重命名确认回调接口
    fun interface OnSpeakerRenameListener {
        /**
         * 说话人重命名完成回调
         * @param newName 新的说话人名称
         * @param scope 应用范围(ALL: 所有位置, CURRENT: 仅当前位置)
         */
        fun onSpeakerRenamed(newName: String, scope: ApplyScope)
    }

    /**
     * Kept only in a field, not in the arguments, so a system-recreated dialog has no listener.
     * When it is null, submit just dismisses.
     */
    private var renameListener: OnSpeakerRenameListener? = null
    private var speakerName: String = ""
    private var historyNames: List<String> = emptyList()
    private var initialPosition: Int = 0

    /**
     * These stay null until initViews runs from onViewCreated, which is why every access uses a
     * safe call.
     */
    private var nameInput: EditText? = null
    private var clearButton: ImageView? = null
    private var submitButton: TextView? = null
    private var historyTagsContainer: LinearLayout? = null
    private var applyScopeGroup: RadioGroup? = null
    private var applyAllButton: RadioButton? = null
    private var applyCurrentButton: RadioButton? = null

    companion object {
        const val SPEAKER_NAME_KEY = "speaker_name"
        const val HISTORY_NAMES_KEY = "history_names"
        const val POSITION_KEY = "position"

        /**
         * 创建对话框实例
         * @param speakerName 当前说话人名称
         * @param historyNames 历史命名标签列表
         * @param initialPosition 初始点击位置
         */
        @JvmStatic
        fun newInstance(
            speakerName: String,
            historyNames: List<String> = emptyList(),
            initialPosition: Int = 0
        ): SpeakerRenameDialog {
            // Values go through arguments so onCreate can read them again after recreation.
            // putStringArrayList needs an ArrayList, hence the copy.
            return SpeakerRenameDialog().apply {
                arguments = Bundle().apply {
                    putString(SPEAKER_NAME_KEY, speakerName)
                    putStringArrayList(HISTORY_NAMES_KEY, ArrayList(historyNames))
                    putInt(POSITION_KEY, initialPosition)
                }
            }
        }

    }

    /**
     * 设置重命名回调监听器
     */
    fun setOnSpeakerRenameListener(listener: OnSpeakerRenameListener) {
        this.renameListener = listener
    }

    /**
     * 设置重命名回调监听器（函数式写法）
     */
    fun setOnSpeakerRenameListener(listener: (String, ApplyScope) -> Unit) {
        // Wraps the lambda so both setters store the same type. Whichever setter is called last
        // wins.
        this.renameListener = OnSpeakerRenameListener { newName, scope ->
            listener(newName, scope)
        }
    }

    /**
     * 处理提交操作
     */
    private fun handleSubmit() {
        // Trimmed first, so "  Ann " is checked and submitted as "Ann". A missing view or text
        // becomes an empty string.
        val newName = nameInput?.text?.toString()?.trim() ?: ""

        // Checked separately to show the empty-name message. isValidSpeakerName would also reject
        // this case, but with the other message.
        if (newName.isEmpty()) {
            ToastUtil.showToastShort(MyApp.getInst().resources.getString(R.string.speaker_rename_empty))
            return
        }

        if (!isValidSpeakerName(newName)) {
            ToastUtil.showToastShort(MyApp.getInst().resources.getString(R.string.speaker_rename_invalid))
            return
        }

        // 获取应用范围
        val applyScope = if (applyAllButton?.isChecked == true) {
            // Chosen only when the all button is checked. Any other state, including no selection,
            // falls back to CURRENT.
            ApplyScope.ALL
        } else {
            ApplyScope.CURRENT
        }

        // 调用回调
        renameListener?.onSpeakerRenamed(newName, applyScope)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is created, for the style to take effect.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog)
        arguments?.let { args ->
            speakerName = args.getString(SPEAKER_NAME_KEY, "")
            historyNames = args.getStringArrayList(HISTORY_NAMES_KEY) ?: emptyList()
            initialPosition = args.getInt(POSITION_KEY, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_speaker_rename, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 直接展开，并跳过折叠状态
        (dialog as? BottomSheetDialog)?.let {
            // Together with skipCollapsed, dragging the sheet down hides it instead of stopping at
            // a collapsed height.
            it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            it.behavior.skipCollapsed = true
        }

        initViews(view)
        setupListeners()
        // Needed because the watcher is added after initViews sets the initial text, so it never
        // saw that text.
        updateSubmitButtonState()
    }

    private fun initViews(view: View) {
        nameInput = view.findViewById(R.id.et_speaker_name)
        clearButton = view.findViewById(R.id.iv_clear)
        submitButton = view.findViewById(R.id.tv_submit)
        historyTagsContainer = view.findViewById(R.id.ll_history_tags)
        applyScopeGroup = view.findViewById(R.id.rg_apply_scope)
        applyAllButton = view.findViewById(R.id.rb_apply_all)
        applyCurrentButton = view.findViewById(R.id.rb_apply_current)

        // 设置初始值
        nameInput?.setText(speakerName)
        // Puts the cursor at the end of the prefilled name.
        nameInput?.setSelection(speakerName.length)

        // 设置历史标签
        setupHistoryTags(view)

        // 关闭按钮
        view.findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 验证说话人名称是否有效
     */
    private fun isValidSpeakerName(name: String): Boolean {
        if (name.isBlank()) return false
        // Counts UTF-16 chars: a 10-character name passes, an 11-character name fails.
        if (name.length > 10) return false
        // 过滤特殊字符（可根据需要调整）
        val invalidChars = listOf('<', '>', '/', '\\', '"', '\'', '`')
        // A single listed character rejects the whole name, so "A/B" is invalid.
        return invalidChars.none { name.contains(it) }
    }

    /**
     * 设置历史标签
     */
    private fun setupHistoryTags(view: View) {
        // Exactly three tag slots. The !! throws if the layout lacks any of them.
        val tagViews = listOf(
            view.findViewById<TextView>(R.id.tv_tag_1)!!,
            view.findViewById<TextView>(R.id.tv_tag_2)!!,
            view.findViewById<TextView>(R.id.tv_tag_3)!!
        )

        // 过滤掉当前说话人和空值，并去重，取前3个
        val displayHistoryNames = historyNames
            .filter { it != speakerName && it.isNotBlank() }
            .distinct()
            .take(3)

        // Example: history ["Ann","Ann","","Bob"] with speaker "Ann" filters to ["Bob"], so one
        // tag shows. The match is exact, so " Ann" would stay.
        if (displayHistoryNames.isEmpty()) {
            historyTagsContainer?.visibility = View.GONE
            return
        }

        historyTagsContainer?.visibility = View.VISIBLE

        displayHistoryNames.forEachIndexed { index, name ->
            if (index < tagViews.size) {
                tagViews[index].apply {
                    text = name
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // Setting text fires the watcher, which refreshes the clear button and the
                        // submit state.
                        nameInput?.setText(name)
                        nameInput?.setSelection(name.length)
                    }
                }
            }
        }
    }

    private fun setupListeners() {
        // 输入框文本变化监听
        nameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // 更新清除按钮显示状态
                clearButton?.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                // 更新提交按钮状态
                updateSubmitButtonState()
            }
        })

        // 清除按钮
        clearButton?.setOnClickListener {
            // The empty text fires the watcher, which hides this button and disables submit.
            nameInput?.setText("")
        }

        // 提交按钮
        submitButton?.setOnClickListener {
            handleSubmit()
        }

        // 自动获取焦点
        nameInput?.requestFocus()
    }

    /**
     * 更新提交按钮状态
     */
    private fun updateSubmitButtonState() {
        // Applies the same trim and checks as handleSubmit, so the enabled state matches what
        // submit would accept.
        val newName = nameInput?.text?.toString()?.trim() ?: ""
        val isValid = newName.isNotEmpty() && isValidSpeakerName(newName)
        submitButton?.isEnabled = isValid
        submitButton?.alpha = if (isValid) 1.0f else 0.5f
    }

}
