package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.bean.recordpen.TimelineItem

/** The transcript as plain text, one "speaker: text" line per segment. */
fun convertToString(timelineList: List<TimelineItem>?): String =
    timelineList.orEmpty().joinToString("\n") { item ->
        if (item.speaker.isNullOrEmpty()) item.content else "${item.speaker}: ${item.content}"
    }

/** The transcript of [data] as text, headed by its title when it has one. */
fun convertToTranscript(data: PrecisionTransferData?): String {
    val body = convertToString(data?.timelineList)
    val title = data?.title
    return if (title.isNullOrBlank()) body else "$title\n\n$body"
}

/** The summary of [data]: its markdown as is, or with the markdown marks taken out. */
fun convertToSummary2(data: PrecisionTransferData?, markdown: Boolean): String {
    val md = data?.markdown.orEmpty()
    if (markdown) return md
    return md.lines().joinToString("\n") { line ->
        line.replace(Regex("^\\s{0,3}(#{1,6}|>|[-*+])\\s+"), "")
            .replace(Regex("(\\*\\*|__|`|~~)"), "")
    }
}
