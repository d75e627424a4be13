/*
 * Edits a recording's keyword chips in a flex-wrapped RecyclerView and saves each change through
 * HomeFileRepository. Tapping the add entry or a chip sets editMode and editIndex, and the
 * adapter's confirm callback then runs confirmAdd or confirmEdit, which pass a normalized list to
 * submit. submit shows that list at once and starts a request; while a request is in flight, it
 * keeps only the newest list in pendingSubmit. Success moves the list into savedKeywords and sends
 * any different pending list, while failure restores the list saved before the request. A hidden
 * keyboard or a touch outside the chips cancels an open edit.
 */
package unnamed

import kotlin.Unit
import android.content.Context
import android.os.IBinder
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.activity.home.repository.HomeFileRepository
import com.aldazo.vadiutor.fragment.fileV3.adapter.KeywordEditMode
import com.aldazo.vadiutor.utils.NetworkUtil
import com.aldazo.vadiutor.utils.ToastUtil
import com.google.android.flexbox.FlexboxLayoutManager
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope

/**
 * 关键词标签编辑器
 *
 * 管理关键词的编辑状态、键盘交互、FlexboxLayoutManager 标签展示和更新请求。
 */
class KeywordChipEditor(
    scope: CoroutineScope,
    private val recyclerView: () -> RecyclerView?,
    private val editable: () -> Boolean,
    private val searchText: () -> String?,
    private val recordingId: () -> Long,
    private val onSaved: (List<String>) -> Unit,
    private val addDisposable: (Disposable) -> Unit,
    private val isAlive: () -> Boolean,
    private val context: () -> Context?,
    val window: () -> Window?,
    private val windowToken: () -> IBinder?,
    private val isFinishing: () -> Boolean
) {

    private val repository = HomeFileRepository(scope)
    private var adapter: KeywordChipAdapter? = null
    /**
     * Last list accepted by a save or set by refresh; cancel, keepAtLeastOne and rollback put
     * keywords back to it.
     */
    private var savedKeywords: List<String> = emptyList()
    /**
     * List currently shown, which runs ahead of savedKeywords while a request is in flight.
     */
    private var keywords: List<String> = emptyList()
    private var editMode: KeywordEditMode = KeywordEditMode.NONE
    /**
     * Chip position being edited in EDIT mode, and -1 whenever no single chip is being edited.
     */
    private var editIndex: Int = -1
    /**
     * While true, refresh is ignored and submit queues new lists instead of sending them.
     */
    private var requestInFlight: Boolean = false
    /**
     * Holds only the newest queued list with its add-entry flag, because each submit during a
     * request overwrites it.
     */
    private var pendingSubmit: Pair<List<String>, Boolean>? = null
    /**
     * Uptime of the last accepted confirm, used to drop confirms that arrive within 300 ms of it.
     */
    private var lastConfirmTime: Long = 0L
    /**
     * Uptime until which onKeyboardHidden does nothing, so a keyboard hide within 800 ms of
     * starting or confirming an edit does not cancel that edit.
     */
    private var keyboardCancelSuppressUntil: Long = 0L
    /**
     * Fallback id for startRequest when recordingId() is not positive; refreshRecordingId stores
     * only positive ids.
     */
    private var lastRecordingId: Long = 0L

    companion object {
        const val MAX_KEYWORDS = 10
        const val MAX_KEYWORD_LENGTH = 20
    }

    /**
     * Registers this editor with the shared KeyboardWindowWatcher instance, and detachWatchers
     * removes it again.
     */
    fun attachWatchers() {
        KeyboardWindowWatcher.INSTANCE.attach(this)
    }

    fun detachWatchers() {
        KeyboardWindowWatcher.INSTANCE.detach(this)
    }

    fun refreshRecordingId(id: Long) {
        if (id <= 0) return
        lastRecordingId = id
    }

    /**
     * Ignored while a request runs or an edit is open, so incoming data cannot overwrite an
     * unsaved shown list or an open edit.
     */
    fun refresh(keywords: List<String>?) {
        if (requestInFlight) return
        if (editMode != KeywordEditMode.NONE) return
        val normalized = normalizeKeywords(keywords.orEmpty())
        savedKeywords = normalized
        this.keywords = normalized
        render(shouldShowAddEntry = false)
    }

    /**
     * Blank input, a full list or a duplicate (normalizing leaves the list unchanged) ends the
     * edit without a request. The add entry stays open only while the list is below MAX_KEYWORDS:
     * 8 + 1 = 9 keeps it open, and 9 + 1 = 10 closes it.
     */
    private fun confirmAdd(inputText: String) {
        val keyword = sanitizeKeyword(inputText)
        if (keyword.isEmpty()) { cancel(); return }
        if (keywords.size >= MAX_KEYWORDS) {
            ToastUtil.showToastShort(R.string.keyword_max_count)
            cancel(); return
        }
        val newKeywords = normalizeKeywords(keywords + keyword)
        if (newKeywords == keywords) { cancel(); return }
        submit(newKeywords, shouldShowAddEntry = newKeywords.size < MAX_KEYWORDS)
    }

    /**
     * Empty input deletes the chip at editIndex, but the last chip cannot be deleted, so
     * keepAtLeastOne runs instead. A duplicate value loses its later copy, so editing index 1 of
     * [a, b, c] to "a" submits [a, c].
     */
    private fun confirmEdit(inputText: String) {
        val index = editIndex
        if (index !in keywords.indices) { cancel(); return }
        val keyword = sanitizeKeyword(inputText)
        if (keyword.isEmpty()) {
            if (keywords.size <= 1) { keepAtLeastOne(); return }
            val newKeywords = keywords.toMutableList().apply { removeAt(index) }
                .let { normalizeKeywords(it) }
            if (newKeywords.isEmpty()) { keepAtLeastOne(); return }
            submit(newKeywords, shouldShowAddEntry = false); return
        }
        val newKeywords = keywords.toMutableList().apply { this[index] = keyword }
            .let { normalizeKeywords(it) }
        if (newKeywords.isEmpty()) { keepAtLeastOne(); return }
        if (newKeywords == keywords) { cancel(); return }
        submit(newKeywords, shouldShowAddEntry = false)
    }

    fun cancel() {
        if (editMode == KeywordEditMode.NONE) return
        editMode = KeywordEditMode.NONE
        editIndex = -1
        // While a request runs, the optimistic list stays on screen, because savedKeywords does
        // not hold it yet.
        if (!requestInFlight) keywords = savedKeywords
        render(shouldShowAddEntry = false)
        hideKeyboard()
    }

    /** 键盘隐藏回调 */
    fun onKeyboardHidden() {
        if (SystemClock.uptimeMillis() < keyboardCancelSuppressUntil) return
        cancel()
    }

    fun onWindowTouch(event: MotionEvent) {
        onOutsideTouch(event)
    }

    /** 点击标签区域以外时取消编辑 */
    private fun onOutsideTouch(event: MotionEvent) {
        if (editMode == KeywordEditMode.NONE) return
        val recyclerView = recyclerView() ?: return
        // If the chips view is not shown, any touch ends the edit.
        if (!recyclerView.isShown) { cancel(); return }
        val location = IntArray(2)
        recyclerView.getLocationOnScreen(location)
        // Converts screen coordinates into the view's own: a view at (100, 500) and a touch at
        // (150, 520) give (50, 20).
        val x = event.rawX - location[0]
        val y = event.rawY - location[1]
        val inBounds = x >= 0f && y >= 0f && x < recyclerView.width && y < recyclerView.height
        // A touch inside the view that lands on empty space between chips also cancels.
        if (!inBounds || recyclerView.findChildViewUnder(x, y) == null) cancel()
    }

    private fun showError(errorCode: Int, message: String?) {
        // 401 goes to ErrorCodes; 1002, 1005 and 1006 show the no-network text; any other code
        // shows the given message, or a generic failure text if the message is blank.
        if (errorCode == 401) {
            ErrorCodes.checkCodeException(errorCode)
            return
        }
        if (errorCode == 1002 || errorCode == 1005 || errorCode == 1006) {
            ToastUtil.showToastShort(R.string.net_no_network_exception)
            return
        }
        val finalMsg = message?.takeIf { it.isNotBlank() }
            ?: context()?.getString(R.string.error_update_summary_failed)
            ?: return
        ToastUtil.showToastShort(finalMsg)
    }

    /**
     * 初始化 RecyclerView：FlexboxLayoutManager + Adapter。
     */
    private fun setupChips() {
        val recyclerView = recyclerView() ?: return
        val context = context() ?: return
        // A layout manager is set only when none exists; chips flow in rows that wrap and start at
        // the start edge.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = com.google.android.flexbox.FlexDirection.ROW
                flexWrap = com.google.android.flexbox.FlexWrap.WRAP
                justifyContent = com.google.android.flexbox.JustifyContent.FLEX_START
            }
        }
        recyclerView.itemAnimator = null
        recyclerView.isNestedScrollingEnabled = false
        if (adapter == null) {
            adapter = KeywordChipAdapter(
                { onChipClick(it) },
                { onAddClick() },
                { onConfirm(it) }
            )
        }
        recyclerView.adapter = adapter
    }

    private fun hideKeyboard() {
        val token = windowToken() ?: return
        context()?.getSystemService(InputMethodManager::class.java)
            ?.hideSoftInputFromWindow(token, 0)
    }

    /**
     * Restores the saved list without leaving the current edit mode and asks the adapter to show
     * the add entry.
     */
    private fun keepAtLeastOne() {
        ToastUtil.showToastShort(R.string.keyword_keep_at_least_one)
        suppressKeyboardCancel()
        keywords = savedKeywords
        render(shouldShowAddEntry = true)
    }

    /**
     * Trims each entry, drops blanks and keeps the first copy of any duplicate in order, so [" a",
     * "b", "a ", ""] becomes [a, b]; the comparison is case-sensitive.
     */
    private fun normalizeKeywords(values: List<String>): List<String> {
        val result = ArrayList<String>(values.size)
        val seen = HashSet<String>()
        values.forEach { raw ->
            val keyword = raw.trim()
            if (keyword.isEmpty()) return@forEach
            if (seen.add(keyword)) result.add(keyword)
        }
        return result
    }

    private fun onAddClick() {
        if (!editable()) return
        if (keywords.size >= MAX_KEYWORDS) {
            ToastUtil.showToastShort(R.string.keyword_max_count)
            return
        }
        suppressKeyboardCancel()
        editMode = KeywordEditMode.ADD
        editIndex = -1
        render(shouldShowAddEntry = true)
    }

    private fun onChipClick(position: Int) {
        if (!editable()) return
        if (position !in keywords.indices) return
        // Tapping the chip already being edited does nothing, so render is not run again for it.
        if (editMode == KeywordEditMode.EDIT && editIndex == position) return
        suppressKeyboardCancel()
        editMode = KeywordEditMode.EDIT
        editIndex = position
        render(shouldShowAddEntry = true)
    }

    private fun onConfirm(inputText: String) {
        val now = SystemClock.uptimeMillis()
        // A confirm within 300 ms of the last accepted one is dropped, for example one at 1,250 ms
        // after one at 1,000 ms.
        if (now - lastConfirmTime < 300L) return
        lastConfirmTime = now
        suppressKeyboardCancel()
        if (!editable()) { cancel(); return }
        when (editMode) {
            KeywordEditMode.ADD -> confirmAdd(inputText)
            KeywordEditMode.EDIT -> confirmEdit(inputText)
            KeywordEditMode.NONE -> {}
        }
    }

    private fun render(shouldShowAddEntry: Boolean) {
        val recyclerView = recyclerView() ?: return
        val editable = editable()

        // Editing is forced off when editable() is false, and an EDIT index that no longer fits
        // the list is dropped.
        if (!editable) {
            if (editMode != KeywordEditMode.NONE) { editMode = KeywordEditMode.NONE; editIndex = -1 }
        }
        if (editMode == KeywordEditMode.EDIT && editIndex !in keywords.indices) {
            editMode = KeywordEditMode.NONE; editIndex = -1
        }

        // The add chip is offered only when no edit is open and fewer than MAX_KEYWORDS keywords
        // exist; with no keywords, no add chip and no edit, the view becomes GONE.
        val canShowAdd = editable && editMode == KeywordEditMode.NONE && keywords.size < MAX_KEYWORDS
        val hasVisibleContent = keywords.isNotEmpty()
                || canShowAdd
                || editMode != KeywordEditMode.NONE
        recyclerView.visibility = if (hasVisibleContent) View.VISIBLE else View.GONE
        if (!hasVisibleContent) return

        // The adapter is created on the first render that has something to show.
        if (adapter == null) setupChips()
        adapter?.submit(keywords, editMode, editIndex, canShowAdd, searchText(), shouldShowAddEntry)
    }

    /**
     * Resets both lists and clears any queued list, so a failure also discards edits made while
     * the request ran.
     */
    private fun rollback(restore: List<String>) {
        savedKeywords = restore
        keywords = restore
        editMode = KeywordEditMode.NONE
        editIndex = -1
        pendingSubmit = null
        render(shouldShowAddEntry = false)
        hideKeyboard()
    }

    /**
     * Removes line breaks, trims and cuts to MAX_KEYWORD_LENGTH characters; if the cut ends in a
     * space, normalizeKeywords trims it later.
     */
    private fun sanitizeKeyword(input: String): String =
        input.replace("\n", "").replace("\r", "").trim()
            .take(MAX_KEYWORD_LENGTH)

    private fun startRequest(newKeywords: List<String>, shouldShowAddEntry: Boolean) {
        // Captured before the request so that a failure returns to the list accepted before this
        // change.
        val previousKeywords = savedKeywords
        val context = context() ?: run {
            rollback(previousKeywords)
            ToastUtil.showToastShort(R.string.net_no_network_exception)
            return
        }
        if (!NetworkUtil.isNetSystemUsable(context)) {
            rollback(previousKeywords)
            ToastUtil.showToastShort(R.string.net_no_network_exception)
            return
        }
        // A positive recordingId() is used first, then a positive lastRecordingId; with neither,
        // the change is rolled back.
        val recordingId = recordingId().takeIf { it > 0 } ?: lastRecordingId.takeIf { it > 0 } ?: run {
            rollback(previousKeywords)
            ToastUtil.showToastShort(R.string.error_recording_not_uploaded_cannot_save)
            return
        }
        requestInFlight = true
        // On success, the list is stored and onSaved is called unless finishing; if still alive, a
        // differing queued list is submitted next, and otherwise an add entry left open is
        // re-rendered only when nothing inside the chips holds focus. On failure, the queue is
        // dropped and, if still alive, the change is rolled back and the error shown.
        repository.updateSummaryKeywords(
            recordingId = recordingId, keywords = ArrayList(newKeywords),
            onDisposable = addDisposable,
            onSuccess = {
                requestInFlight = false
                savedKeywords = newKeywords
                if (!isFinishing()) onSaved(newKeywords)
                if (!isAlive()) return@updateSummaryKeywords
                val pending = pendingSubmit
                pendingSubmit = null
                if (pending != null && pending.first != newKeywords) {
                    // For this follow-up request, the list just saved becomes previousKeywords.
                    submit(pending.first, pending.second)
                } else if (shouldShowAddEntry && editMode == KeywordEditMode.ADD
                    && newKeywords.size < MAX_KEYWORDS) {
                    val currentFocus = recyclerView()?.findFocus()
                    if (currentFocus == null) render(shouldShowAddEntry = true)
                }
            },
            onFailure = { errorCode, message ->
                requestInFlight = false
                pendingSubmit = null
                if (!isAlive()) return@updateSummaryKeywords
                rollback(previousKeywords)
                showError(errorCode, message)
            })
    }

    private fun submit(newKeywords: List<String>, shouldShowAddEntry: Boolean) {
        // Render is skipped when the list and mode already match what this call sets, for example
        // a queued list replayed with no edit open.
        val unchanged = keywords == newKeywords
                && editIndex == -1
                && ((shouldShowAddEntry && editMode == KeywordEditMode.ADD)
                || (!shouldShowAddEntry && editMode == KeywordEditMode.NONE))
        keywords = newKeywords
        editMode = if (shouldShowAddEntry) KeywordEditMode.ADD else KeywordEditMode.NONE
        editIndex = -1
        if (!unchanged) render(shouldShowAddEntry)
        // The keyboard stays up only while the add entry remains open.
        if (!shouldShowAddEntry) hideKeyboard()
        if (requestInFlight) {
            pendingSubmit = newKeywords to shouldShowAddEntry; return
        }
        startRequest(newKeywords, shouldShowAddEntry)
    }

    /**
     * A call at 5,000 ms makes onKeyboardHidden ignore hides until 5,800 ms.
     */
    private fun suppressKeyboardCancel() {
        keyboardCancelSuppressUntil = SystemClock.uptimeMillis() + 800L
    }
}
