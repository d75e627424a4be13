/*
 * Renders a transcript of AiMessage items, with one row layout for user messages and another for
 * assistant messages. Copy, delete, regenerate and stop taps go to callbacks that the owner
 * assigns. getItemViewType chooses the layout, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder dispatches to that holder's bind. Updated lists go through submitList,
 * where DiffCallback matches messages by id and rebinds those whose contents differ.
 */
package com.aldazo.vadiutor.fragment.aichat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.aichat.database.ai.AiMessage
import unnamed.ItemAiMessageAssistantBinding
import unnamed.ItemAiMessageUserBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AiMessageAdapter : ListAdapter<AiMessage, RecyclerView.ViewHolder>(DiffCallback()) {

    companion object {
        /**
         * These values only route between the two layouts. getItemViewType returns them and
         * onCreateViewHolder reads them back.
         */
        private const val TYPE_USER = 0
        private const val TYPE_ASSISTANT = 1
    }

    /**
     * The holders read these callbacks at click time, so they may be set after binding. A null
     * callback ignores the tap.
     */
    var onCopyClick: ((AiMessage) -> Unit)? = null
    var onDeleteClick: ((AiMessage) -> Unit)? = null
    var onRegenerateClick: ((AiMessage) -> Unit)? = null
    var onStopClick: ((AiMessage) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).isUserMessage()) TYPE_USER else TYPE_ASSISTANT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than TYPE_USER gets the assistant layout, so every view type yields a
        // holder.
        return when (viewType) {
            TYPE_USER -> UserViewHolder(
                ItemAiMessageUserBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> AssistantViewHolder(
                ItemAiMessageAssistantBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The holder's class, not the position, decides which bind runs, and it matches the layout
        // chosen in getItemViewType.
        when (holder) {
            is UserViewHolder -> holder.bind(item)
            is AssistantViewHolder -> holder.bind(item)
        }
    }

    inner class UserViewHolder(private val binding: ItemAiMessageUserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * User rows only set text, time, copy and delete. They have no status, token or regenerate
         * handling.
         */
        fun bind(item: AiMessage) {
            binding.tvContent.text = item.content
            binding.tvTime.text = formatTime(item.createTime)

            binding.ivCopy.setOnClickListener {
                onCopyClick?.invoke(item)
            }

            binding.ivDelete.setOnClickListener {
                onDeleteClick?.invoke(item)
            }
        }
    }

    inner class AssistantViewHolder(private val binding: ItemAiMessageAssistantBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AiMessage) {
            // An assistant message with empty content shows a placeholder instead of a blank
            // bubble.
            binding.tvContent.text = item.content.ifEmpty { "思考中..." }
            binding.tvTime.text = formatTime(item.createTime)

            // 状态显示
            when (item.status) {
                // Status 0 shows the progress bar and the stop icon and hides the actions and the
                // error line. Status 1 shows only the actions. Statuses 2 and 3 show the actions
                // plus the error line, which holds the stored errorMsg or a fallback for 2 and a
                // fixed text for 3.
                0 -> {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.ivStop.visibility = View.VISIBLE
                    binding.layoutActions.visibility = View.GONE
                    binding.tvError.visibility = View.GONE
                }
                1 -> {
                    binding.progressBar.visibility = View.GONE
                    binding.ivStop.visibility = View.GONE
                    binding.layoutActions.visibility = View.VISIBLE
                    binding.tvError.visibility = View.GONE
                }
                2 -> {
                    binding.progressBar.visibility = View.GONE
                    binding.ivStop.visibility = View.GONE
                    binding.layoutActions.visibility = View.VISIBLE
                    binding.tvError.visibility = View.VISIBLE
                    binding.tvError.text = item.errorMsg ?: "生成失败"
                }
                3 -> {
                    binding.progressBar.visibility = View.GONE
                    binding.ivStop.visibility = View.GONE
                    binding.layoutActions.visibility = View.VISIBLE
                    binding.tvError.visibility = View.VISIBLE
                    binding.tvError.text = "已停止"
                }
            }

            // Token数量
            if (item.tokenCount > 0) {
                // A count of zero or less hides the label. Both branches set visibility because
                // holders are reused.
                binding.tvTokenCount.visibility = View.VISIBLE
                binding.tvTokenCount.text = "${item.tokenCount} tokens"
            } else {
                binding.tvTokenCount.visibility = View.GONE
            }

            // Listeners are attached again on every bind so each one captures the message now in
            // this holder. The stop icon is visible only in status 0.
            binding.ivStop.setOnClickListener {
                onStopClick?.invoke(item)
            }

            binding.ivCopy.setOnClickListener {
                onCopyClick?.invoke(item)
            }

            binding.ivRegenerate.setOnClickListener {
                onRegenerateClick?.invoke(item)
            }

            binding.ivDelete.setOnClickListener {
                onDeleteClick?.invoke(item)
            }
        }
    }

    /**
     * Formats hour and minute only, in the default locale and with no date, so messages from
     * different days can show the same time.
     */
    private fun formatTime(timestamp: Long): String {
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(timestamp))
    }

    class DiffCallback : DiffUtil.ItemCallback<AiMessage>() {
        override fun areItemsTheSame(oldItem: AiMessage, newItem: AiMessage): Boolean {
            // Matching by id lets a message whose content or status changes be rebound in place
            // rather than replaced.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: AiMessage, newItem: AiMessage): Boolean {
            return oldItem == newItem
        }
    }
}
