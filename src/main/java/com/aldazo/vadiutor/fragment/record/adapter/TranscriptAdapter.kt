/*
 * Shows transcript rows, each with a start time, an optional speaker name and the spoken text, and
 * keeps one row selected. A speaker gets a colour the first time a row with that name is bound,
 * and keeps it unless renamed through updateSpeakerColor. Tapping the text selects that row,
 * redraws the list so its text turns green, then calls clickViewCallback with position and item.
 * Tapping the name calls speakerClickCallback.
 */
package com.aldazo.vadiutor.fragment.record.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.recordpen.TimelineItem
import com.aldazo.vadiutor.utils.TimeUtils
import com.aldazo.vadiutor.utils.millisecondToUiWithSemicolon
import com.aldazo.vadiutor.utils.setOnSafeClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TranscriptAdapter<T> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_trans_layout, null) {

    var clickViewCallback: ((Int, TimelineItem) -> Unit)? = null
    var speakerClickCallback: ((Int, TimelineItem) -> Unit)? = null
    /**
     * Colour for each speaker name, filled as rows bind, so colours follow scroll order rather
     * than data order; clear() leaves this map as it is.
     */
    private val speakers = HashMap<String, Int>()

    private val colors = arrayListOf(
        Color.rgb(73, 170, 160),
        Color.rgb(77, 172, 250),
        Color.rgb(255, 149, 83),
        Color.rgb(185, 119, 228),
        Color.rgb(142, 194, 80)
    )
    /**
     * Layout position of the highlighted row; -1 means no row is selected.
     */
    var selectIndex = -1


    private fun initTranscript(helper: BaseViewHolder, item: T) {
        // Smart cast: an item that is not a TimelineItem throws ClassCastException here.
        item as TimelineItem
        val speakerTime =
            helper.getView<TextView>(R.id.tv_trans_speaker_time)
        speakerTime.text = item.startTime.millisecondToUiWithSemicolon()
        item.speaker?.let { speaker ->

            val tvSpeaker =
                helper.getView<TextView>(R.id.tv_trans_speaker_name)
            tvSpeaker.text = speaker
            if (!speakers.keys.contains(speaker)) {
                if (speakers.keys.isEmpty()) {
                    // The first speaker seen takes the primary green, the same colour used for the
                    // selected row's text.
                    speakers[speaker] = context.getColor(R.color.base_primary_green)
                } else {
                    speakers[speaker] =
                        colors[0]
                    // The name was already inserted above, so the size counts it: the second
                    // speaker gets colors[1], the third colors[2], and the fifth and every later
                    // one share colors[4].
                    speakers[speaker] =
                        colors[if (speakers.keys.size >= colors.size) (colors.size - 1) else (speakers.keys.size - 1)]
                }
            }
            tvSpeaker.setTextColor(speakers[speaker]!!)
            tvSpeaker.setOnSafeClick {
                speakerClickCallback?.invoke(helper.layoutPosition, item)
            }
        }

        helper.getView<TextView>(R.id.tv_trans_speaker_content).text =  item.content
        helper.getView<View>(R.id.tv_trans_speaker_content).setOnSafeClick {
            if (TimeUtils.isFastClick()) return@setOnSafeClick
            selectIndex = helper.layoutPosition
            // Rebinds every row so the previously selected text turns black and the new one green.
            notifyDataSetChanged()
            clickViewCallback?.invoke(selectIndex, item)
        }

        // Both branches set a colour because a recycled view keeps the colour of the row it showed
        // before.
        if (helper.layoutPosition == selectIndex) {
            helper.getView<TextView>(R.id.tv_trans_speaker_content)
                .setTextColor(context.getColor(R.color.base_primary_green))
        } else {
            helper.getView<TextView>(R.id.tv_trans_speaker_content)
                .setTextColor(context.getColor(R.color.black))
        }
    }

    fun clear(){
        data.clear()
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        initTranscript(holder, item)
    }

    /**
     * Holds only speakers from rows bound so far, in HashMap order, which is unspecified.
     */
    fun getAllSpeakers(): List<String> {
        return speakers.keys.toList()
    }

    // Keeps the colour of a renamed speaker under its new name.
    fun updateSpeakerColor(oldName: String, newName: String) {
        if (speakers.containsKey(oldName)) {
            // Any colour newName already had is replaced by the old name's colour.
            speakers.remove(oldName)?.let { speakers[newName] = it }
        }
    }

}
