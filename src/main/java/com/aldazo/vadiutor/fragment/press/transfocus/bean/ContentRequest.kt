package com.aldazo.vadiutor.fragment.press.transfocus.bean

/**
 * Body of the translate/text and audio/tts requests: the text, the target language and, for a
 * translation, the language it is in.
 */
data class ContentRequest(
    val content: String,
    val language: String,
    val sourceLanguage: String? = null,
)
