package com.aldazo.vadiutor.utils

import android.content.Context
import com.aldazo.vadiutor.bean.ai.TransLanguageData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException

/**
 * The languages offered for transcription and translation, read from assets/ai_language.json.
 */
object AiLangUtil {

    private const val ASSET = "ai_language.json"

    /** All languages of the asset, in its order; throws IOException when it can't be read. */
    @JvmStatic
    @Throws(IOException::class)
    fun parseLanguageData(context: Context?): ArrayList<TransLanguageData> {
        val ctx = context ?: throw IOException("no context")
        val json = ctx.assets.open(ASSET).bufferedReader().use { it.readText() }
        return Gson().fromJson(json, object : TypeToken<ArrayList<TransLanguageData>>() {}.type)
    }

    /** The display text of a language key: the string resource of that name, else the key itself. */
    @JvmStatic
    fun getValue(context: Context, keyName: String?): String {
        if (keyName.isNullOrEmpty()) return ""
        val id = context.resources.getIdentifier(keyName, "string", context.packageName)
        return if (id != 0) context.getString(id) else keyName
    }
}
