/*
 * Shows a full-screen bottom sheet with a title, a length-capped text field and a confirm button,
 * and passes the trimmed, non-blank text to confirmCallback. onCreate configures the window and
 * then bindViews wires the text watcher, the keyboard Done action, the close and mask clicks, and
 * a global-layout listener that pads the sheet by the keyboard height. show re-attaches that
 * listener and opens the keyboard, and dismiss removes it and hides the keyboard. The confirmed
 * flag and renderConfirm keep the button disabled after one confirmation until the next show.
 */
package unnamed

import kotlin.Unit
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.WindowCompat
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.utils.setOnSafeClick

/**
 * maxLength caps only what the user types. Text passed in as content is inserted before the length
 * filter is installed, so it is not cut.
 */
class BottomEditDialog(
    context: Context,
    private val title: String?,
    private val hint: String?,
    private val content: String? = null,
    private val maxLength: Int = MAX_LENGTH
) : Dialog(context, R.style.custom_dialog) {

    companion object {
        const val MAX_LENGTH = 50

        @JvmStatic
        fun getInstance(
            context: Context,
            title: String?,
            hint: String?,
            content: String?
        ): BottomEditDialog {
            return BottomEditDialog(context, title, hint, content, MAX_LENGTH)
        }
    }

    /**
     * Called at most once per showing, with the trimmed text, just before the dialog dismisses
     * itself.
     */
    var confirmCallback: ((String) -> Unit)? = null
    private var editText: EditText? = null
    private var confirmView: TextView? = null
    private var maskView: View? = null
    /**
     * The sheet's bottom padding as it comes from the layout. Keyboard height is added to this
     * base, so repeated layouts never stack padding.
     */
    private var basePaddingBottom = 0
    /**
     * Set when confirm succeeds so that a second click or Done press does nothing. show clears it.
     */
    private var confirmed = false
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_bottom_edit)
        setCancelable(true)
        // Outside taps do not cancel through the window. The full-screen mask view dismisses
        // through its own click listener instead.
        setCanceledOnTouchOutside(false)

        window?.let(::adjustWindow)
        bindViews()
    }

    override fun onStart() {
        super.onStart()
        // Fills the screen so the mask layer spans the whole display behind the sheet.
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    override fun show() {
        confirmed = false
        renderConfirm()
        val listener = keyboardListener
        val mask = maskView
        // After a dismiss the keyboard listener is attached again; remove first so it is never doubled.
        if (listener != null && mask != null && mask.viewTreeObserver.isAlive) {
            mask.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            mask.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
        super.show()

        editText?.let { input ->
            input.requestFocus()
            // Focus is taken at once, but showSoftInput is posted so that it runs after the dialog
            // window is actually showing.
            input.post {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    override fun dismiss() {
        val listener = keyboardListener
        val view = maskView
        if (listener != null && view != null && view.viewTreeObserver.isAlive) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }

        // Runs before super.dismiss, while the EditText still has a window token to hide the
        // keyboard from.
        hideKeyboard()
        super.dismiss()
    }

    private fun adjustWindow(window: Window) {
        window.setWindowAnimations(R.style.BottomToTopAnim)
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawableResource(android.R.color.transparent)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Edge-to-edge layout plus ADJUST_NOTHING keeps the window from resizing for the keyboard.
        // The sheet is lifted by the padding that watchKeyboard sets instead.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )

        window.attributes = window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
    }

    private fun bindViews() {
        val titleView = requireViewById<TextView>(R.id.tv_title)
        titleView.text = title.orEmpty()

        val input = requireViewById<EditText>(R.id.et_content)
        val confirm = requireViewById<TextView>(R.id.tv_confirm)

        editText = input
        confirmView = confirm

        input.hint = hint
        // Filters are cleared first so that initial content longer than maxLength is not
        // truncated. The cap is applied again below, after the cursor is placed at the end.
        input.filters = emptyArray()
        input.setText(this.content ?: "")
        input.setSelection(input.text?.length ?: 0)
        input.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                renderConfirm()
            }
        })
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done routes through the confirm button's click handler, so it is subject to the
                // same guards.
                confirm.performClick()
                true
            } else {
                false
            }
        }

        renderConfirm()

        // A mask tap or the close button dismisses without invoking confirmCallback.
        requireViewById<View>(R.id.layout_mask).setOnClickListener {
            dismiss()
        }

        // Swallow clicks on the sheet so they don't reach the mask
        requireViewById<View>(R.id.layout_sheet).setOnClickListener {
        }

        requireViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        confirm.setOnSafeClick {
            // Checks isEnabled itself, so a click that reaches here while the text is blank or
            // after a confirmation is ignored.
            if (confirmed || !confirm.isEnabled) return@setOnSafeClick
            val result = input.text?.toString()?.trim().orEmpty()
            if (result.isEmpty()) return@setOnSafeClick
            // Marked confirmed and re-rendered before the callback runs, so the button is already
            // disabled while the callback executes.
            confirmed = true
            renderConfirm()
            confirmCallback?.invoke(result)
            dismiss()
        }

        val mask = requireViewById<View>(R.id.layout_mask)
        val sheet = requireViewById<View>(R.id.layout_sheet)
        watchKeyboard(mask, sheet)
    }

    private fun hideKeyboard() {
        val input = editText ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(input.windowToken, 0)
    }

    private fun renderConfirm() {
        val view = confirmView ?: return
        // Enabled only before confirmation and when the text has a non-whitespace character. This
        // matches the trimmed-empty check in the click handler.
        val enabled = !confirmed && editText?.text?.isNotBlank() == true
        view.isEnabled = enabled
        view.alpha = if (enabled) 1f else 0.35f
    }

    private fun watchKeyboard(mask: View, sheet: View) {
        maskView = mask
        // Captured once at bind time, before any keyboard padding is applied.
        basePaddingBottom = sheet.paddingBottom

        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            mask.getWindowVisibleDisplayFrame(rect)
            val screenHeight = mask.rootView.height
            // A covered area above 15% of the root height is taken as the soft keyboard
            val inputHeight = (screenHeight - rect.bottom).takeIf { it > screenHeight * 0.15f } ?: 0
            // For example, a root height of 2000 and a visible bottom of 1200 give 800, which is
            // above 300, so the padding becomes base plus 800. A 100-pixel gap stays under 300 and
            // counts as 0.
            val targetPadding = basePaddingBottom + inputHeight
            // setPadding triggers a new layout, which fires this listener again. Skipping equal
            // values stops that repeat.
            if (sheet.paddingBottom != targetPadding) {
                sheet.setPadding(
                    sheet.paddingLeft,
                    sheet.paddingTop,
                    sheet.paddingRight,
                    targetPadding
                )
            }
        }

        keyboardListener = listener
        // Attached once here. show removes it and adds it again, and dismiss removes it.
        mask.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }
}
