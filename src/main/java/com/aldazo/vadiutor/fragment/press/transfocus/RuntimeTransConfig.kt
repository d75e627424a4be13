/*
 * Keeps the runtime translation switches and the source and target languages in one process-wide
 * object, and each setter writes its new value to SPUtils under a fixed key. init() reads every
 * stored value back and assigns it through those same setters, so loading also writes the values
 * back to storage. When a stored language cannot be read back as a TransLanguageData, init() sets
 * a built-in default of Chinese as the source and English as the target, and the setters then save
 * it. Until init() runs, readers see the declared initial values.
 */
package com.aldazo.vadiutor.fragment.press.transfocus

import com.aldazo.vadiutor.bean.ai.LangLau
import com.aldazo.vadiutor.bean.ai.TransLanguageData
import com.aldazo.vadiutor.utils.GsonUtils
import com.aldazo.vadiutor.utils.SPUtils

object RuntimeTransConfig {

    /**
     * The field is set before it is persisted, so a reader on the same thread sees the new value
     * at once; the initial true holds only until init() loads the stored flag.
     */
    var isEnableTrans: Boolean = true
        set(value) {
            field = value
            SPUtils.getInstance().putBoolean("TRANS_FOCUS_ENABLE_TRANS", value)
        }

    var isEnablePlayTrans: Boolean = true
        set(value) {
            field = value
            SPUtils.getInstance().putBoolean("TRANS_FOCUS_ENABLE_PLAY_TRANS", value)
        }

    var isJustTrans: Boolean = false
        set(value) {
            field = value
            SPUtils.getInstance().putBoolean("TRANS_FOCUS_JUST_TRANS", value)
        }

    var isShowFloatWindow: Boolean = false
        set(value) {
            field = value
            SPUtils.getInstance().putBoolean("TRANS_FOCUS_SHOW_FLOAT_WINDOW", value)
        }

    /**
     * Assigning null clears only the in-memory value, and the stored JSON stays, so the next
     * init() brings back the last saved language.
     */
    var languageFrom: TransLanguageData? = null
        set(value) {
            field = value
            value?.let {
                SPUtils.getInstance().putString("language_from_freedom_talk_new", TransLanguageData.toJson(value))
            }
        }

    var languageTo: TransLanguageData? = null
        set(value) {
            field = value
            value?.let {
                SPUtils.getInstance().putString("language_to_freedom_talk_new", TransLanguageData.toJson(value))
            }
        }

    fun init() {
        isEnableTrans = SPUtils.getInstance().getBoolean("TRANS_FOCUS_ENABLE_TRANS", true)
        isEnablePlayTrans = SPUtils.getInstance().getBoolean("TRANS_FOCUS_ENABLE_PLAY_TRANS", true)
        isJustTrans = SPUtils.getInstance().getBoolean("TRANS_FOCUS_JUST_TRANS", false)
        isShowFloatWindow = SPUtils.getInstance().getBoolean("TRANS_FOCUS_SHOW_FLOAT_WINDOW", false)
        // Both languages are stored as JSON strings, and a null result from parsing either one
        // leads to the matching default below.
        languageFrom = GsonUtils.getTransLanguageData(SPUtils.getInstance().getString("language_from_freedom_talk_new"))
        languageTo = GsonUtils.getTransLanguageData(SPUtils.getInstance().getString("language_to_freedom_talk_new"))
        // The default source has transId 1 and langKey "zh". Because it is assigned through the
        // setter, it is saved, and later init() calls read it from storage.
        if (languageFrom == null) {
            languageFrom = TransLanguageData().apply {
                langLau = LangLau().apply {
                    en = "Chinese"
                    zh = "中文"
                }
                transId = 1
                defaultName = "中文"
                isSelect = true
                voiceName = "xiaoyan"
                iatLanguage = "zh-CN"
                langKey = "zh"
                keyName = "zh_name"
                useMicTTS = true
            }
        }
        // The default target has transId 2 and langKey "en", and it is saved in the same way as
        // the source default.
        if (languageTo == null) {
            languageTo = TransLanguageData().apply {
                langLau = LangLau().apply {
                    en = "English"
                    zh = "英语"
                }
                transId = 2
                defaultName = "English"
                isSelect = true
                voiceName = "catherine"
                iatLanguage = "en-US"
                langKey = "en"
                keyName = "en_name"
                useMicTTS = true
            }
        }
    }

}
