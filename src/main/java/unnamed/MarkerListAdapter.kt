/*
 * Shows record markers in a RecyclerView where only the first row has an editable note and every
 * row can be swiped left to reveal a delete button. Binding gives each row its own touch listener
 * for swipes and taps. The newest row also gets a text watcher that buffers edited notes in
 * pendingNotes, which savePendingChanges later hands to the view model. swipeOpenHolder tracks the
 * one row left open, so touching another row first animates that row closed.
 */
package unnamed

import kotlin.Unit
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.database.marker.RecordMarker
import com.aldazo.vadiutor.fragment.fileV3.vm.RecordMarkerViewModel
import kotlin.math.abs

class MarkerListAdapter(
    private val viewModel: RecordMarkerViewModel,
    private val onItemClick: (RecordMarker) -> Unit,
    private val onDeleteClick: (RecordMarker) -> Unit
) : ListAdapter<RecordMarker, MarkerListAdapter.MarkerViewHolder>(MarkerDiffCallback()) {

    companion object {
        /**
         * Distance in pixels the content slides left to expose the delete area. It is also the
         * clamp bound while dragging, and half of it is the threshold between opening and closing.
         */
        const val SWIPE_WIDTH = 180f
    }

    // 暂存尚未保存的备注，按标记 id 存放
    private val pendingNotes = mutableMapOf<Long, String>()
    /**
     * Row currently swiped open, or opening. openSwipe sets it, and SwipeCloseListener clears it
     * once a close animation ends.
     */
    private var swipeOpenHolder: MarkerViewHolder? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarkerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_record_marker, parent, false)
        return MarkerViewHolder(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: MarkerViewHolder, position: Int) {
        val marker = getItem(position)
        // Position 0 is treated as the newest marker and is the only row whose note can be edited.
        val isNewest = position == 0
        // The old watcher is detached before bind calls setText, otherwise filling in the stored
        // note would be recorded as a pending edit. Rows that are not newest are left without any
        // watcher.
        holder.etNote.removeTextChangedListener(holder.textWatcher)
        holder.bind(marker, isNewest)

        // 重置滑动状态
        holder.llContent.translationX = 0f
        holder.isSwipeOpen = false

        if (isNewest) {
            // Done on the keyboard, or an Enter key-down, drops focus, which lets
            // SwipeTouchListener handle touches on this row again.
            holder.etNote.setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE || 
                    (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                    holder.etNote.clearFocus() // 完成编辑并失去焦点
                    true
                } else {
                    false
                }
            }
            holder.etNote.removeTextChangedListener(holder.textWatcher)
            holder.textWatcher = NoteTextWatcher(marker, this)
            holder.etNote.addTextChangedListener(holder.textWatcher)
        }

        // 触摸监听
        holder.llContent.setOnTouchListener(SwipeTouchListener(
            isNewest, holder, this, marker
        ))

        // 删除按钮
        holder.llDelete.setOnClickListener {
            onDeleteClick(marker)
            closeSwipe(holder)
        }
    }

    /**
     * Returns the buffered note for the marker with id -1, or an empty string when none was typed.
     * savePendingChanges never sends this entry to the view model.
     */
    fun getTempMarkerNote(): String = pendingNotes[-1] ?: ""

    private fun closeSwipe(holder: MarkerViewHolder) {
        val anim = ObjectAnimator.ofFloat(
            holder.llContent,
            "translationX",
            holder.llContent.translationX,
            0f
        ).setDuration(150)
        // isSwipeOpen and swipeOpenHolder are reset only when the 150 ms animation ends, so a tap
        // during the animation still counts the row as open.
        anim.addListener(SwipeCloseListener(holder, this))
        anim.start()
    }

    private fun openSwipe(holder: MarkerViewHolder) {
        val anim = ObjectAnimator.ofFloat(
            holder.llContent,
            "translationX",
            holder.llContent.translationX,
            -SWIPE_WIDTH
        ).setDuration(150)
        anim.start()
        // Unlike closing, the row is marked open immediately, so a release that opens it never
        // also fires the item click.
        holder.isSwipeOpen = true
        swipeOpenHolder = holder
    }

    /**
     * Focus is taken first because showSoftInput targets the view that currently has focus.
     */
    fun focusMarkerNote(holder: MarkerViewHolder) {
        holder.etNote.requestFocus()
        val imm = holder.etNote.context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        imm.showSoftInput(holder.etNote, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Sends every buffered note except the -1 entry through the view model, then empties the whole
     * buffer, including the -1 entry.
     */
    fun savePendingChanges() {
        pendingNotes.forEach { (id, note) ->
            if (id != -1L) { // 跳过临时标记
                viewModel.updateMarkerNote(id, note)
            }
        }
        pendingNotes.clear()
    }

    class MarkerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llContent: LinearLayout = itemView.findViewById(R.id.ll_content)!!
        val llDelete: LinearLayout = itemView.findViewById(R.id.ll_delete)!!
        private val ivMarker: ImageView = itemView.findViewById(R.id.iv_marker)!!
        private val tvTimestamp: TextView = itemView.findViewById(R.id.tv_timestamp)!!
        val etNote: EditText = itemView.findViewById(R.id.et_note)!!
        private val tvNote: TextView = itemView.findViewById(R.id.tv_note)!!
        var textWatcher: TextWatcher? = null
        var isSwipeOpen = false

        fun bind(marker: RecordMarker, isNewest: Boolean) {
            tvTimestamp.text = marker.formattedTimestamp
            // 根据是否为最新项切换EditText和TextView
            if (isNewest) {
                etNote.visibility = View.VISIBLE
                tvNote.visibility = View.GONE
                etNote.setText(marker.note)
            } else {
                etNote.visibility = View.GONE
                tvNote.visibility = View.VISIBLE
                tvNote.text = marker.note ?: ""
            }
        }
    }

    private class SwipeTouchListener(
        private val isNewest: Boolean,
        private val holder: MarkerViewHolder,
        private val adapter: MarkerListAdapter,
        private val marker: RecordMarker
    ) : View.OnTouchListener {
        private var downX = 0f
        private var downY = 0f
        private var startTranslationX = 0f
        private var horizontalSwipe = false
        private var moved = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // While the newest row's note has focus, the listener returns false so the EditText
            // receives touches for cursor placement and selection.
            if (isNewest && holder.etNote.isFocused) {
                return false
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    handleDown(v, event)
                    // Consuming DOWN is what makes the following MOVE and UP events arrive here.
                    return true
                }
                MotionEvent.ACTION_MOVE -> return handleMove(v, event)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    handleUpCancel(v, event)
                    return true
                }
            }
            return false
        }

        private fun handleDown(v: View, event: MotionEvent) {
            downX = event.rawX
            downY = event.rawY
            startTranslationX = holder.llContent.translationX
            horizontalSwipe = false
            moved = false
            // 关闭其他打开的滑动项
            if (adapter.swipeOpenHolder != null && adapter.swipeOpenHolder != holder) {
                adapter.closeSwipe(adapter.swipeOpenHolder!!)
            }
            // 禁止父视图拦截
            v.parent.requestDisallowInterceptTouchEvent(true)
        }

        private fun handleMove(v: View, event: MotionEvent): Boolean {
            val dx = event.rawX - downX
            val dy = event.rawY - downY
            // The direction is decided once, after the finger moves more than 10 px on either
            // axis. For example, dx 15 and dy 5 lock a horizontal swipe, while dx 4 and dy 12 hand
            // the gesture back to the parent for scrolling.
            if (!moved && (abs(dx) > 10 || abs(dy) > 10)) {
                moved = true
                horizontalSwipe = abs(dx) > abs(dy)
                if (!horizontalSwipe) {
                    // 纵向滑动，放行给父视图
                    v.parent.requestDisallowInterceptTouchEvent(false)
                    return false
                }
            }
            if (horizontalSwipe) {
                // The offset is measured from where the row sat at touch-down and clamped to
                // -180..0. From closed, dx -40 gives -40 and dx -300 gives -180; from open, dx +50
                // gives -130.
                val newTranslation = (startTranslationX + dx).coerceIn(-SWIPE_WIDTH, 0f)
                holder.llContent.translationX = newTranslation
                return true
            }
            return false
        }

        private fun handleUpCancel(v: View, event: MotionEvent) {
            v.parent.requestDisallowInterceptTouchEvent(false)
            if (horizontalSwipe) {
                val translation = holder.llContent.translationX
                // A release past half the width snaps open: a translation of -100 opens, -60
                // closes.
                if (translation < -SWIPE_WIDTH / 2) {
                    adapter.openSwipe(holder)
                } else {
                    adapter.closeSwipe(holder)
                }
            }
            // 判定点击
            val dx = abs(event.rawX - downX)
            val dy = abs(event.rawY - downY)
            // A tap is movement under 10 px on both axes. It is ignored while the row is open or
            // still closing.
            if (dx < 10 && dy < 10 && !holder.isSwipeOpen) {
                adapter.onItemClick(marker)
            }
        }
    }

    private class SwipeCloseListener(
        private val holder: MarkerViewHolder,
        private val adapter: MarkerListAdapter
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            holder.isSwipeOpen = false
            // Another row may have opened while this one was closing, so the shared reference is
            // cleared only if it still points here.
            if (adapter.swipeOpenHolder == holder) {
                adapter.swipeOpenHolder = null
            }
        }
    }

    private class NoteTextWatcher(
        private val marker: RecordMarker,
        private val adapter: MarkerListAdapter
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val note = s?.toString() ?: ""
            // Text equal to the stored note is not buffered, and any earlier entry for this id is
            // left unchanged.
            if (note != marker.note) {
                adapter.pendingNotes[marker.id] = note
            }
        }
    }

    private class MarkerDiffCallback : DiffUtil.ItemCallback<RecordMarker>() {
        override fun areItemsTheSame(oldItem: RecordMarker, newItem: RecordMarker): Boolean {
            // Rows are matched by id, so an edited note counts as a content change of the same
            // row.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: RecordMarker, newItem: RecordMarker): Boolean {
            return oldItem == newItem
        }
    }
}
