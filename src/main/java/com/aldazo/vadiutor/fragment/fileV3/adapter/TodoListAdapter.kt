/*
 * Shows a list of to-do items whose rows can be dragged left to reveal delete and edit buttons,
 * and reports taps and button clicks to a listener by adapter position. A touch listener on each
 * row's foreground tells a tap from a horizontal drag, moves the foreground with the finger, and
 * snaps it open or shut on release. The adapter records in openedPosition the one row that is left
 * open, and each holder checks it before acting. Starting a drag on another row closes the open
 * one, and submitting a new list clears the open state.
 */
package com.aldazo.vadiutor.fragment.fileV3.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.lib_res.R
import com.aldazo.vadiutor.bean.recordpen.Todo
import com.aldazo.vadiutor.utils.SpanUtil
import com.aldazo.vadiutor.utils.setOnSafeClick
import kotlin.math.abs
import unnamed.ItemTodoBinding

class TodoListAdapter(
    private val searchKeyword: String?,
    private val callback: TodoActionListener,
) : RecyclerView.Adapter<TodoListAdapter.TodoHolder>() {

    private val items = ArrayList<Todo>()
    private var recyclerView: RecyclerView? = null
    /**
     * Holds at most one open row. It is NO_POSITION when every row is closed, and onBindViewHolder
     * reads it to restore the offset when a view is rebound.
     */
    private var openedPosition = RecyclerView.NO_POSITION
    private var swipeEnabled = true

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    /**
     * Replaces the whole list and forgets the open row, because its old position may now point to
     * a different item.
     */
    fun submit(list: List<Todo>) {
        items.clear()
        items.addAll(list)
        openedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    fun closeOpened() {
        val pos = openedPosition
        if (pos == RecyclerView.NO_POSITION) return
        openedPosition = RecyclerView.NO_POSITION
        val holder = recyclerView?.findViewHolderForAdapterPosition(pos) as? TodoHolder
        // An off-screen row has no holder to animate, so it is rebound instead, and bind then sets
        // its offset to 0.
        if (holder != null) holder.animateClose() else notifyItemChanged(pos)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (this.recyclerView === recyclerView) this.recyclerView = null
    }

    /**
     * Runs once when a drag starts. If another row is open, it closes before this one moves.
     */
    private fun beginSwipe(pos: Int) {
        if (openedPosition != pos) {
            closeOpened()
        }
    }

    /**
     * Called when the finger lifts after a drag, so openedPosition matches where the foreground
     * will come to rest.
     */
    private fun settleSwipe(pos: Int, open: Boolean) {
        openedPosition = if (open) pos else RecyclerView.NO_POSITION
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TodoHolder =
        TodoHolder(
            ItemTodoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: TodoHolder, position: Int) {
        holder.bind(items[position], position == openedPosition)
    }

    interface TodoActionListener {
        fun onToggle(position: Int)
        fun onDelete(position: Int)
        fun onEdit(position: Int)
    }

    inner class TodoHolder(private val binding: ItemTodoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val touchSlop = ViewConfiguration.get(binding.root.context).scaledTouchSlop
        private val actionsMargin = binding.root.resources.getDimension(R.dimen.dp_8)
        private var downX = 0f
        private var downY = 0f
        private var foregroundStartX = 0f
        private var swiping = false

        init {
            binding.layoutForeground.setSoundEffectsEnabled(false)

            binding.layoutForeground.setOnTouchListener { view, event ->
                if (!swipeEnabled) return@setOnTouchListener true

                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.rawX
                        downY = event.rawY
                        foregroundStartX = view.translationX
                        swiping = false
                        view.animate().cancel()
                        // Not consumed here. The down goes on to the view's own touch handling,
                        // and nothing is decided yet.
                        false
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - downX
                        val dy = event.rawY - downY

                        if (!swiping) {
                            // A drag becomes a swipe only once horizontal travel passes the touch
                            // slop and is larger than vertical travel. For example, dx=5 with
                            // dy=20 stays unclaimed so the list can scroll.
                            if (abs(dx) < touchSlop || abs(dx) < abs(dy)) {
                                return@setOnTouchListener false
                            }
                            swiping = true
                            // Stops the RecyclerView from taking over the gesture as a vertical
                            // scroll once the row owns it.
                            view.parent?.requestDisallowInterceptTouchEvent(true)
                            bindingAdapterPosition
                                .takeIf { it != RecyclerView.NO_POSITION }
                                ?.let { beginSwipe(it) }
                        }

                        val max = revealDistance()
                        // The offset is clamped between fully open and closed. With max=120 and a
                        // start at 0, dx=-200 gives -120 and dx=+30 gives 0.
                        val willBeAt = (foregroundStartX + dx).coerceIn(-max, 0f)
                        view.translationX = willBeAt
                        true
                    }

                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        if (!swiping) {
                            // A release without a drag counts as a tap and toggles the item. A
                            // cancel without a drag is left unconsumed.
                            if (event.actionMasked == MotionEvent.ACTION_UP) {
                                dispatchAction(requireOpened = false, callback::onToggle)
                                true
                            } else {
                                false
                            }
                        } else {
                            val max = revealDistance()
                            // The row opens only on UP past half the reveal width. With max=120, a
                            // translation of -70 is below -60 and opens, while -50 closes. A
                            // CANCEL always closes.
                            val shouldOpen = event.actionMasked == MotionEvent.ACTION_UP &&
                                    (view.translationX < -max / 2f)
                            bindingAdapterPosition
                                .takeIf { it != RecyclerView.NO_POSITION }
                                ?.let { settleSwipe(it, shouldOpen) }

                            view.animate()
                                .translationX(if (shouldOpen) -max else 0f)
                                .setDuration(160)
                                .start()
                            true
                        }
                    }

                    else -> false
                }
            }

            binding.ivTodoDelete.setOnSafeClick {
                dispatchAction(requireOpened = true, callback::onDelete)
            }
            binding.ivTodoEdit.setOnSafeClick {
                dispatchAction(requireOpened = true, callback::onEdit)
            }
        }

        /**
         * Inline, so the callback reference is not wrapped in a lambda object on each call.
         */
        private inline fun dispatchAction(requireOpened: Boolean, action: (Int) -> Unit) {
            val pos = bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return
            // Delete and edit work only while this row is the recorded open one, so a button
            // caught mid-animation does nothing.
            if (requireOpened && openedPosition != pos) return
            action(pos)
        }

        // Width of the action buttons plus margin; measures them if not laid out yet.
        private fun revealDistance(): Float {
            if (binding.layoutActions.width > 0) {
                return binding.layoutActions.width + actionsMargin
            }
            // Passing 0 for both specs measures unconstrained, which gives the buttons' natural
            // width before the first layout.
            binding.layoutActions.measure(0, 0)
            return binding.layoutActions.measuredWidth + actionsMargin
        }

        /**
         * Moves the view only. Callers update openedPosition themselves, as closeOpened does
         * before calling this.
         */
        fun animateClose() {
            binding.layoutForeground.animate().cancel()
            binding.layoutForeground.animate()
                .translationX(0f)
                .setDuration(160)
                .start()
        }

        fun bind(item: Todo, isOpened: Boolean) {
            val content = item.content.orEmpty()
            val completedColor = if (item.completed) com.aldazo.vadiutor.R.color.gray_999999 else com.aldazo.vadiutor.R.color.black
            binding.tvTodoContent.setTextColor(
                ContextCompat.getColor(binding.root.context, completedColor)
            )

            // Adds or clears only the strike-through bit, so the TextView's other paint flags are
            // kept.
            binding.tvTodoContent.paintFlags = if (item.completed) {
                binding.tvTodoContent.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                binding.tvTodoContent.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }


            binding.tvTodoContent.text = content
            SpanUtil.setFileDetailHighLightSpan(
                binding.tvTodoContent,
                content,
                searchKeyword,
                "todoContent"
            )

            binding.ivTodoCheck.setImageResource(
                if (item.completed) com.aldazo.vadiutor.R.drawable.ic_todo_checked else com.aldazo.vadiutor.R.drawable.ic_todo_unchecked
            )

            // Cancels any slide still running from the holder's previous item, so it cannot
            // overwrite the offset set for this item.
            binding.layoutForeground.animate().cancel()
            binding.layoutForeground.translationX = if (isOpened) -revealDistance() else 0f
        }
    }
}
