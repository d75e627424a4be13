/*
 * Shows a centred, full-width dialog whose text box starts with the current name and the cursor at
 * its end. Confirm trims the text; if it is empty, a toast appears and the dialog stays open.
 * Otherwise the dialog closes and passes the name on only if it changed.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.utils.ToastUtil

/**
 * Rename dialog for a recording: shows the current name and hands a new, non-blank name to the
 * callback.
 */
class EditNameDialog(
    context: Context,
    private val currentName: String?,
    private val onConfirm: (String) -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit_name)
        window?.setGravity(Gravity.CENTER)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Each !! lookup throws if dialog_edit_name lacks that id.
        val input = findViewById<EditText>(R.id.et_name)!!
        input.setText(currentName.orEmpty())
        input.setSelection(input.text.length)
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener {
            val name = input.text.toString().trim()
            if (name.isEmpty()) {
                ToastUtil.showToastShort(R.string.common_tip_input_content)
                return@setOnClickListener
            }
            dismiss()
            // The trimmed text is compared, so " Memo " against a current "Memo" closes without a
            // callback. A null current name lets any non-empty text through.
            if (name != currentName) onConfirm(name)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context, currentName: String?, onConfirm: (String) -> Unit): EditNameDialog =
            EditNameDialog(context, currentName, onConfirm)
    }
}
