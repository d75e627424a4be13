/*
 * Shows tip in dialog_common_ios with the title hidden. The cancel and confirm views each dismiss
 * the dialog before calling back, and the dialog is built only through getInstance.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.aldazo.vadiutor.R

/**
 * A confirm/cancel question; the callback gets true for confirm and false for cancel.
 */
class TipDialog private constructor(context: Context, tip: String, callback: (Boolean) -> Unit) :
    Dialog(context, R.style.custom_dialog) {

    companion object {
        @JvmStatic
        fun getInstance(context: Context, tip: String, callback: (Boolean) -> Unit) = TipDialog(context, tip, callback)
    }

    init {
        setContentView(R.layout.dialog_common_ios)
        // requireViewById throws if the layout lacks one of these ids, instead of returning null.
        requireViewById<TextView>(R.id.tv_title).visibility = android.view.View.GONE
        requireViewById<TextView>(R.id.tv_content).text = tip
        requireViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            callback(false)
        }
        requireViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            callback(true)
        }
    }
}
