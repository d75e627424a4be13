/*
 * Kotlin extension helpers for the UI layer: several formatters for durations, a size formatter,
 * string-resource shortcuts, a guarded runner and a debounced click listener. The list formatters
 * turn meeting-summary entries into plain text blocks, with each item on a new line, either
 * bulleted or numbered. The debounced click listener keeps its state in the shared ViewSafeClick
 * object, so a single record of the last view and time covers every view that uses it.
 */
package com.aldazo.vadiutor.utils

import android.content.Context
import android.util.Log
import android.view.View
import com.aldazo.vadiutor.bean.recordpen.Assignment
import com.aldazo.vadiutor.bean.recordpen.Attendee
import com.aldazo.vadiutor.bean.recordpen.KeyPoint
import com.aldazo.vadiutor.bean.recordpen.NextStep
import com.aldazo.vadiutor.bean.recordpen.Question
import com.aldazo.vadiutor.bean.recordpen.Record
import com.aldazo.vadiutor.bean.recordpen.Suggestion
import com.aldazo.vadiutor.bean.recordpen.Topic

/**
 * Pads every part to at least two digits. For example, 3723000 gives sec 3723, so hour 1, min 2
 * and s 3 produce "01:02:03"; 100 hours or more gives three digits. Milliseconds below a full
 * second are dropped.
 */
fun Int.millisecondToUiWithSemicolon(): String {
    if (this == 0) return "00:00:00"
    val sec = this / 1000
    var result = ""
    val hour = sec / 3600
    result += if (hour < 10) {
        "0$hour"
    } else {
        hour.toString()
    }
    val min = sec % 3600 / 60
    result += if (min < 10) {
        ":0$min"
    } else {
        ":$min"
    }
    val s = sec % 3600 % 60
    result += if (s < 10) {
        ":0$s"
    } else {
        ":$s"
    }
    return result
}

/**
 * Unlike the Int version, the text is read as seconds, and any fraction after "." is cut off:
 * "3723.9" gives "01:02:03". Text that is not an integer throws NumberFormatException.
 */
fun String?.millisecondToUiWithSemicolon(): String {
    if (this.isNullOrEmpty()) return "00:00:00"
    var sec = 0
    sec = if (this.contains(".")) {
        this.split(".")[0].toInt()
    } else {
        this.toInt()
    }
    var result = ""
    val hour = sec / 3600
    result += if (hour < 10) {
        "0$hour"
    } else {
        hour.toString()
    }
    val min = sec % 3600 / 60
    result += if (min < 10) {
        ":0$min"
    } else {
        ":$min"
    }
    val s = sec % 3600 % 60
    result += if (s < 10) {
        ":0$s"
    } else {
        ":$s"
    }
    return result
}

fun View.changeEnable() {
    isEnabled = !isEnabled
}

/**
 * Shows the value in endUnit when it reaches at least one systemUnit, otherwise in startUnit
 * unchanged. For example, 1536 with point 1 and a systemUnit of 1024 gives r = 1.5 and "1.5G",
 * while 512 gives "512MB". Any point other than 0, 1 or 2 always uses startUnit. String.format
 * uses the default locale, so the decimal separator can be a comma.
 */
fun Int.convertDecimal(
    point: Int, startUnit: String, endUnit: String, systemUnit: Float
): String {
    val r = this / systemUnit
    var result = ""
    when (point) {
        0 -> {
            if (r >= 1) {
                // With no decimals, toInt truncates, so 2047 over 1024 shows "1G".
                result = "${r.toInt()}${endUnit}"
            } else {
                result = "${this}${startUnit}"
            }
        }

        1 -> {
            result = if (r >= 1) {
                String.format("%.1f${endUnit}", r)
            } else {
                "${this}${startUnit}"
            }
        }

        2 -> {
            result = if (r >= 1) {
                String.format("%.2f${endUnit}", r)
            } else {
                "${this}${startUnit}"
            }
        }

        else -> {
            result = "${this}${startUnit}"
        }
    }
    return result
}

fun Int.mbToG(): String {
    return convertDecimal(1, "MB", "G", 1024f)
}

fun Context.getIdString(strId: Int): String {
    return this.getString(strId)
}

fun Context.getIdStringFormat(strId: Int, text: String): String {
    var str = this.getString(strId)
    str = str.format(text)
    return str
}

// 捕获执行程序 try
fun doTry(runnable: Runnable): Boolean {
    // Any Exception is logged and turned into false instead of being passed on, so callers only
    // learn whether the runnable finished.
    return try {
        runnable.run()
        true
    } catch (e: Exception) {
        Log.e("doTty", "e: ${e.message}")
        e.printStackTrace()
        false
    }
}

/**
 * ms 转化 时 分 秒
 */
