/*
 * Builds the web addresses of the app's help and legal pages (import guide, privacy policy, user
 * agreement, user manual, contact page) by joining a configurable host, a fixed page path and a
 * language suffix. The suffix comes from currentLanguage, which prefers the saved language setting
 * and otherwise falls back to the device's first locale, then normalizes the result through map().
 * Each getter recomputes its address on every read, so a language change applies to the next
 * address built.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.MyApp

object DocUtils {
    // The documents' server: a setting, so that runs and tests can point the app at another one.
    private val docsHost: String = System.getProperty("vadiutor.docs.api", "https://app-docs.example/api2/")

    /**
     * 导入应用共享
     */
    @JvmStatic
    val importApplicationPath: String
        get() {
            return "${docsHost}appAbout/h5/import_audio_${currentLanguage}"
        }

    /**
     * 隐私政策
     */
    @JvmStatic
    val privacyPolicyPath: String
        get() {
            return "${docsHost}appAbout/h5/privacy_policy_android_${currentLanguage}"
        }

    /**
     * 用户协议
     */
    @JvmStatic
    val userAgreementPath: String
        get() {
            return "${docsHost}appAbout/h5/user_agreement_android_${currentLanguage}"
        }

    /**
     * 用户手册
     */
    @JvmStatic
    val userManualPath: String
        get() {
            return "${docsHost}appAbout/h5/user_manual_android_${currentLanguage}"
        }

    @JvmStatic
    val contactUsPath: String
        get() {
            val customContactTarget = SPUtils.getInstance().customContactTarget

            // An empty string instead of an address means no contact page, so callers must check
            // for it before loading.
            if (customContactTarget.isNullOrEmpty()) return ""


            // With a saved target of "support" and a saved language of "zh_TW", this gives
            // "<host>appAbout/h5/support_zh-Hant".
            return "${docsHost}appAbout/h5/${customContactTarget}_${currentLanguage}"
        }

    private val currentLanguage: String
        get() {
            // An empty saved value means the app follows the device locale.
            var currentLanguage: String = SPUtils.getInstance().getString("CURRENT_LANGUAGE")
            currentLanguage = if (currentLanguage.isEmpty()) {
                val config = MyApp.getInst().resources.configuration
                val locale = config.locales[0]
                // Traditional Chinese is detected by the Hant script or a TW, HK or MO region and
                // turned into "zh-TW", so that map() yields "zh-Hant"; every other Chinese locale
                // ends up as "zh-Hans".
                val language = if (locale.language == "zh" &&
                    (locale.script == "Hant" || locale.country in setOf("TW", "HK", "MO"))
                ) "zh-TW" else locale.language
                language.map()
            } else {
                currentLanguage.map()
            }
            return currentLanguage
        }


    private val currentChina: Boolean
        get() {
            // Gives true when the language in use is Chinese: the device language when following
            // the system, otherwise the saved language.
            val isChina: Boolean = if (SPUtils.getInstance().getBoolean("IS_FOLLOW_SYSTEM", false)) {
                val config = MyApp.getInst().resources.configuration
                val locale = config.locales[0]
                val systemLanguage = locale.language
                systemLanguage.contains("zh", ignoreCase = true)
            } else {
                val currentLanguage = SPUtils.getInstance().getString("CURRENT_LANGUAGE", "")
                SPUtils.getInstance().getString("CURRENT_COUNTRY", "")
                (currentLanguage.contains("zh", ignoreCase = true))
            }
            return isChina
        }

    /**
     * Matches by substring, so the order of checks matters: "zh-TW" also contains "zh" and must be
     * tested first. Because of this, "pt_rBR" also becomes "pt-PT". Android resource-style codes
     * such as "es_rMX" map to "es-MX", and unknown codes such as "fr" pass through unchanged.
     */
    fun String.map(): String {
        // 处理中文脚本：包含 zh-TW（中文繁体）
        if (this.contains("zh-TW") || this.contains("zh_TW")) {
            return "zh-Hant"
        }
        if (this.contains("zh")) {
            return "zh-Hans"
        }
        if (this.contains("pt")) {
            return "pt-PT"
        }

        val localeMap = mapOf(
            "cs_rCZ" to "cs",
            "da_rDK" to "da",
            "el_rGR" to "el",
            "es_rMX" to "es-MX",
            "he_rIL" to "he",
            "id_rID" to "id",
            "ms_rMY" to "ms",
            "ms_rSG" to "ms-SG",
            "my_rMM" to "my",
            "pl_rPL" to "pl",
            "ro_rRO" to "ro",
            "tr_rTR" to "tr",
            "fil_rPH" to "fil",
            "uk_rUA" to "uk" // 乌克兰语
        )
        return localeMap[this] ?: this

    }
}
