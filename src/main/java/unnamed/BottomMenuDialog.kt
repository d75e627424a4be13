/*
 * Shows a full-width menu pinned to the bottom of the screen and reports a tapped row to the
 * caller as its Data item plus a numeric action code. getInstance builds a preset list from string
 * resources. onCreate then runs initView, which styles the window, inflates the layout and binds
 * the list to a MenuAdapter. map turns a row label back into the action code.
 */
package unnamed

import kotlin.Unit
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.widget.HarmonyBoldTextView
import com.aldazo.vadiutor.utils.setOnSafeClick

class BottomMenuDialog(
    context: Context, val title: String, val list:ArrayList<Data>?=null,
    var callback: ((Data, Int) -> Unit)?=null
) : Dialog(context,R.style.custom_dialog) {
    /**
     * Pins the window to the bottom edge and stretches it across the full screen width. The flags
     * request a stable, fullscreen layout.
     */
    private fun Window.adjustWindow() {
        setGravity(Gravity.BOTTOM)
        decorView.systemUiVisibility =(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_FULLSCREEN )
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
    }

    private fun initView() {
        window?.run {
            adjustWindow()
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.BottomToTopAnim)
            decorView.setPadding(0, 0, 0, 0)
            // The content view is set here, before the requireViewById calls below, because those
            // lookups only work once the layout is inflated.
            this@BottomMenuDialog.setContentView(R.layout.dialog_menu_bottom)
        }
        requireViewById<HarmonyBoldTextView>(R.id.tv_title).text =
            context.getString(R.string.str_more_operations)
        requireViewById<ImageView>(R.id.iv_close).setOnSafeClick { dismiss() }
        requireViewById<RecyclerView>(R.id.rv_function).also {
            // With a null list, the RecyclerView gets no layout manager or adapter, so no rows
            // appear. An empty list still gets an adapter.
            list ?: return@also
            it.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
            val adapter = MenuAdapter()
            // The click position i indexes straight into list. This works because setNewInstance
            // gives the adapter that same list in the same order.
            adapter.setOnItemClickListener { _, _, i ->
                callback ?. invoke(list[i],map(list[i].funcName))
            }
            it.adapter = adapter
            adapter.setNewInstance(list)
        }
    }
    /**
     * Matches the label against strings resolved through the dialog's context. For example, the
     * rename label gives 1, move-to-folder gives 4 and move-to-recycler gives 0. A label that
     * matches none of them, such as one built in another locale, gives -1.
     */
    private fun map(funcName:String): Int{
        when(funcName){
            context.getString(R.string.str_file_details_move_recycler) -> return 0
            context.getString(R.string.common_rename) -> return 1
            context.getString(R.string.translation_again) -> return 2
            context.getString(R.string.translation_summary_again) -> return 3
            context.getString(R.string.str_file_details_move_to_folder) -> return 4
            context.getString(R.string.str_file_details_move_recycler) -> return 5
        }
        return -1
    }
    companion object {
        @JvmStatic
        fun getInstance(context: Context, title:String, i: Int, callback: ((Data, Int) -> Unit)?=null): BottomMenuDialog {
            val list = ArrayList<Data>()
            // Type 1 gives five rows and type 0 gives only the last three. Any other value leaves
            // the list empty, so the dialog opens with no rows.
            when(i){
                1 -> {
                    list.add(Data(0,context.getString(R.string.translation_again),"",R.drawable.ic_more_01))
                    list.add(Data(0,context.getString(R.string.translation_summary_again),"",R.drawable.ic_more_02))
                    list.add(Data(0,context.getString(R.string.str_file_details_move_to_folder),"",R.drawable.ic_more_03))
                    list.add(Data(0,context.getString(R.string.str_file_details_move_recycler),"",R.drawable.ic_more_04))
                    list.add(Data(0,context.getString(R.string.common_rename),"",R.drawable.ic_more_05))
                }
                0 -> {
                    list.add(Data(0,context.getString(R.string.str_file_details_move_to_folder),"",R.drawable.ic_more_03))
                    list.add(Data(0,context.getString(R.string.str_file_details_move_recycler),"",R.drawable.ic_more_04))
                    list.add(Data(0,context.getString(R.string.common_rename),"",R.drawable.ic_more_05))
                }
            }

            return BottomMenuDialog(context,title,list,callback)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * The adapter shows icon2, funcName and content on each row. When enable is false, the row is
     * disabled and dimmed.
     */
    data class Data(val resId:Int, val funcName:String, val content:String, val icon2: Int
                    , val enable: Boolean = true)

    class MenuAdapter : BaseBindingAdapter<ItemBottomMenuBinding, Data>() {

        override fun convertWithBinding(
            holder: BindingViewHolder<ItemBottomMenuBinding>,
            binding: ItemBottomMenuBinding,
            item: Data
        ) {
            binding.run {
                ivIcon.setImageResource(item.icon2)
                tvName.text = item.funcName
                tvDesc.text = item.content
                root.isEnabled = item.enable
                // Disabled rows are drawn at 40 percent opacity.
                root.alpha = if (item.enable) 1.0f else 0.4f
            }
        }
    }
}
