/*
 * Shows a modal dialog with an optional title, message and up to two buttons, built from one of
 * two layouts and animated from the bottom. initView reads the constructor arguments and the
 * stored button settings; Dialog runs it through onCreate on the first show. Before then,
 * changeBtnText and hideCancel only store their values. Once the dialog is showing, they also
 * update the views directly. Each button runs its callback, if one is set, and then dismisses the
 * dialog.
 */
package unnamed

import kotlin.Unit
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.utils.setOnSafeClick

/**
 * 公共弹窗
 */
class CommonDialog constructor(
    context: Context,
    val theme: Int? = null,
    var title: String? = null,
    var content: String? = null,
    var enableConfirm: Boolean? = false
) : Dialog(context, R.style.custom_dialog) {

    /**
     * Only THEME_SECOND selects the second layout; null, THEME_IOS or any other value falls back
     * to the ios layout.
     */
    companion object {
        const val THEME_IOS = 0
        const val THEME_SECOND = 1

        @JvmStatic
        fun getInstance(
            context: Context,
            theme: Int? = null,
            title: String?,
            content: String?,
            enableConfirm: Boolean?
        ): CommonDialog = CommonDialog(context, theme, title, content, enableConfirm)
    }

    /**
     * Invoked before dismiss() when the matching button is tapped; a null callback just dismisses.
     */
    var confirmCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null

    /**
     * Stored so that values set before the first show are applied by initView; null or empty keeps
     * the layout's default text.
     */
    private var confirmText: String? = null
    private var cancelText: String? = null
    private var cancelHidden: Boolean = false
    private var contentView: TextView? = null

    private fun adjustWindow(window: Window) {
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomToTopAnim)
        // Stable layout plus fullscreen hides the status bar while the dialog's window is on
        // screen.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN)
        window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
    }


    private fun initView() {
        window?.let {
            adjustWindow(it)
            // Overrides the BOTTOM gravity that adjustWindow just set, so the dialog ends up
            // centred; only the animation and width from adjustWindow remain.
            it.setGravity(Gravity.CENTER)
            it.decorView.setPadding(0, 0, 0, 0)
            if (theme != null && theme == THEME_SECOND) {
                setContentView(R.layout.dialog_common_second)
            } else {
                setContentView(R.layout.dialog_common_ios)
            }
        }

        // requireViewById throws if the chosen layout lacks this id, whereas tv_content below is
        // looked up with findViewById and may be absent.
        val tvTitle: TextView = requireViewById(R.id.tv_title)
        title?.let {
            tvTitle.text = it
        }
        // Null and "" both hide the title, so a title of "" collapses the row.
        tvTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE

        contentView = findViewById(R.id.tv_content)
        contentView?.let {
            content?.let { cont ->
                it.text = cont
            }
            it.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        val tvCancel: TextView = requireViewById(R.id.tv_cancel)
        cancelText?.let {
            if (it.isNotEmpty()) tvCancel.text = it
        }
        // cancelHidden can be set through hideCancel before showing, and it takes effect here.
        tvCancel.visibility = if (cancelHidden) View.GONE else View.VISIBLE
        tvCancel.setOnSafeClick {
            cancelCallback?.invoke()
            dismiss()
        }

        val tvConfirm: TextView = requireViewById(R.id.tv_confirm)
        confirmText?.let {
            if (it.isNotEmpty()) tvConfirm.text = it
        }
        // The confirm button appears only when enableConfirm is exactly true; both the default
        // false and null hide it.
        tvConfirm.visibility = if (enableConfirm != true) View.GONE else View.VISIBLE
        tvConfirm.setOnSafeClick {
            confirmCallback?.invoke()
            dismiss()
        }
    }

    /**
     * 补充内容
     */
    @SuppressLint("SetTextI18n")
    fun addContent(msg: String) {
        // While not showing, msg is dropped rather than queued, and content is left untouched.
        if (!isShowing) return
        contentView?.let {
            // Appends on a new line, e.g. "A" then addContent("B") shows "A\nB".
            it.text = it.text.toString() + "\n" + msg
        }
    }

    /**
     * 修改按钮文案
     */
    fun changeBtnText(cancelBtnText: String?, confirmBtnText: String?) {
        cancelBtnText?.let {
            cancelText = it
            // Before the first show the views don't exist yet, so the text is only kept for
            // initView; afterwards the view is set directly, even to "".
            if (isShowing) {
                val tvCancel: TextView = requireViewById(R.id.tv_cancel)
                tvCancel.text = it
            }
        }
        confirmBtnText?.let {
            confirmText = it
            if (isShowing) {
                val tvConfirm: TextView = requireViewById(R.id.tv_confirm)
                tvConfirm.text = it
            }
        }
    }

    /**
     * 隐藏取消按钮
     */
    fun hideCancel(hidden: Boolean) {
        // Stored first so a later first show respects it as well.
        cancelHidden = hidden
        if (isShowing) {
            val tvCancel: TextView = requireViewById(R.id.tv_cancel)
            tvCancel.visibility = if (hidden) View.GONE else View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
