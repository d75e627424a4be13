/*
 * Dialog pinned to the bottom that lists export or share targets, one inflated row per item in the
 * given order, with its icon, label and selected state. A tap disables every row and passes the
 * item's type and the dialog itself to onSelect. The rows stay disabled until that callback, or
 * whoever it hands the dialog to, calls changeClickable(true).
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.aldazo.vadiutor.R
import java.io.Serializable

/**
 * Bottom dialog listing export / share formats; a tap locks the list and hands the item's type
 * to the callback, which unlocks it (changeClickable) when its export ends.
 */
class ExportMenuDialog(
    context: Context,
    private val title: String,
    private val items: ArrayList<Item>,
    private val onSelect: (Int, ExportMenuDialog) -> Unit
) : Dialog(context), ClickableDialog {

    /**
     * Serializable, so item lists can be put into a Bundle or Intent.
     */
    class Item(val iconRes: Int, val label: String, val type: Int, var selected: Boolean = false) : Serializable

    private var clickable = true
    private val rows = ArrayList<TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_export_menu)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tv_export_title)!!.text = title
        val list = findViewById<LinearLayout>(R.id.ll_export_items)!!
        for (item in items) {
            val row = LayoutInflater.from(context).inflate(R.layout.item_export_menu, list, false) as TextView
            row.text = item.label
            row.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0)
            row.isSelected = item.selected
            // Rows built after changeClickable(false) start disabled as well.
            row.isEnabled = clickable
            row.setOnClickListener {
                // The flag is checked as well as the enabled state, so a click already queued when
                // the rows lock does nothing.
                if (!clickable) return@setOnClickListener
                changeClickable(false)
                onSelect(item.type, this)
            }
            rows.add(row)
            list.addView(row)
        }
    }

    override fun changeClickable(clickable: Boolean) {
        this.clickable = clickable
        // rows holds only views built by onCreate, so a call before it changes just the flag.
        rows.forEach { it.isEnabled = clickable }
    }

    companion object {
        @JvmStatic
        fun getInstance(
            context: Context,
            title: String,
            items: ArrayList<Item>,
            onSelect: (Int, ExportMenuDialog) -> Unit
        ): ExportMenuDialog = ExportMenuDialog(context, title, items, onSelect)
    }
}
