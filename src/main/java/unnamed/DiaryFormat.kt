/*
 * Formats diary dates, durations, titles and note text for display. Dates arrive as ISO strings
 * read by parseDate. monthLabel and dateTitle switch to Chinese patterns when the default locale's
 * language starts with "zh". weekday maps a date through a string-array resource. richText turns
 * escaped newline sequences into real ones before deciding whether to parse HTML.
 */
package unnamed

import android.content.Context
import androidx.core.text.HtmlCompat
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.utils.millisecondToUiWithSemicolonFileList
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DiaryFormat {

    fun parseDate(value: String?): LocalDate? {
        if (value.isNullOrBlank()) return null
        // Blank input or any string LocalDate.parse rejects yields null instead of throwing.
        return runCatching { LocalDate.parse(value) }.getOrNull()
    }

    fun monthLabel(year: Int, month: Int): String {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month - 1)
            set(Calendar.DAY_OF_MONTH, 1)
        }
        val pattern = if (Locale.getDefault().language.startsWith("zh")) "yyyy年M月" else "MMMM yyyy"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.time)
    }

    fun durationText(context: Context, seconds: Double?): String {
        // Fractions are truncated and negative values clamp to 0. For example, 3725.9 gives 1 hour
        // and 2 minutes, and the remaining 5 seconds appear only when both hours and minutes are
        // zero.
        val total = (seconds ?: 0.0).toLong().coerceAtLeast(0L)
        val hours = (total / 3600).toInt()
        val minutes = ((total % 3600) / 60).toInt()
        val sec = (total % 60).toInt()
        return when {
            hours > 0 && minutes > 0 -> context.getString(R.string.diary_duration_hour_minute, hours, minutes)
            hours > 0 -> context.getString(R.string.diary_duration_hour, hours)
            minutes > 0 -> context.getString(R.string.diary_duration_minute, minutes)
            else -> context.getString(R.string.diary_duration_second, sec)
        }
    }

    fun dateTitle(context: Context, date: String?, title: String?): String {
        if (!title.isNullOrBlank()) {
            // A non-blank title takes precedence over the date and has " · " tightened to "·".
            return title.replace(" · ", "·")
        }
        val parsed = parseDate(date) ?: return ""
        val weekday = weekday(context, parsed)
        return if (Locale.getDefault().language.startsWith("zh")) {
            "${parsed.monthValue}月${parsed.dayOfMonth}日·$weekday"
        } else {
            val month = SimpleDateFormat("MMM", Locale.getDefault()).format(
                Calendar.getInstance().apply {
                    set(parsed.year, parsed.monthValue - 1, parsed.dayOfMonth)
                }.time
            )
            "$month ${parsed.dayOfMonth} · $weekday"
        }
    }

    fun dayText(date: LocalDate): String {
        return String.format(Locale.US, "%02d", date.dayOfMonth)
    }

    fun weekday(context: Context, date: LocalDate): String {
        val days = context.resources.getStringArray(R.array.diary_weekdays)
        val calendar = Calendar.getInstance().apply {
            set(date.year, date.monthValue - 1, date.dayOfMonth)
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the array is read from Sunday. An array that
        // is too short yields an empty string.
        val index = calendar.get(Calendar.DAY_OF_WEEK) - 1
        return days.getOrNull(index).orEmpty()
    }

    fun recordSubtitle(message: RecordDBMessage): String {
        val durationText = message.recordTime.toInt().millisecondToUiWithSemicolonFileList()
        // A createTime of zero or less is treated as absent, so only the duration is shown.
        if (message.createTime <= 0L) return durationText
        val date = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(Date(message.createTime))
        return "$date · $durationText"
    }

    fun richText(value: String?): CharSequence {
        val text = normalize(value)
        if (text.isEmpty()) return ""
        // Only text containing both '<' and '>' goes through HtmlCompat. Anything else is returned
        // unchanged as plain text.
        if (text.contains('<') && text.contains('>')) {
            return HtmlCompat.fromHtml(
                text,
                HtmlCompat.FROM_HTML_MODE_COMPACT or
                    HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
            )
        }
        return text
    }

    private fun normalize(value: String?): String {
        if (value.isNullOrBlank()) return ""
        // Replaces the literal two-character escapes backslash-r-backslash-n and backslash-n with
        // real newlines. The longer pair is handled first so its trailing part is not converted on
        // its own, which would leave a stray backslash-r.
        return value
            .replace("\\r\\n", "\n")
            .replace("\\n", "\n")
            .trim()
    }
}
