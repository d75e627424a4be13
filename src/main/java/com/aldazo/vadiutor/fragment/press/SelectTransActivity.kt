/*
 * Shows the language list from AiLangUtil and ticks the row whose displayed name equals key_title.
 * A tap on a row saves the language according to the mode code. Free talk writes it to
 * RuntimeTransConfig. Other modes store it as JSON under the mode's source or target settings key.
 * An unknown or missing code saves nothing. The picker closes in every case.
 */
package com.aldazo.vadiutor.fragment.press

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseActivity
import com.aldazo.vadiutor.bean.ai.TransLanguageData
import com.aldazo.vadiutor.databinding.ActivityAiSelectTarnsBinding
import com.aldazo.vadiutor.databinding.SelectTransListItemBinding
import com.aldazo.vadiutor.fragment.press.transfocus.RuntimeTransConfig
import com.aldazo.vadiutor.utils.AiLangUtil
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.setOnSafeClick
import unnamed.BaseBindingAdapter
import unnamed.BindingViewHolder

/**
 * Language picker of the translation screens. Extras: key_title (the current language's name,
 * shown ticked), key_type (1 = source language, 2 = target), key_action_type (a TransActionMode
 * code). The chosen language is stored where that screen reads it, then the picker closes.
 */
class SelectTransActivity : BaseActivity<ActivityAiSelectTarnsBinding>() {
    override fun getViewBinding() = ActivityAiSelectTarnsBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        val mode = TransActionMode.of(intent.getIntExtra("key_action_type", -1))
        // Any key_type other than 1, including 2, selects the target language; a missing extra
        // counts as the source.
        val isFrom = intent.getIntExtra("key_type", 1) == 1
        val current = intent.getStringExtra("key_title")
        binding.titleBar.setTitle(getString(if (isFrom) R.string.trans_select_from_language else R.string.trans_select_to_language))
        val adapter = LanguageAdapter(current)
        adapter.listener = { language ->
            when (mode) {
                TransActionMode.DUAL_FREEDOM_TALK_TYPE ->
                    if (isFrom) RuntimeTransConfig.languageFrom = language else RuntimeTransConfig.languageTo = language
                null -> {}
                else -> SPUtils.getInstance().putString(if (isFrom) mode.spKeyFrom else mode.spKeyTo, TransLanguageData.toJson(language))
            }
            finish()
        }
        binding.rvLanguage.layoutManager = LinearLayoutManager(this)
        binding.rvLanguage.adapter = adapter
        adapter.setNewInstance(AiLangUtil.parseLanguageData(this))
    }

    class LanguageAdapter(private val current: String?) : BaseBindingAdapter<SelectTransListItemBinding, TransLanguageData>(null) {
        var listener: ((TransLanguageData) -> Unit)? = null

        override fun convertWithBinding(holder: BindingViewHolder<SelectTransListItemBinding>, binding: SelectTransListItemBinding, item: TransLanguageData) {
            val name = AiLangUtil.getValue(context, item.keyName)
            binding.tvName.text = name
            // The tick matches on the displayed name, not a key, so key_title must carry the same
            // text getValue returns; a null key_title ticks no row.
            binding.ivSelected.visibility = if (name == current) View.VISIBLE else View.GONE
            // listener is read at click time, so it can be set after the rows are bound.
            binding.root.setOnSafeClick { listener?.invoke(item) }
        }
    }
}