fun Int.millisecondToUiWithHMS(): String {
    // Leaves out zero parts and keeps a trailing space: 3600000 gives "1h ", and 61000 gives "1m
    // 1s ". A positive value below 1000 gives an empty string.
    if (this == 0) return "0"
    val sec = this / 1000
    val hm = sec / 3600
    val hour = if (hm != 0) {
        "${hm}h "
    } else ""
    val mh = sec % 3600
    val me = mh / 60
    val min = if (me != 0) {
        "${me}m "
    } else ""
    val ms = mh % 60
    val s = if (ms != 0) {
        "${ms}s "
    } else ""
    return "$hour$min$s"
}

/**
 * ms 转化 时 分 秒
 */
fun Int.millisecondToUiWithSemicolonFileList(): String {

    // Always shows seconds, even when they are zero, and leaves out zero minutes: 3605000 gives
    // "1h 5s" and 120000 gives "2m 0s".
    if (this == 0) {
        return "0s"
    }
    val sec = this / 1000
    val hour = sec / 3600
    val min = sec % 3600 / 60
    val s = sec % 3600 % 60
    if (hour > 0) {
        if (min > 0) {
            return "${hour}h ${min}m ${s}s"
        } else {
            return "${hour}h ${s}s"
        }
    } else {
        if (min > 0) {
            return "${min}m ${s}s"
        } else {
            return "${s}s"
        }
    }
}

/**
 * 防抖动点击
 */
fun View.setOnSafeClick(callback: (View) -> Unit) = apply {
    // A click on a different view than the last one always goes through. Repeat clicks on the same
    // view are ignored until more than 500 ms have passed since the last accepted click.
    setOnClickListener { it ->
        if (this.hashCode() != ViewSafeClick.hash) {
            ViewSafeClick.hash = this.hashCode()
            ViewSafeClick.lastClickTime = System.currentTimeMillis()
            callback(it)
        } else {
            val curTime = System.currentTimeMillis()
            if (curTime - ViewSafeClick.lastClickTime > 500) {
                ViewSafeClick.lastClickTime = curTime
                callback(it)
            }
        }
    }
}

fun List<Assignment>?.toAssignmentString(): String {
    if (this.isNullOrEmpty()) return ""
    val stringBuffer = StringBuffer()
    for (i in 0 until this.size) {
        // Each entry goes on a new line after a bullet and a tab. Only the last entry adds a blank
        // line, which separates the block from the text that follows.
        stringBuffer.append("\n·	${this[i].assignment}" + if (i == this.size - 1) "\n\n" else "")
    }
    return stringBuffer.toString()
}

fun List<Attendee>?.toAttendeeString(): String {
    if (this.isNullOrEmpty()) return ""
    val stringBuffer = StringBuffer()
    for (i in 0 until this.size) {
        // Joins the names with ", " and adds no newlines, so the result fits on one line.
        stringBuffer.append("${this[i].people}" + if (i == this.size - 1) "" else ", ")
    }
    return stringBuffer.toString()
}

fun List<KeyPoint>?.toKeyPointString(): String {
    if (this.isNullOrEmpty()) return ""
    val stringBuffer = StringBuffer()
    for (i in 0 until this.size) {
        // The topic follows the bullet, and the details go on the next line, indented by four
        // tabs.
        stringBuffer.append("\n·	${this[i].topic}\n\t\t\t\t${this[i].details}" + if (i == this.size - 1) "\n\n" else "")
    }
    return stringBuffer.toString()
}

fun List<NextStep>?.toNextStepString(): String {
    if (this.isNullOrEmpty()) return ""
    // plans are read but not included in the result
    for (i in 0 until this.size) {
        this[i].plan
        this.size
    }
    return ""
}

fun List<Question>?.toQuestionString(): String {
    if (this.isNullOrEmpty()) return ""
    val stringBuffer = StringBuffer()
    for (i in 0 until this.size) {
        stringBuffer.append("\n·	${this[i].question}" + if (i == this.size - 1) "\n\n" else "")
    }
    return stringBuffer.toString()
}

fun List<Record>?.toRecordString(): String {
    if (this.isNullOrEmpty()) return ""
    val stringBuffer = StringBuffer()
    for (i in 0 until this.size) {
        var num: Int = i + 1
        // Numbering starts at 1 (i + 1), and the layout matches the key points.
        stringBuffer.append("\n$num.	${this[i].topic}\n\t\t\t\t${this[i].details}" + if (i == this.size - 1) "\n\n" else "")
    }
    return stringBuffer.toString()
}

fun List<Suggestion>?.toSuggestionString(): String {
    if (this.isNullOrEmpty()) return ""
    val stringBuffer = StringBuffer()
    for (i in 0 until this.size) {
        var num: Int = i + 1
        // Numbered from 1, but unlike the other blocks, no blank line is added after the last
        // entry.
        stringBuffer.append("\n$num.	${this[i].content}")
    }
    return stringBuffer.toString()
}

fun List<Topic>?.toTopicString(): String {
    if (this.isNullOrEmpty()) return ""
    val stringBuffer = StringBuffer()
    for (i in 0 until this.size) {

        stringBuffer.append("\n·	${this[i].topic}\n\t\t\t\t${this[i].details}" + if (i == this.size - 1) "\n\n" else "")
    }
    return stringBuffer.toString()
}
