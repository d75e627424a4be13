/*
 * Styles matched substrings of a TextView's text. One path turns every case-insensitive occurrence
 * of the given phrases into colored, non-underlined click targets that run callbacks. The other
 * paints a background behind every occurrence of a search term. Both use findIndex, which returns
 * each match's start and end keyed by a running match number. The highlight path builds spans on
 * an IO coroutine, applies them on the main thread, and uses hashMap to skip a view whose earlier
 * highlight is still pending.
 */
package com.aldazo.vadiutor.utils

import android.graphics.Point
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLog

/**
 * 文字高亮工具类
 */
object SpanUtil {

    // TextView hash codes whose highlight is still being built
    @JvmField
    @Volatile
    var hashMap = LinkedHashMap<Int, Boolean>()

    /**
     * Appends originText after whatever the view already shows, so a second call adds the text
     * again. Any exception is logged together with the inputs instead of being thrown.
     */
    @JvmStatic
    fun setUserServicePrivacyPolicySpan(textView: TextView?, originText: String, texts: List<String>, runnableList: List<Runnable>, color: Int) {
        runCatching {
            val findIndexMap = findIndex(originText, texts)
            val spannableString = SpannableString(originText)
            findIndexMap.forEach { (index, point) ->
                spannableString.setSpan(object : ClickableSpan() {

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = color
                        ds.isUnderlineText = false

                    }

                    override fun onClick(widget: View) {
                        // Runnables are picked by match number, not by phrase. For texts [A, B] in
                        // "A B A", both A's get keys 0 and 1 and B gets 2, so runnableList[1]
                        // fires on the second A. Matches beyond the list's size do nothing.
                        if (index < runnableList.size) {
                            runnableList[index].run()
                        }
                    }
                }, point.x, point.y, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textView?.append(spannableString)
            // Taps reach the ClickableSpans only through LinkMovementMethod; without it onClick
            // never runs.
            textView?.movementMethod = LinkMovementMethod.getInstance()
        }.onFailure {
            AppLog.e("APP", "setUserServicePrivacyPolicySpan.onFailure ---> ${it.message}")
            AppLog.e("APP", "originText: $originText, texts: ${GsonUtils.toJson(texts)}")
        }
    }

    /**
     * Scans for each phrase in turn, ignoring case. After a hit the search resumes at that hit's
     * end, so matches of one phrase never overlap: "aa" in "aaaa" gives (0,2) and (2,4). Each
     * Point holds the start in x and the exclusive end in y.
     */
    fun findIndex(originText: String, texts: List<String>): HashMap<Int, Point> {
        val resultMap: HashMap<Int, Point> = HashMap()
        var index = 0
        var startIndex: Int
        var fromIndex: Int
        for (s in texts) {
            startIndex = 0
            fromIndex = 0
            while (startIndex < originText.length) {
                fromIndex = originText.indexOf(s, startIndex, true)
                if (fromIndex == -1) {
                    //没有找到，跳出循环
                    break
                }
                startIndex = fromIndex + s.length
                resultMap[index] = Point(fromIndex, startIndex)
                index++
            }
        }
        return resultMap
    }

    /**
     * Returns at once while a highlight for the same view is pending. Empty input or no match sets
     * plain text synchronously.
     */
    fun setFileDetailHighLightSpan(textView: TextView, originText: String?, text: String?, where: String) {
        val hashCode = textView.hashCode()
        if (hashMap[hashCode] == true) {
            return
        }
        if (originText.isNullOrEmpty()) {
            textView.text = ""
            return
        }
        if (text.isNullOrEmpty()) {
            textView.text = originText
            return
        }
        if (!originText.contains(text, true)) {
            textView.text = originText
            return
        }
        // The flag is set only after every early return and cleared on the main thread once the
        // spanned text is applied. This lets later calls for this view run again.
        hashMap[hashCode] = true
        runCatching {
            CoroutineScope(Dispatchers.IO).launch {
                val findIndexMap = findIndex(originText, listOf(text))
                val spannableString = SpannableString(originText)
                findIndexMap.forEach { (_, point) ->
                    spannableString.setSpan(BackgroundColorSpan(0xFFA9FAC5.toInt()), point.x, point.y, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                withContext(Dispatchers.Main) {
                    textView.text = spannableString
                    textView.movementMethod = LinkMovementMethod.getInstance()
                    hashMap.remove(hashCode)
                }
            }
        }
    }
}
