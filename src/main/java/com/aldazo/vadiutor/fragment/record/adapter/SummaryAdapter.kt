/*
 * Shows summary sections in a list. Each Data row shows a title, styled by whether it has an icon,
 * over its own nested vertical RecyclerView. That nested list uses an ItemAdapter, which picks one
 * of five layouts from each ItemData's type. setBareData chooses a list builder by summary type
 * and replaces the adapter's data with its result.
 */
package com.aldazo.vadiutor.fragment.record.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SummaryAdapter: BaseQuickAdapter<SummaryAdapter.Data, BaseViewHolder>(R.layout.item_summary) {

    /**
     * TYPE_* values are the view types registered in ItemAdapter and must match ItemData.type.
     * SUMMARY_TYPE_* values select the builder in setBareData.
     */
    companion object {
        const val TYPE_POINT_TEXT = 0
        const val TYPE_POINT_TEXT_CONTENT = 1
        const val TYPE_NUM_TEXT = 2
        const val TYPE_NUM_TEXT_CONTENT = 3
        const val TYPE_TEXT = 4

        const val SUMMARY_TYPE_INTERVIEW = 20
        const val SUMMARY_TYPE_MEET = 10
        const val SUMMARY_TYPE_SPEECH = 30
    }

    /**
     * Both branches set every styled property because holders are recycled: without clearing the
     * drawables, a row that once showed an icon would keep it. getDimension returns pixels and the
     * textSize setter takes sp, so the value is divided by scaledDensity. For example, sp_14 at a
     * scaledDensity of 3 gives 42 px / 3 = 14 sp.
     */
    override fun convert(holder: BaseViewHolder, item: Data) {
        if (item.titleIcon == null) {
            holder.setVisible(R.id.line, true)
            holder.getView<TextView>(R.id.tv_title).apply {
                text = item.title
                val address = context
                textSize = address.resources.getDimension(com.aldazo.lib_res.R.dimen.sp_14) /
                        resources.displayMetrics.scaledDensity
                setTextColor(address.getColor(R.color.gray_999999))
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
        } else {
            holder.setGone(R.id.line, true)
            holder.getView<TextView>(R.id.tv_title).apply {
                text = item.title
                val address = context
                textSize = address.resources.getDimension(com.aldazo.lib_res.R.dimen.sp_16) /
                        resources.displayMetrics.scaledDensity
                setTextColor(address.getColor(R.color.black))
                setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(address, item.titleIcon), null, null, null)
            }
        }
        // The layout manager is created only the first time a recycled view is bound, but a fresh
        // ItemAdapter is attached on every bind.
        val rvItem = holder.getView<RecyclerView>(R.id.rv_item).apply {
            if (layoutManager == null) {
                layoutManager = LinearLayoutManager(this@SummaryAdapter.context, RecyclerView.VERTICAL, false)
            }
        }
        val adapter = ItemAdapter()
        rvItem.adapter = adapter
        // Passing false lets the parent keep intercepting touches, so the outer list can still
        // scroll over the nested one.
        rvItem.parent.requestDisallowInterceptTouchEvent(false)
        adapter.setNewInstance(item.itemData)
    }

    /**
     * titleIcon is a drawable resource id; null selects the smaller gray title with a divider
     * line.
     */
    class Data(val itemType: Int, val titleIcon: Int?, val title: String, val itemData: ArrayList<ItemData>)

    /**
     * type is returned as itemType, which selects the layout. itemTitle is read only by the
     * *_CONTENT types and shows as empty text when null.
     */
    class ItemData(val type: Int, val content: String, val itemTitle: String? = null) : MultiItemEntity {

        override val itemType: Int
            get() = type

    }

    class ItemAdapter: BaseMultiItemQuickAdapter<ItemData, BaseViewHolder>() {
        init {
            addItemType(TYPE_POINT_TEXT, R.layout.item_summary_point_text)
            addItemType(TYPE_POINT_TEXT_CONTENT, R.layout.item_summary_point_text_content)
            addItemType(TYPE_NUM_TEXT, R.layout.item_summary_num_text)
            addItemType(TYPE_NUM_TEXT_CONTENT, R.layout.item_summary_num_text_content)
            addItemType(TYPE_TEXT, R.layout.item_summary_text)

        }

        override fun convert(holder: BaseViewHolder, item: ItemData) {
            when(holder.itemViewType) {
                TYPE_POINT_TEXT -> {
                    holder.setText(R.id.tv_content, item.content)
                }
                TYPE_POINT_TEXT_CONTENT -> {
                    holder.setText(R.id.tv_title, item.itemTitle?: "")
                    holder.setText(R.id.tv_content, item.content)
                }
                TYPE_NUM_TEXT -> {
                    holder.setText(R.id.tv_content, item.content)
                }
                TYPE_NUM_TEXT_CONTENT -> {
                    // The number comes from the row's position in the nested list, so every row
                    // counts, including those of other types. For example, a numbered row in third
                    // place shows "3.".
                    holder.setText(R.id.number, "${holder.layoutPosition + 1}.")
                    holder.setText(R.id.tv_title, item.itemTitle?: "")
                    holder.setText(R.id.tv_content, item.content)
                }
                TYPE_TEXT -> {
                    holder.setText(R.id.tv_content, item.content)
                }
            }
        }

    }

    /**
     * Any other type leaves the current list unchanged.
     */
    fun setBareData(type: Int, realData: PrecisionTransferData) {
        when(type) {
            SUMMARY_TYPE_MEET -> {
                setNewInstance(initMeetData(realData))
            }
            SUMMARY_TYPE_INTERVIEW -> {
                setNewInstance(initInterviewData(realData))
            }
            SUMMARY_TYPE_SPEECH -> {
                setNewInstance(initSpeechData(realData))
            }
        }
    }

    private fun initMeetData(realData: PrecisionTransferData): MutableList<Data> {
        val data = ArrayList<Data>()
        return data
    }

    private fun initInterviewData(realData: PrecisionTransferData): MutableList<Data> {
        val data = ArrayList<Data>()
        return data
    }

    private fun initSpeechData(realData: PrecisionTransferData): MutableList<Data> {
        val data = ArrayList<Data>()
        return data
    }
}
