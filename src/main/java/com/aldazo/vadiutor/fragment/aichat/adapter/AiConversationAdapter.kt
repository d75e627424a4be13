/*
 * Shows AI conversations in a RecyclerView, one row per AiConversation, and passes taps on a row,
 * its star icon and its delete icon to callbacks that the owner assigns. New lists arrive through
 * ListAdapter's submitList, and DiffCallback decides which rows changed, first by id and then by
 * equality. Each ViewHolder fills its row in bind, which uses formatTime to turn updateTime into a
 * relative age label.
 */
package com.aldazo.vadiutor.fragment.aichat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.aichat.database.ai.AiConversation
import unnamed.ItemAiConversationBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AiConversationAdapter : ListAdapter<AiConversation, AiConversationAdapter.ViewHolder>(DiffCallback()) {

    /**
     * The holders read these callbacks when a click happens, not when a row is bound, so they can
     * be set after the list is shown. A null callback makes the tap do nothing.
     */
    var onItemClick: ((AiConversation) -> Unit)? = null
    var onStarClick: ((AiConversation) -> Unit)? = null
    var onDeleteClick: ((AiConversation) -> Unit)? = null
    var onItemLongClick: ((AiConversation) -> Unit)? = null

    inner class ViewHolder(private val binding: ItemAiConversationBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Every view is set on each call, including the visible or gone state, because a recycled
         * holder still shows the previous conversation.
         */
        fun bind(item: AiConversation) {
            binding.tvTitle.text = item.title ?: "新对话"
            binding.tvMessageCount.text = "${item.messageCount}条消息"
            binding.tvTime.text = formatTime(item.updateTime)
            binding.tvModel.text = item.model.uppercase()
            binding.tvModel.visibility = View.VISIBLE

            // 星标状态
            updateStarIcon(item.isStarred)

            // 关联类型
            when (item.contextType) {
                // Context types 1, 2 and 3 each show their own fixed label, and any other value
                // hides the label view.
                1 -> {
                    binding.tvContextType.text = "录音"
                    binding.tvContextType.visibility = View.VISIBLE
                }
                2 -> {
                    binding.tvContextType.text = "文本"
                    binding.tvContextType.visibility = View.VISIBLE
                }
                3 -> {
                    binding.tvContextType.text = "文档"
                    binding.tvContextType.visibility = View.VISIBLE
                }
                else -> {
                    binding.tvContextType.visibility = View.GONE
                }
            }

            // 点击事件
            binding.root.setOnClickListener {
                // The listener is set again on every bind, so the lambda captures the item now in
                // this row and not one from an earlier use of the holder.
                onItemClick?.invoke(item)
            }

            // Returning true marks the long press as consumed, so the plain click listener does
            // not also fire.
            binding.root.setOnLongClickListener {
                onItemLongClick?.invoke(item)
                true
            }

            binding.ivStar.setOnClickListener {
                onStarClick?.invoke(item)
            }

            binding.ivDelete.setOnClickListener {
                onDeleteClick?.invoke(item)
            }
        }

        private fun updateStarIcon(isStarred: Boolean) {
            binding.ivStar.setImageResource(
                if (isStarred) android.R.drawable.btn_star_big_on
                else android.R.drawable.btn_star_big_off
            )
        }

        /**
         * Picks the unit of the first threshold the age falls under and truncates with integer
         * division. For example, a diff of 150,000 ms is under an hour, so it shows 2 minutes.
         * Ages of seven days or more show month, day and time instead. A future timestamp gives a
         * negative diff, which shows the just-now label.
         */
        private fun formatTime(timestamp: Long): String {
            val now = System.currentTimeMillis()
            val diff = now - timestamp

            return when {
                diff < 60 * 1000 -> "刚刚"
                diff < 60 * 60 * 1000 -> "${diff / (60 * 1000)}分钟前"
                diff < 24 * 60 * 60 * 1000 -> "${diff / (60 * 60 * 1000)}小时前"
                diff < 7 * 24 * 60 * 60 * 1000 -> "${diff / (24 * 60 * 60 * 1000)}天前"
                else -> SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(timestamp))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemAiConversationBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class DiffCallback : DiffUtil.ItemCallback<AiConversation>() {
        override fun areItemsTheSame(oldItem: AiConversation, newItem: AiConversation): Boolean {
            // Identity is the id alone, so an edited conversation keeps its row and is rebound
            // rather than removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: AiConversation, newItem: AiConversation): Boolean {
            return oldItem == newItem
        }
    }
}
