/*
 * Builds a bottom-sheet dialog in which the user picks an audio language, a transcript language
 * and a note template, then hands those three choices to a callback. onCreate runs initView, which
 * sets up the window, the title, the close and create buttons, the template list and the language
 * list. The layout has two pages: a default page with the two language rows and the template
 * strip, and a language page with a list that swaps in when a row is tapped. The fields
 * audioLanguage, transcriptLanguage, currentPage and transcriptType carry the choices between the
 * click handlers. The create button reads all three choices, after initLanguageList has seeded
 * both languages with the "auto" item.
 */
package unnamed

import kotlin.Unit
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.widget.HarmonyBoldTextView
import com.aldazo.vadiutor.utils.AiLangUtil
import com.aldazo.vadiutor.utils.NetworkUtil
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.setOnSafeClick
import com.google.gson.annotations.SerializedName
import java.io.IOException

/**
 * The three callbacks let the caller read the choices (callback), restyle a language row after a
 * pick (textViewCallback, 0 for audio, 1 for transcript), and restyle the title text and icon as
 * pages switch (titleCallback).
 */
class TranscriptDialog(context: Context,
                       val title: String,
                       val fileName: String = "",
                       val duration: String = "",
                       var type: Int?,
                       val callback: ((LanguageItem, LanguageItem, Int) -> Unit)? = null,
                       val textViewCallback: ((Int, TextView, LanguageItem) -> Unit)? = null,
                       val titleCallback: ((String, Int, TextView?) -> Unit)? = null) : Dialog(context, R.style.custom_dialog) {


    /**
     * Both language fields stay null until initDefaultLanguageSelected runs during initView, and
     * the create button force-unwraps them.
     */
    private var audioLanguage: LanguageItem? = null
    private var transcriptLanguage: LanguageItem? = null
    /**
     * Readable from outside so callers can reach the title view; only this class assigns it, in
     * initView.
     */
    var titleView: HarmonyBoldTextView? = null
        private set
    private var audioLanguageView: TextView? = null
    private var transcriptLanguageView: TextView? = null
    /**
     * Records which language row opened the list: 0 for audio, 1 for transcript. A later pick in
     * the list is stored according to this value, and any value other than 0 goes to the
     * transcript language.
     */
    private var currentPage = -1
    /**
     * Sent to the callback. It takes the preselected type when the list is built and changes when
     * an item in the type list is tapped.
     */
    private var transcriptType = 10


    /**
     * Unlike the constructor, getInstance gives type a default of 10, which getTypeData maps to
     * the meeting-note template.
     */
    companion object {
        @JvmStatic
        fun getInstance(context: Context,
                        title: String,
                        fileName: String = "",
                        duration: String = "",
                        type: Int? = 10,
                        callback: ((LanguageItem, LanguageItem, Int) -> Unit)? = null,
                        textViewCallback: ((Int, TextView, LanguageItem) -> Unit)? = null,
                        titleCallback: ((String, Int, TextView?) -> Unit)? = null): TranscriptDialog {
            return TranscriptDialog(context = context, title = title, fileName = fileName, duration = duration, type = type, callback = callback, textViewCallback = textViewCallback, titleCallback = titleCallback)
        }
    }


    /**
     * Runs once from onCreate. The steps are ordered so that initLanguageList fills both language
     * fields and their TextViews before any click handler can use them.
     */
    private fun initView() {
        // ---------------- 设置窗口属性 ----------------
        window?.let { window ->
            adjustWindow(window)
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.BottomToTopAnim)
            window.decorView.setPadding(0, 0, 0, 0)
            // The content view is set inside the window block, so every findViewById below depends
            // on the window being present.
            setContentView(R.layout.dialog_transcript_bottom)
        }

        // ---------------- 设置标题 ----------------
        titleView = findViewById(R.id.tv_title)

        // The local copy shadows the property, so the title shows the name without its media
        // extension. For example, "Talk.mp3" with duration "03:12" becomes "Talk  03:12", with two
        // spaces between the parts.
        val fileName = removeFileExtension(fileName)
        when {
            fileName.isNotEmpty() && duration.isNotEmpty() -> {
                titleView!!.text = "${fileName}  ${duration}"
            }

            fileName.isNotEmpty() -> {
                titleView!!.text = fileName
            }

            else -> {
                titleView!!.text = context.getString(R.string.welcome_app, context.getString(R.string.app_name))
            }
        }

        // ---------------- 点击关闭 ----------------
        findViewById<ImageView>(R.id.iv_close).setOnSafeClick { dismiss() }

        // ---------------- 点击创建 ----------------
        findViewById<CardView>(R.id.cv_transcript).setOnSafeClick {
            // When no network is usable, the user gets a short toast and the dialog stays open
            // with its choices kept.
            if (!NetworkUtil.isNetSystemUsable(context)) {
                ToastUtil.showToastShort(R.string.net_no_network_exception)
                return@setOnSafeClick
            }
            // Safe to unwrap because initLanguageList set both languages to the "auto" item before
            // this handler could fire.
            callback?.invoke(audioLanguage!!, transcriptLanguage!!, transcriptType)
            dismiss()
        }

        // ---------------- 设置所有语言列表 ----------------
        val layoutDefault = findViewById<ConstraintLayout>(R.id.layout_default)
        val layoutLanguage = findViewById<LinearLayout>(R.id.layout_language)

        // Makes sure the dialog opens on the default page. changePageVisible later switches
        // between the two layouts.
        layoutDefault.visibility = View.VISIBLE
        initDefault(layoutDefault, layoutLanguage)
        initLanguageList(layoutDefault, layoutLanguage)
    }


    /**
     * Anchors the window to the bottom, applies the fullscreen and layout-stable UI flags, and
     * sets the width field on the window attributes to MATCH_PARENT.
     */
    private fun adjustWindow(window: Window) {
        window.setGravity(Gravity.BOTTOM)

        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN


        // 设置窗口宽度为屏幕宽度
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
    }


    /**
     * Tapping the first background opens the language list for the audio language (page 0);
     * tapping the second opens it for the transcript language (page 1).
     */
    private fun initDefault(layoutDefault: ConstraintLayout, layoutLanguage: LinearLayout) {
        findViewById<View>(R.id.view1_bg).setOnSafeClick {
            changePageVisible(layoutDefault, layoutLanguage, false, 0)
        }

        findViewById<View>(R.id.view2_bg).setOnSafeClick {
            changePageVisible(layoutDefault, layoutLanguage, false, 1)
        }


        initType()
    }


    /**
     * Switches between the two pages. With isHidden false it opens the language list, stores pager
     * in currentPage and asks titleCallback to show that page's label and icon. With isHidden true
     * it stores item in the language chosen by currentPage, passes it to textViewCallback and
     * restores the dialog title and icon. For example, tapping the second row sets currentPage to
     * 1; picking an item then sets transcriptLanguage and calls textViewCallback(1, ...).
     */
    private fun changePageVisible(layoutDefault: ConstraintLayout, layoutLanguage: LinearLayout, isHidden: Boolean, pager: Int, item: LanguageItem? = null) {
        if (!isHidden) {
            currentPage = pager
            when (pager) {
                0 -> {
                    titleCallback?.invoke(
                        context.getString(R.string.dialog_audio_language),
                        R.drawable.ic_dialog_audio, titleView)
                }

                1 -> {
                    titleCallback?.invoke(
                        context.getString(R.string.dialog_transcript_language),
                        R.drawable.ic_dialog_transcription,
                        titleView)
                }
            }
        } else {
            if (currentPage == 0) {
                audioLanguage = item
                // The row views were assigned in initDefaultLanguageSelected and item comes from
                // the adapter, so these unwraps expect the item-click path.
                textViewCallback?.invoke(0, audioLanguageView!!, item!!)
            } else {
                transcriptLanguage = item
                textViewCallback?.invoke(1, transcriptLanguageView!!, item!!)
            }
            titleCallback?.invoke(title, R.drawable.ic_dialog_transcript, titleView)
        }
        // The two layouts always take opposite visibility, so exactly one page shows.
        layoutDefault.visibility = if (isHidden) View.VISIBLE else View.GONE
        layoutLanguage.visibility = if (isHidden) View.GONE else View.VISIBLE
    }


    @SuppressLint("SetTextI18n")
    private fun initDefaultLanguageSelected(it: LanguageItem) {
        audioLanguage = it
        audioLanguageView = findViewById(R.id.tv_audio_language)
        audioLanguageView!!.text = it.defaultName

        transcriptLanguage = it
        transcriptLanguageView = findViewById(R.id.tv_transcription_language)
        // The "auto" entry shows its name alone; any other item shows name and key, for example
        // "English (en)".
        transcriptLanguageView!!.text = if (it.defaultName == context.getString(R.string.dialog_auto_language)) context.getString(R.string.dialog_auto_language) else "${it.defaultName} (${it.langKey})"
    }

    /**
     * The list always starts with the "auto" entry, which also becomes the initial choice for both
     * languages. Parsed languages are appended after it.
     */
    private fun initLanguageList(layoutDefault: ConstraintLayout, layoutLanguage: LinearLayout) {
        val languageArrayList = arrayListOf<LanguageItem>()
        languageArrayList.add(LanguageItem(langKey = "auto", defaultName = context.getString(R.string.dialog_auto_language)))
        initDefaultLanguageSelected(languageArrayList[0])

        // The lambda runs synchronously inside getUserFromAssets. On an IOException it is not
        // called, and the list holds only "auto".
        getUserFromAssets(context) { data ->
            if (data == null) {
                return@getUserFromAssets
            }
            data.forEach { it ->
                languageArrayList.add(it)
            }
        }

        val rvLanguage = layoutLanguage.findViewById<RecyclerView>(R.id.rv_language)
        rvLanguage.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val languageAdapter = LanguageAdapter()
        // pager is passed as -1 because the isHidden=true branch ignores it and relies on
        // currentPage instead.
        languageAdapter.setOnItemClickListener { adapter, view, pos ->
            changePageVisible(layoutDefault, layoutLanguage, true, -1, languageAdapter.data[pos])
        }
        rvLanguage.adapter = languageAdapter

        // Hands the finished list to the adapter in one call, after every entry has been added.
        languageAdapter.setNewInstance(languageArrayList)
    }

    /**
     * 会议 / 面试 / 讲座 / 医疗 旅行 / 录音 / 班会 / 培训 / 需求评估
     */
    private fun initType() {
        val rvLanguage = findViewById<RecyclerView>(R.id.rv_trans_type)
        rvLanguage.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val typeAdapter = TypeAdapter()
        typeAdapter.setOnItemClickListener { adapter, view, pos ->
            transcriptType = typeAdapter.data[pos].type
            typeAdapter.changeSelected(pos)
        }
        rvLanguage.adapter = typeAdapter

        typeAdapter.setNewInstance(getTypeData())
    }


    /**
     * Builds the ten templates with type codes 0, 10, …, 90, where index 0 (autopilot) is
     * preselected. If this.type matches a code, only that item is selected. If it is null or
     * matches nothing (for example 15), autopilot stays selected. transcriptType is then synced,
     * so type=30 selects index 3 and sets transcriptType to 30.
     */
    private fun getTypeData(): ArrayList<TypeData> {
        val list: ArrayList<TypeData> = ArrayList()

        list.add(TypeData(titleId = R.string.trans_autopilot,
            iconId = R.drawable.ic_template_auto,
            descIdArr = arrayListOf(R.string.trans_autopilot),
            type = 0, isSelected = true))

        list.add(TypeData(titleId = R.string.trans_meet_note,
            iconId = R.drawable.ic_template_meet,
            descIdArr = arrayListOf(R.string.trans_topics, R.string.trans_todo),
            type = 10))

        list.add(TypeData(titleId = R.string.trans_interview_note,
            iconId = R.drawable.ic_template_interview,
            descIdArr = arrayListOf(R.string.trans_summary, R.string.trans_keypoints),
            type = 20))

        list.add(TypeData(titleId = R.string.trans_speech_note,
            iconId = R.drawable.ic_template_speech,
            descIdArr = arrayListOf(R.string.trans_qa, R.string.trans_opinions),
            type = 30))

        list.add(TypeData(titleId = R.string.trans_consultation,
            iconId = R.drawable.ic_template_consultation,
            descIdArr = arrayListOf(R.string.trans_consultation_d1, R.string.trans_consultation_d2),
            type = 40))

        list.add(TypeData(titleId = R.string.trans_record,
            iconId = R.drawable.ic_template_record,
            descIdArr = arrayListOf(R.string.trans_record_d1, R.string.trans_record_d2),
            type = 50))

        list.add(TypeData(titleId = R.string.trans_discussion,
            iconId = R.drawable.ic_template_discussion,
            descIdArr = arrayListOf(R.string.trans_discussion_d1, R.string.trans_discussion_d2),
            type = 60))

        list.add(TypeData(titleId = R.string.trans_class_notes,
            iconId = R.drawable.ic_template_class_notes,
            descIdArr = arrayListOf(R.string.trans_class_notes_d1, R.string.trans_class_notes_d2),
            type = 70))

        list.add(TypeData(titleId = R.string.trans_training,
            iconId = R.drawable.ic_template_training,
            descIdArr = arrayListOf(R.string.trans_training_d1, R.string.trans_training_d2),
            type = 80))

        list.add(TypeData(titleId = R.string.trans_needs_assessment,
            iconId = R.drawable.ic_template_needs_assessment,
            descIdArr = arrayListOf(R.string.trans_needs_assessment_d1, R.string.trans_needs_assessment_d2),
            type = 90))

        // Find the item matching the requested type
        val selectedIndex = list.indexOfFirst { item -> item.type == this.type }

        // Update the selected state
        if (selectedIndex != -1) {
            for (i in list.indices) {
                list[i].isSelected = (i == selectedIndex)
            }
        }
        // first() cannot throw here: either index 0 kept its default selection or the loop above
        // selected exactly one item.
        transcriptType = list.first { it.isSelected }.type
        return list
    }


    /**
     * Copies each parsed entry into a fresh LanguageItem with the same key and name and passes the
     * list to op. Only IOException is caught; it is printed and op is not called.
     */
    private fun getUserFromAssets(context: Context, op: (ArrayList<LanguageItem>?) -> Unit) {
        try {
            val list = AiLangUtil.parseLanguageData(context)


            val languageList = arrayListOf<LanguageItem>()
            list.forEach {
                languageList.add(
                    LanguageItem(
                        langKey = it.langKey,
                        defaultName = it.defaultName
                    )
                )
            }
            op.invoke(languageList)
        } catch (e: IOException) {
            // Catch IO exception
            e.printStackTrace()
        }
    }


    /**
     * All view setup happens here, so the views exist only after the dialog is first created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Strips the first matching audio or video extension from the list, compared without case, and
     * keeps the original casing of the rest. For example, "Talk.MP3" becomes "Talk", while
     * "notes.txt" and an empty string come back unchanged.
     */
    private fun removeFileExtension(filePath: String): String {
        if (filePath.isEmpty()) return filePath

        // 常见的音频和视频扩展名
        val validExtensions = listOf(
            ".mp3", ".mp4", ".wav", ".m4a", ".aac", ".flac", ".ogg",
            ".wma", ".avi", ".mkv", ".mov", ".wmv", ".flv", ".webm",
            ".3gp", ".amr", ".ape", ".opus", ".aiff", ".alac"
        )

        val lowerPath = filePath.lowercase()

        // 检查文件扩展名是否为有效的音视频格式
        for (ext in validExtensions) {
            if (lowerPath.endsWith(ext)) {
                // The cut uses the extension's length, which is the same in both the lowercase and
                // the original string.
                return filePath.substring(0, filePath.length - ext.length)
            }
        }

        // 如果不是有效的音视频格式，返回原始路径
        return filePath
    }

    /**
     * Puts the default page back in view before closing, so the next show does not open on the
     * language list. Each lookup is null-checked because the content view may not be set yet.
     */
    override fun dismiss() {
        val layoutDefault = findViewById<ConstraintLayout>(R.id.layout_default)
        if (layoutDefault != null) {
            if (isShowing) {
                layoutDefault.visibility = View.VISIBLE
            }
        }
        val layoutLanguage = findViewById<LinearLayout>(R.id.layout_language)
        if (layoutLanguage != null) {
            if (isShowing) {
                layoutLanguage.visibility = View.GONE
            }
        }
        super.dismiss()
    }






    /**
     * The SerializedName values fix the JSON keys for Gson to match the property names.
     */
    class LanguageItem(@SerializedName("langKey") val langKey: String, @SerializedName("defaultName") val defaultName: String)

    /**
     * Binds only the display name. Taps are handled by the listener set in initLanguageList.
     */
    internal class LanguageAdapter: BaseBindingAdapter<ItemLanguageBinding, LanguageItem>() {
        override fun convertWithBinding(holder: BindingViewHolder<ItemLanguageBinding>, binding: ItemLanguageBinding, item: LanguageItem) {
            binding.text.text = item.defaultName
        }
    }



    /**
     * isSelected is mutable because getTypeData and changeSelected set it in place. descIdArr
     * lists the string ids of the description lines.
     */
    data class TypeData(val titleId: Int, val iconId: Int, val descIdArr: ArrayList<Int>, val type: Int, var isSelected: Boolean = false)

    internal class TypeAdapter: BaseBindingAdapter<ItemTransTypeBinding, TypeData>() {
        /**
         * A selected item gets the selected background and the check icon. One description id
         * shows one line; two or more show the first two. An empty list leaves both description
         * views as they were.
         */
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


            val descIdArr = item.descIdArr
            if (descIdArr.isNotEmpty()) {
                if (descIdArr.size == 1) {
                    binding.tvDesc1.text = context.resources.getString(descIdArr[0])
                    binding.tvDesc1.visibility = View.VISIBLE
                    binding.tvDesc2.visibility = View.GONE
                } else if (descIdArr.size == 2) {
                    binding.tvDesc1.text = context.resources.getString(descIdArr[0])
                    binding.tvDesc2.text = context.resources.getString(descIdArr[1])
                    binding.tvDesc1.visibility = View.VISIBLE
                    binding.tvDesc2.visibility = View.VISIBLE
                } else {
                    binding.tvDesc1.text = context.resources.getString(descIdArr[0])
                    binding.tvDesc2.text = context.resources.getString(descIdArr[1])
                    binding.tvDesc1.visibility = View.VISIBLE
                    binding.tvDesc2.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Marks only pos as selected and redraws the whole list, so the old mark clears without
         * tracking the previous position.
         */
        fun changeSelected(pos: Int) {
            for (i in data.indices) {
                data[i].isSelected = (i == pos)
            }
            notifyDataSetChanged()
        }
    }
}
