/*
 * A bottom sheet for renaming a speaker. The user types a new name or taps one of up to three
 * earlier names, chooses whether the rename applies to all items or only the current one, and the
 * result goes to a listener. newInstance packs the inputs into fragment arguments and onCreate
 * reads them back. onViewCreated expands the sheet, binds the views, wires the listeners and sets
 * the first submit-button state. Every text change reruns the same validation that handleSubmit
 * applies before it calls the listener and dismisses.
 */
package com.aldazo.vadiutor.fragment.record.view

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
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.utils.ToastUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 说话人重命名对话框
 */
class SpeakerRenameDialog : BottomSheetDialogFragment() {

    /**
     * View references stay null until initViews binds them, so every use goes through ?. and does
     * nothing before binding.
     */
    private var etSpeakerName: EditText? = null
    private var ivClear: ImageView? = null
    private var tvSubmit: TextView? = null
    private var llHistoryTags: LinearLayout? = null
    private var rgApplyScope: RadioGroup? = null
    private var rbApplyAll: RadioButton? = null
    private var rbApplyCurrent: RadioButton? = null

    /**
     * Filled from the arguments in onCreate; the declared defaults stand when no arguments were
     * set.
     */
    private var currentSpeakerName: String = ""
    private var historyNames: List<String> = emptyList()
    private var currentPosition: Int = 0

    enum class ApplyScope { ALL, CURRENT }

    interface OnSpeakerRenameListener {
        fun onSpeakerRenamed(newName: String, scope: ApplyScope)
    }

    /**
     * Only one listener is held, and a later setter call replaces it; with none set, a valid
     * submit just dismisses.
     */
    private var listener: OnSpeakerRenameListener? = null

    fun setOnSpeakerRenameListener(listener: OnSpeakerRenameListener) {
        this.listener = listener
    }

    /**
     * Wraps the lambda in the interface so handleSubmit has a single call path for both setter
     * forms.
     */
    fun setOnSpeakerRenameListener(listener: (newName: String, scope: ApplyScope) -> Unit) {
        this.listener = object : OnSpeakerRenameListener {
            override fun onSpeakerRenamed(newName: String, scope: ApplyScope) {
                listener(newName, scope)
            }
        }
    }

