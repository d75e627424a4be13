/*
 * Shows a bottom-anchored dialog where the user picks a summary template from a horizontal list
 * and confirms it. onCreate runs initView, which sets up the window, inflates the layout, builds
 * the title, wires the close and confirm buttons and finally fills the template list. The chosen
 * template is tracked twice: selectedType holds its type code for the confirm action, while each
 * TypeData's isSelected flag drives the highlight drawn by TypeAdapter. Confirming needs a usable
 * network; it then saves selectedType through SPUtils, passes it to callback and dismisses.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.utils.NetworkUtil
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.setOnSafeClick

/**
 * type is the template code to preselect and also the starting value of selectedType; callback
 * receives the code the user confirms, after it has been saved.
 */
class SummaryDialog(
    val mContext: Context,
    val title: String,
    val fileName: String = "",
    val duration: String = "",
    val type: Int,
    val callback: (Int) -> Unit
) : Dialog(mContext, R.style.custom_dialog) {

    /**
     * A null type becomes 10, which is the code of the meeting-note entry built in getTypeData.
     */
    companion object {
        @JvmStatic
        fun getInstance(
            context: Context,
            title: String,
            fileName: String = "",
            duration: String = "",
            type: Int?,
            callback: (Int) -> Unit
        ): SummaryDialog = SummaryDialog(context, title, fileName, duration, type ?: 10, callback)
    }

    /**
     * Starts as the constructor's type and changes only when a list item is tapped, so confirming
     * without tapping returns the original type.
     */
    private var selectedType: Int = type

    /**
     * Pins the dialog to the bottom edge, requests a stable fullscreen layout and makes it as wide
     * as the screen by changing the existing window attributes.
     */
    private fun adjustWindow(window: Window) {
        window.setGravity(Gravity.BOTTOM)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN
        window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Builds ten fresh templates with type codes 0, 10, 20 and so on up to 90, each inserted at
     * the index equal to the current list size. Each entry has a title, an icon and one or two
     * description string ids.
     */
    private fun getTypeData(): ArrayList<TypeData> {
        val list: ArrayList<TypeData> = arrayListOf()
        list.add(
            0, TypeData(
                titleId = R.string.trans_autopilot,
                iconId = R.drawable.ic_template_auto,
                descIdArr = arrayListOf(R.string.trans_autopilot),
                type = 0,
                isSelected = true
            )
        )
        list.add(
            1, TypeData(
                titleId = R.string.trans_meet_note,
                iconId = R.drawable.ic_template_meet,
                descIdArr = arrayListOf(R.string.trans_topics, R.string.trans_todo),
                type = 10,
            )
        )
        list.add(
            2, TypeData(
                titleId = R.string.trans_interview_note,
                iconId = R.drawable.ic_template_interview,
                descIdArr = arrayListOf(R.string.trans_summary, R.string.trans_keypoints),
                type = 20,
            )
        )
        list.add(
            3, TypeData(
                titleId = R.string.trans_speech_note,
                iconId = R.drawable.ic_template_speech,
                descIdArr = arrayListOf(R.string.trans_qa, R.string.trans_opinions),
                type = 30,
            )
        )
        list.add(
            4, TypeData(
                titleId = R.string.trans_consultation,
                iconId = R.drawable.ic_template_consultation,
                descIdArr = arrayListOf(R.string.trans_consultation_d1, R.string.trans_consultation_d2),
                type = 40,
            )
        )
        list.add(
            5, TypeData(
                titleId = R.string.trans_record,
                iconId = R.drawable.ic_template_record,
                descIdArr = arrayListOf(R.string.trans_record_d1, R.string.trans_record_d2),
                type = 50,
            )
        )
        list.add(
            6, TypeData(
                titleId = R.string.trans_discussion,
                iconId = R.drawable.ic_template_discussion,
                descIdArr = arrayListOf(R.string.trans_discussion_d1, R.string.trans_discussion_d2),
                type = 60,
            )
        )
        list.add(
            7, TypeData(
                titleId = R.string.trans_class_notes,
                iconId = R.drawable.ic_template_class_notes,
                descIdArr = arrayListOf(R.string.trans_class_notes_d1, R.string.trans_class_notes_d2),
                type = 70,
            )
        )
        list.add(
            8, TypeData(
                titleId = R.string.trans_training,
                iconId = R.drawable.ic_template_training,
                descIdArr = arrayListOf(R.string.trans_training_d1, R.string.trans_training_d2),
                type = 80,
            )
        )
        list.add(
            9, TypeData(
                titleId = R.string.trans_needs_assessment,
                iconId = R.drawable.ic_template_needs_assessment,
                descIdArr = arrayListOf(R.string.trans_needs_assessment_d1, R.string.trans_needs_assessment_d2),
                type = 90,
            )
        )

        // Leaves exactly one item marked when type matches an entry. For type 20 the index is 2,
        // so only the interview-note entry is selected. For an unlisted code such as 15 the index
        // is -1, the loop is skipped and entry 0 keeps its default selection.
        val index = list.indexOfFirst { it.type == type }
        if (index != -1) {
            for (i in list.indices) {
                list[i].isSelected = i == index
            }
        }

        return list
    }

    /**
     * The click handler updates selectedType before redrawing, so the code read on confirm always
     * matches the highlighted row. The data is supplied after the adapter is attached, and the
     * handler reads it back by position.
     */
    private fun initSummaryType() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_trans_type)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val adapter = TypeAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            selectedType = adapter.data[position].type
            adapter.changeSelected(position)
        }
        recyclerView.adapter = adapter
        adapter.setNewInstance(getTypeData())
    }

    /**
     * The layout is inflated only when a window exists, and every findViewById call below depends
     * on that layout.
     */
    private fun initView() {
        val window = window
        if (window != null) {
            adjustWindow(window)
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.BottomToTopAnim)

            // Clears the decor view's default padding so the full-width sheet reaches the screen
            // edges.
            window.decorView.setPadding(0, 0, 0, 0)
            setContentView(R.layout.dialog_transcript_bottom)
        }

        //Set title
        val mTitle = removeFileExtension(fileName)
        if (mTitle.isNotEmpty() && duration.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_title).text = "$mTitle  $duration"
        } else if (mTitle.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_title).text = mTitle
        } else {
            findViewById<TextView>(R.id.tv_title).text = title.ifEmpty {
                context.getString(R.string.welcome_app, context.getString(R.string.app_name))
            }
        }

        findViewById<ImageView>(R.id.iv_close).setOnSafeClick {
            dismiss()
        }
        // When the network is unusable, the handler shows a toast and returns early. The dialog
        // stays open, and neither the preference nor the callback is touched.
        findViewById<CardView>(R.id.cv_transcript).setOnSafeClick {
            if (!NetworkUtil.isNetSystemUsable(context)) {
                ToastUtil.showToastShort(R.string.net_no_network_exception)
                return@setOnSafeClick
            }
            SPUtils.getInstance().setSelectTransType(selectedType)
            callback.invoke(selectedType)
            dismiss()
        }

        // Shows only the default section and hides the language sections of the shared layout.
        findViewById<View>(R.id.layout_default).visibility = View.VISIBLE
        findViewById<View>(R.id.layout_language).visibility = View.GONE
        findViewById<View>(R.id.group_audio_language).visibility = View.GONE
        findViewById<View>(R.id.group_transcript_language).visibility = View.GONE

        // This runs last, after setContentView, because it looks up the RecyclerView in the
        // inflated layout.
        initSummaryType()
    }

    /**
     * Removes at most one known media extension, matching it case-insensitively but cutting from
     * the original string. For example, "Call.M4A" gives "Call" and "a.tar.mp3" gives "a.tar". A
     * name with an unknown extension is returned unchanged.
     */
    private fun removeFileExtension(fileName: String): String {
        if (fileName.isEmpty()) return fileName
        val audioExtensions = listOf(
            ".mp3", ".mp4", ".wav", ".m4a", ".aac", ".flac", ".ogg", ".wma",
            ".avi", ".mkv", ".mov", ".wmv", ".flv", ".webm", ".3gp", ".amr",
            ".ape", ".opus", ".aiff", ".alac"
        )
        val lowercaseFileName = fileName.lowercase()
        audioExtensions.forEach { extension ->
            if (lowercaseFileName.endsWith(extension)) {
                return fileName.substring(0, fileName.length - extension.length)
            }
        }
        return fileName
    }

    /**
     * All view setup waits until here, so the dialog's views exist only after it is first shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Binds each template card, using the selected or unselected background and showing or hiding
     * the check mark according to the item's isSelected flag.
     */
    class TypeAdapter : BaseBindingAdapter<ItemTransTypeBinding, TypeData>() {
        override fun convertWithBinding(holder: BindingViewHolder<ItemTransTypeBinding>, binding: ItemTransTypeBinding, item: TypeData) {
            binding.tvTitle.text = context.resources.getString(item.titleId)
            binding.ivIcon.setImageResource(item.iconId)
            if (item.isSelected) {
                binding.rootLayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_template_selected, null)
                binding.ivSelected.visibility = View.VISIBLE
            } else {
                binding.rootLayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_template_unselect, null)
                binding.ivSelected.visibility = View.GONE
            }

            // A single description hides the second line. Two or more descriptions show only the
            // first two. An empty list skips this block, so both description views keep whatever
            // they last displayed.
            if (item.descIdArr.isNotEmpty()) {
                when (item.descIdArr.size) {
                    1 -> {
                        binding.tvDesc1.text = context.resources.getString(item.descIdArr[0])
                        binding.tvDesc1.visibility = View.VISIBLE
                        binding.tvDesc2.visibility = View.GONE
                    }
                    2 -> {
                        binding.tvDesc1.text = context.resources.getString(item.descIdArr[0])
                        binding.tvDesc2.text = context.resources.getString(item.descIdArr[1])
                        binding.tvDesc1.visibility = View.VISIBLE
                        binding.tvDesc2.visibility = View.VISIBLE
                    }
                    else -> {
                        binding.tvDesc1.text = context.resources.getString(item.descIdArr[0])
                        binding.tvDesc2.text = context.resources.getString(item.descIdArr[1])
                        binding.tvDesc1.visibility = View.VISIBLE
                        binding.tvDesc2.visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * Marks only the item at position, clears all others and then rebinds the whole list. A
         * position outside the data range leaves every item unselected.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun changeSelected(position: Int) {
            for (i in 0 until data.size) {
                if (i == position) {
                    data[i].isSelected = true
                } else {
                    data[i].isSelected = false
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * titleId, iconId and descIdArr hold Android resource ids, and type is the code handed to
     * callback. isSelected is mutable so the same instances can be re-marked in place by
     * getTypeData and changeSelected.
     */
    data class TypeData(
        val titleId: Int,
        val iconId: Int,
        val descIdArr: ArrayList<Int>,
        val type: Int,
        var isSelected: Boolean = false
    )
}
