/*
 * Binds transcript rows as editable text fields and records the user's edits in editedContents,
 * keyed by adapter position, without changing the items in data. Each bind swaps the field's
 * TextWatcher so typing is stored under the row the view currently shows. hasChanges and
 * getAllEditedData compare those edits with the original content, and the latter builds new
 * TimelineItem objects only for rows whose text differs.
 */
package com.aldazo.vadiutor.fragment.record.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.recordpen.TimelineItem
import com.aldazo.vadiutor.utils.millisecondToUiWithSemicolon
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TranscriptEditAdapter :
    BaseQuickAdapter<TimelineItem, BaseViewHolder>(R.layout.item_transcript_edit, null) {

    /**
     * Keys are positions, not items, so inserting or removing rows in data makes stored edits
     * apply to other rows.
     */
    internal val editedContents = mutableMapOf<Int, String>()

    override fun convert(holder: BaseViewHolder, item: TimelineItem) {
        val pos = holder.layoutPosition

        // ---------------- 顶部：发言人  时间 ----------------
        val speaker = item.speaker ?: ""
        val time = item.startTime.millisecondToUiWithSemicolon()

        holder.getView<TextView>(R.id.tv_speaker_time).text = "$speaker  $time"


        val et = holder.getView<EditText>(R.id.et_content)
        // The plain tag holds the current position; the watcher reads it at edit time, so a
        // recycled field writes to its new row.
        et.tag = pos

        val oldWatcher = et.getTag(R.id.et_content) as? TextWatcher
        // Removing the old watcher before setText keeps the new row's text from being recorded as
        // an edit of the row the view showed before.
        et.removeTextChangedListener(oldWatcher)

        // A stored edit wins over the original, so typed text survives scrolling the row away and
        // back.
        val displayText = editedContents[pos] ?: item.content
        et.setText(displayText)

        val newWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val index = et.tag as? Int ?: return
                editedContents[index] = s?.toString() ?: ""
            }
        }
        et.setTag(R.id.et_content, newWatcher)
        et.addTextChangedListener(newWatcher)
    }

    fun getEditedContent(position: Int): String? {
        return editedContents[position]
    }

    fun hasChanges(): Boolean {
        return editedContents.any { (position, newText) ->
            val original = data.getOrNull(position)?.content ?: return@any true
            original != newText
        }
    }

    fun getAllEditedData(): List<TimelineItem> {
        return data.mapIndexed { index, original ->
            val edited = editedContents[index]
            // An edit equal to the original keeps the same instance; only differing text produces
            // a copy with every other field carried over.
            if (edited != null && edited != original.content) {
                TimelineItem(
                    original.duration,
                    original.startTime,
                    original.endTime,
                    edited,
                    original.speaker,
                    original.originalSpeaker
                )
            } else {
                original
            }
        }
    }
}