    /**
     * Arguments are read here, before onCreateView, so the fields are ready when initViews fills
     * the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialog)
        arguments?.let {
            currentSpeakerName = it.getString(ARG_SPEAKER_NAME, "")
            historyNames = it.getStringArrayList(ARG_HISTORY_NAMES) ?: emptyList()
            currentPosition = it.getInt(ARG_POSITION, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_speaker_rename, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 配置BottomSheetBehavior，强制全展开
        val bottomSheetDialog = dialog as? BottomSheetDialog
        // Expanded with skipCollapsed set, so dragging down hides the sheet instead of stopping at
        // a peek height.
        bottomSheetDialog?.let {
            val behavior = it.behavior
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }

        initViews(view)
        setupListeners()
        // Needed because the prefilled text was set in initViews before the TextWatcher existed,
        // so the watcher never saw it.
        updateSubmitButtonState()
    }

    private fun initViews(view: View) {
        etSpeakerName = view.findViewById(R.id.et_speaker_name)
        ivClear = view.findViewById(R.id.iv_clear)
        tvSubmit = view.findViewById(R.id.tv_submit)
        llHistoryTags = view.findViewById(R.id.ll_history_tags)
        rgApplyScope = view.findViewById(R.id.rg_apply_scope)
        rbApplyAll = view.findViewById(R.id.rb_apply_all)
        rbApplyCurrent = view.findViewById(R.id.rb_apply_current)

        // 初始化数据
        etSpeakerName?.setText(currentSpeakerName)
        // Puts the cursor after the prefilled name so typing appends to it.
        etSpeakerName?.setSelection(currentSpeakerName.length)

        // 设置历史标签
        setupHistoryTags(view)

        // 关闭按钮
        view.findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            dismiss()
        }
    }

    private fun setupHistoryTags(view: View) {
        // Only three tag views exist, which is why the names below are cut to three.
        val tags = listOf(
            view.findViewById<TextView>(R.id.tv_tag_1)!!,
            view.findViewById<TextView>(R.id.tv_tag_2)!!,
            view.findViewById<TextView>(R.id.tv_tag_3)!!
        )

        // 过滤掉当前名称和空名称，去重
        val filteredNames = historyNames
            .filter { it != currentSpeakerName && it.isNotBlank() }
            .distinct()
            .take(3)

        // Example: history ["A","B","A","","C","D"] with current name "B" is filtered to
        // ["A","A","C","D"], deduplicated to ["A","C","D"] and kept whole by take(3); an
        // all-filtered list hides the row.
        if (filteredNames.isEmpty()) {
            llHistoryTags?.visibility = View.GONE
            return
        }

        llHistoryTags?.visibility = View.VISIBLE

        // Tapping a tag sets the text, which fires the TextWatcher, so the clear icon and submit
        // state update as if the name had been typed.
        filteredNames.forEachIndexed { index, name ->
            if (index < tags.size) {
                tags[index].apply {
                    text = name
                    visibility = View.VISIBLE
                    setOnClickListener {
                        etSpeakerName?.setText(name)
                        etSpeakerName?.setSelection(name.length)
                    }
                }
            }
        }
    }

    private fun setupListeners() {
        // 文本变化监听
        etSpeakerName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The clear icon shows only while there is text to clear.
                ivClear?.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                updateSubmitButtonState()
            }
        })

        // 清除按钮
        ivClear?.setOnClickListener {
            etSpeakerName?.setText("")
        }

        // 提交按钮
        tvSubmit?.setOnClickListener {
            handleSubmit()
        }

        // 自动聚焦
        etSpeakerName?.requestFocus()
    }

    private fun updateSubmitButtonState() {
        // Trimmed first, so "  Al  " is checked as "Al" and whitespace-only input disables the
        // button.
        val text = etSpeakerName?.text?.toString()?.trim() ?: ""
        val isValid = text.isNotEmpty() && isValidSpeakerName(text)
        tvSubmit?.isEnabled = isValid
        // Disabled submit is also dimmed to half opacity.
        tvSubmit?.alpha = if (isValid) 1.0f else 0.5f
    }

    /**
     * 验证说话人名称
     * @param name 待验证的名称
     * @return 是否为有效名称
     */
    private fun isValidSpeakerName(name: String): Boolean {
        if (name.isBlank()) return false
        // Length is counted on the trimmed name in UTF-16 chars: "ABCDEFGHIJ" (10) passes and
        // "ABCDEFGHIJK" (11) fails.
        if (name.length > 10) return false // 最大长度限制
        // 不允许包含特殊字符
        val invalidChars = listOf('<', '>', '/', '\\', '"', '\'', '`')
        // Any single forbidden character anywhere rejects the whole name.
        if (invalidChars.any { name.contains(it) }) return false
        return true
    }

    private fun handleSubmit() {
        // Repeats the button's checks so each failure gets its own toast instead of a silent
        // no-op.
        val newName = etSpeakerName?.text?.toString()?.trim() ?: ""
        if (newName.isEmpty()) {
            ToastUtil.showToastShort(getString(R.string.speaker_rename_empty))
            return
        }

        // 验证名称
        if (!isValidSpeakerName(newName)) {
            ToastUtil.showToastShort(getString(R.string.speaker_rename_invalid))
            return
        }

        // Falls back to CURRENT whenever the all-items button is not checked, including when
        // neither button is checked.
        val scope = if (rbApplyAll?.isChecked == true) ApplyScope.ALL else ApplyScope.CURRENT
        listener?.onSpeakerRenamed(newName, scope)
        dismiss()
    }

    companion object {
        private const val ARG_SPEAKER_NAME = "speaker_name"
        private const val ARG_HISTORY_NAMES = "history_names"
        private const val ARG_POSITION = "position"

        /**
         * 创建对话框实例
         * @param speakerName 当前说话人名称
         * @param historyNames 历史命名列表
         * @param position 当前项位置
         * @return 对话框实例
         */
        @JvmStatic
        fun newInstance(
            speakerName: String,
            historyNames: List<String> = emptyList(),
            position: Int = 0
        ): SpeakerRenameDialog {
            // The history is copied into an ArrayList because Bundle stores string lists only as
            // ArrayList.
            return SpeakerRenameDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_SPEAKER_NAME, speakerName)
                    putStringArrayList(ARG_HISTORY_NAMES, ArrayList(historyNames))
                    putInt(ARG_POSITION, position)
                }
            }
        }
    }
}
