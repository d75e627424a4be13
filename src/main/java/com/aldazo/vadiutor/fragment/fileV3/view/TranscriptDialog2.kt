/*
 * Shows a bottom sheet where the user picks an audio language, a transcription language and a
 * scene template, then passes the two languages and the chosen template id to the callback. One
 * view holds two pages: the default page, with its summary rows, template strip and start button,
 * and a language list page. changePageVisible swaps the pages and uses pageType to remember which
 * row opened the list. Templates start from templateData; after the view-all screen returns, the
 * view model's quickSelectTemplates LiveData refreshes the strip through refreshTemplateList. With
 * isSummary set, the language rows and the list page are hidden, so only a template is chosen.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.template.SceneTemplateBean
import com.aldazo.vadiutor.fragment.fileV3.vm.SelectTemplateViewModel
import com.aldazo.vadiutor.utils.AiLangUtil
import com.aldazo.vadiutor.utils.GlideUtils
import com.aldazo.vadiutor.utils.NetworkUtil
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.setOnSafeClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.annotations.SerializedName
import java.io.IOException
import unnamed.BaseBindingAdapter
import unnamed.BindingViewHolder
import unnamed.DialogTranscriptBottom2Binding
import unnamed.ItemLanguageBinding
import unnamed.ItemSceneTemplateBinding

/**
 * title and duration are used only for header text. The view model and callback are held as
 * constructor properties, not Bundle arguments.
 */
class TranscriptDialog2(
    val title: String = "",
    val duration: String = "",
    val templateData: List<SceneTemplateBean>,
    val isSummary: Boolean,
    val viewModel: SelectTemplateViewModel,
    val callback: ((LanguageOption, LanguageOption, Int) -> Unit)? = null,
) :
    BottomSheetDialogFragment() {

    // For the framework, which re-creates a shown sheet after rotation or process death; that sheet
    // has lost its templates, view model and callback, and closes itself in onCreate.
    constructor() : this(templateData = emptyList(), isSummary = false, viewModel = SelectTemplateViewModel(MyApp.getInst()))

    /**
     * Working copy of the templates shown in the strip. initType and refreshTemplateList refill
     * it, and this list object is what initType hands to the adapter.
     */
    private val templates = ArrayList<SceneTemplateBean>()
    /**
     * Stays null until initType runs, which is why refreshTemplateList uses a safe call on it.
     */
    private var typeAdapter: TemplateAdapter? = null
    private lateinit var binding: DialogTranscriptBottom2Binding

    /**
     * Stays -1 until a summary row is tapped. When a language is picked, changePageVisible reads
     * it to decide which field to fill.
     */
    private var pageType = -1//0 音频语言，1 转写语言
    /**
     * initLanguageList sets both languages to the auto option, and later picks replace them. The
     * start button asserts both are non-null.
     */
    private var defaultLanguage: LanguageOption? = null //音频语言
    private var transcriptLanguage: LanguageOption? = null //转写语言
    /**
     * The template id saved to preferences and passed to the callback. It falls back to 10 when no
     * template is marked selected.
     */
    private var selectedTransType = 10

    /**
     * Registered as a property initializer, because the activity result API must be registered
     * before the fragment is created. It receives the result of the screen that
     * viewModel.goViewAll starts.
     */
    private val templateLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // A missing intent, or a value under that key that is not an ArrayList, leaves this null,
        // and nothing changes.
        val templates = result.data?.getSerializableExtra("extra_quick_templates") as? ArrayList<SceneTemplateBean>
        if (templates != null) {
            // Posting the reordered list triggers the observer from observeQuickSelectTemplates,
            // which redraws the strip.
            viewModel.refreshQuickSelectTemplates(viewModel.orderBySelected(templates))
        }
    }

    companion object {

        /**
         * Passes its arguments straight to the primary constructor.
         */
        fun getInst(
            title: String = "",
            duration: String = "",
            templateData: ArrayList<SceneTemplateBean>,
            isSummary: Boolean,
            viewModel: SelectTemplateViewModel,
            callback: ((LanguageOption, LanguageOption, Int) -> Unit)? = null,
        ): TranscriptDialog2 {
            return TranscriptDialog2(
                title,
                duration,
                templateData,
                isSummary,
                viewModel,
                callback
            )
        }
    }

    /**
     * With isDefault false, it stores i in pageType and sets the header to that row's title and
     * icon. With isDefault true, it stores lanData in the field pageType selects and restores the
     * title. Example: tapping the transcription row calls (false, 1), so pageType becomes 1.
     * Picking a language then calls (true, -1, option), and the option becomes transcriptLanguage.
     * i is ignored on that path.
     */
    private fun changePageVisible(
        layoutDefault: ConstraintLayout,
        layoutLanguge: LinearLayout,
        isDefault: Boolean,
        i: Int,
        lanData: LanguageOption? = null
    ) {
        if (!isDefault) {
            pageType = i
            if (i == 0) {
                //0 音频语言
                binding.tvTitle.text = MyApp.getInst().resources.getString(R.string.dialog_audio_language)
                binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        MyApp.getInst(),
                        R.drawable.ic_dialog_audio
                    ), null, null, null
                )
            } else if (i == 1) {
                //1 转写语言
                binding.tvTitle.text = MyApp.getInst().resources.getString(R.string.dialog_transcript_language)
                binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        MyApp.getInst(),
                        R.drawable.ic_dialog_transcription
                    ), null, null, null
                )
            }
        } else {
            // A null lanData only switches the page back and restores the header.
            lanData?.let {

                // Any value other than 0, including the initial -1, writes the transcription
                // language.
                if (pageType == 0) {
                    defaultLanguage = it
                    // The audio row always ends up with the plain display name and never adds the
                    // key.
                    binding.layoutDefault.tvAudioLanguage.text =
                        if (it.defaultName==getString(R.string.dialog_auto_language)) getString(R.string.dialog_auto_language) else it.defaultName
                } else {
                    // The transcription row shows "name (key)" for every option except the auto
                    // label, which is shown alone.
                    transcriptLanguage = it
                    //1 转写语言
                    binding.layoutDefault.tvTranscriptionLanguage.text =
                        if (it.defaultName==getString(R.string.dialog_auto_language)) getString(R.string.dialog_auto_language) else  "${it.defaultName} (${it.langKey})"
                }
            }

            // Here the header shows title exactly as passed, while initView strips the extension
            // and appends the duration.
            binding.tvTitle.text = title
            binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    MyApp.getInst(),
                    R.drawable.ic_dialog_transcript
                ), null, null, null
            )
        }
        // After each call, exactly one of the two pages is visible.
        layoutDefault.visibility = if (isDefault) View.VISIBLE else View.GONE
        layoutLanguge.visibility = if (isDefault) View.GONE else View.VISIBLE
    }

    /**
     * Runs from onStart, once the dialog's design_bottom_sheet container exists. It fixes the
     * sheet's height and opens it fully.
     */
    private fun expandBottomSheet() {
        (dialog as? BottomSheetDialog)?.let { bottomSheetDialog ->
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    ?: return

            // Giving the height and the peek height the same value, together with skipCollapsed,
            // stops the sheet from resting half open.
            val sheetHeight = resources.getDimensionPixelSize(com.aldazo.lib_res.R.dimen.dp_472)
            bottomSheet.layoutParams = bottomSheet.layoutParams.apply {
                height = sheetHeight
            }
            bottomSheet.requestLayout()

            BottomSheetBehavior.from(bottomSheet).apply {
                peekHeight = sheetHeight
                skipCollapsed = true
                isDraggable = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed in onCreate because setStyle only takes effect before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogTranscriptBottom2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Repeated on every start, since the dialog window and its sheet container are in place by
        // then.
        expandBottomSheet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rounds only the top corners. cornerRadii takes x,y pairs for top-left, top-right,
        // bottom-right and bottom-left, so the last four values are zero.
        val shape = GradientDrawable()
        shape.color = ColorStateList.valueOf(Color.WHITE)
        shape.cornerRadii = floatArrayOf(
            getDpF(20), getDpF(20),
            getDpF(20), getDpF(20),
            getDpF(0), getDpF(0),
            getDpF(0), getDpF(0)
        )
        binding.root.background = shape
        // initView runs before the observer is attached, so typeAdapter already exists when
        // LiveData delivers its current value.
        initView()
        observeQuickSelectTemplates()
    }

    /**
     * Multiplies by the system display density and adds 0.5. Example: at density 3.0, 20 gives
     * 60.5.
     */
    fun getDpF(dp: Int): Float {
        return dp * Resources.getSystem().displayMetrics.density + 0.5f
    }

    /**
     * Runs synchronously and calls back at most once. An IOException skips the callback, so the
     * caller's list keeps only the auto option.
     */
    private fun getUserFromAssets(context: Context, callback: (ArrayList<LanguageOption>?) -> Unit) {
        try {
            val langDatas = AiLangUtil.parseLanguageData(context)
            callback(langDatas.mapTo(ArrayList()) { LanguageOption(it.langKey, it.defaultName) })
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Tapping the first row opens the language list as page 0 and the second row as page 1. Then
     * it fills the template strip.
     */
    private fun initDefault(layoutDefault: ConstraintLayout, layoutLanguge: LinearLayout) {
        binding.layoutDefault.view1Bg.setOnSafeClick {
            changePageVisible(layoutDefault, layoutLanguge, false, 0)
        }
        binding.layoutDefault.view2Bg.setOnSafeClick {
            changePageVisible(layoutDefault, layoutLanguge, false, 1)
        }
        initType()
    }

    /**
     * Gives both languages the same option. The audio row shows the plain name, and the
     * transcription row adds the key unless the option is the auto label.
     */
    @SuppressLint("SetTextI18n")
    private fun initDefaultLanguageSelected(lanData: LanguageOption) {
        defaultLanguage = lanData
        binding.layoutDefault.tvAudioLanguage.text = lanData.defaultName
        transcriptLanguage = lanData
        binding.layoutDefault.tvTranscriptionLanguage.text =
            if (lanData.defaultName==context?.getString(R.string.dialog_auto_language)) context?.getString(R.string.dialog_auto_language) else "${lanData.defaultName} (${lanData.langKey})"
    }

    /**
     * Builds the language page: auto first, then every language from assets. Auto becomes the
     * starting choice for both rows, and tapping an entry returns to the default page with it.
     */
    private fun initLanguageList(layoutDefault: ConstraintLayout, layoutLanguge: LinearLayout) {
        // Without a context, nothing on the language page is set up and both language fields
        // remain unset.
        if (context == null) {
            return
        }
        val listLanguages = ArrayList<LanguageOption>()
        listLanguages.add(
            LanguageOption(
                "auto",
                MyApp.getInst().resources.getString(R.string.dialog_auto_language)
            )
        )
        // Index 0 is the auto option added just above.
        val defaultLanData = listLanguages.get(0)
        initDefaultLanguageSelected(defaultLanData)

        // The callback runs before getUserFromAssets returns, so the list is complete when it
        // reaches the adapter.
        getUserFromAssets(MyApp.getInst()) { list ->
            list?.let {
                it.forEach {
                    listLanguages.add(it)
                }
            }
        }

        val rvLanguage = layoutLanguge.findViewById<RecyclerView>(R.id.rv_language)!!
        rvLanguage.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        var languageAdapter = LanguageAdapter()
        // The picked entry is looked up by position. changePageVisible then uses pageType to
        // decide which language it replaces.
        languageAdapter.setOnItemClickListener { adapter, view, position ->
            changePageVisible(
                layoutDefault,
                layoutLanguge,
                true,
                -1,
                languageAdapter.data[position]
            )
        }
        rvLanguage.adapter = languageAdapter
        languageAdapter.setNewInstance(listLanguages)
    }

    /**
     * Refills the strip from templateData. The id of the first template marked selected becomes
     * the starting choice, or 10 if none is marked.
     */
    private fun initType() {
        templates.clear()
        templates.addAll(templateData)
        selectedTransType = templates.firstOrNull { it.selected == true }?.id?.toInt() ?: 10

        binding.layoutDefault.rvTransType.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        typeAdapter = TemplateAdapter()
        // A tap records the tapped template's id, or 10 if it has none, and moves the selected
        // flag to that position.
        typeAdapter!!.setOnItemClickListener { adapter, view, position ->
            selectedTransType = (typeAdapter!!.data[position].id ?: 10).toInt()
            (adapter as TemplateAdapter).changeSelected(position)
        }

        binding.layoutDefault.rvTransType.adapter = typeAdapter
        typeAdapter!!.setNewInstance(templates)
    }

    private fun initView() {
        binding.ivClose.setOnSafeClick {
            dismiss()
        }

        binding.layoutDefault.cvTranscript.setOnSafeClick {
            // With no usable network, the sheet stays open and nothing is saved or reported.
            if (!NetworkUtil.isNetSystemUsable(context)) {
                ToastUtil.showToastShort(R.string.net_no_network_exception)
                return@setOnSafeClick
            }
            // The template choice is stored before the callback runs, then the sheet closes.
            SPUtils.getInstance().setSelectTransType(selectedTransType)
            // In summary mode both languages remain the auto option set by initLanguageList.
            callback?.invoke(defaultLanguage!!, transcriptLanguage!!, selectedTransType)
            dismiss()
        }

        binding.layoutDefault.tvFindAll.setOnSafeClick {
            // The view-all screen's result comes back through templateLauncher.
            viewModel.goViewAll(selectedTransType, templateLauncher)
        }

        // Shows the title without a media extension, followed by two spaces and the duration when
        // both are non-empty. If the stripped title is empty, it shows the welcome string with the
        // app name; otherwise it shows the stripped title alone. Example: "Talk.MP3" with "03:20"
        // gives "Talk  03:20".
        binding.tvTitle.text = removeFileExtension(title).let {
            when {
                it.isNotEmpty() && duration.isNotEmpty() -> "$it  $duration"
                it.isEmpty() -> context?.getString(R.string.welcome_app, context?.getString(R.string.app_name))
                else -> it
            }
        }

        initDefault(binding.layoutDefault.root, binding.layoutLanguage.root)
        initLanguageList(binding.layoutDefault.root, binding.layoutLanguage.root)

        binding.layoutDefault.root.visibility = View.VISIBLE
        // Summary mode hides the language rows and the list page, leaving the template strip and
        // start button visible.
        if (isSummary) {
            binding.layoutLanguage.root.visibility = View.GONE
            binding.layoutDefault.groupAudioLanguage.visibility = View.GONE
            binding.layoutDefault.groupTranscriptLanguage.visibility = View.GONE
        }
    }

    /**
     * Tied to the view lifecycle, so the observer is removed when the view is destroyed. Null
     * values are skipped.
     */
    private fun observeQuickSelectTemplates() {
        viewModel.quickSelectTemplates.observe(viewLifecycleOwner) { templates ->
            if (!::binding.isInitialized || templates == null) return@observe
            refreshTemplateList(templates)
        }
    }

    /**
     * Unlike initType, this keeps the current choice when no template in the new list is marked
     * selected.
     */
    private fun refreshTemplateList(templates: ArrayList<SceneTemplateBean>) {
        this.templates.clear()
        this.templates.addAll(templates)
        selectedTransType = templates.firstOrNull { it.selected == true }?.id?.toInt() ?: selectedTransType
        // Before initType has created the adapter, only the working list and the choice are
        // updated.
        typeAdapter?.setList(this.templates)
    }

    /**
     * Binds one template card: its title, its icon (loaded through GlideUtils or cleared), the
     * selected background and check mark, and its tags.
     */
    class TemplateAdapter : BaseBindingAdapter<ItemSceneTemplateBinding, SceneTemplateBean>() {

        override fun convertWithBinding(
            holder: BindingViewHolder<ItemSceneTemplateBinding>,
            binding: ItemSceneTemplateBinding,
            item: SceneTemplateBean,
        ) {
            binding.tvTitle.text = item.title
            // The icon is cleared when null so a reused row does not keep an earlier item's image.
            if (item.icon != null) {
                GlideUtils.loadImageByCache(context, item.icon!!, binding.ivIcon)
            } else {
                binding.ivIcon.setImageDrawable(null)
            }

            // A null selected counts as unselected.
            if (item.selected == true) {
                binding.rootLayout.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.bg_template_selected, null)
                binding.ivSelected.visibility = View.VISIBLE
            } else {
                binding.rootLayout.background =
                    ResourcesCompat.getDrawable(context.resources, R.drawable.bg_template_unselect, null)
                binding.ivSelected.visibility = View.GONE
            }

            // At most the first two tags are displayed. A null or empty list hides both
            // description views.
            if (item.tags.isNullOrEmpty()) {
                binding.tvDesc1.visibility = View.GONE
                binding.tvDesc2.visibility = View.GONE
            }
            item.tags?.apply {
                if (this.isEmpty()) {
                    // This return leaves convertWithBinding itself, because apply is inline. The
                    // views were already hidden above.
                    return
                }
                if (this.size == 1) {
                    binding.tvDesc1.text = this[0]
                    binding.tvDesc1.visibility = View.VISIBLE
                    binding.tvDesc2.visibility = View.GONE
                } else {
                    binding.tvDesc1.text = this[0]
                    binding.tvDesc2.text = this[1]
                    binding.tvDesc1.visibility = View.VISIBLE
                    binding.tvDesc2.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Marks only the item at position as selected and clears all others, then redraws every
         * row. A position out of range leaves nothing selected.
         */
        fun changeSelected(position: Int) {
            val size = data.size
            for (i in 0..size - 1) {
                data[i].selected = i == position
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Each row shows only the language's display name.
     */
    class LanguageAdapter() : BaseBindingAdapter<ItemLanguageBinding, LanguageOption>() {

        override fun convertWithBinding(
            holder: BindingViewHolder<ItemLanguageBinding>,
            binding: ItemLanguageBinding,
            item: LanguageOption,
        ) {
            binding.text.text = item.defaultName
        }
    }

    /**
     * A language key with its display name. The SerializedName annotations fix the JSON field
     * names Gson uses.
     */
    class LanguageOption(
        @SerializedName(value = "langKey")
        val langKey: String,
        @SerializedName(value = "defaultName")
        val defaultName: String,
    ) {
    }

    /**
     * When the sheet is showing, it is reset to the default page before closing.
     */
    override fun dismiss() {
        if (isVisible) {
            binding.layoutDefault.root.visibility = View.VISIBLE
            binding.layoutLanguage.root.visibility = View.GONE
        }
        super.dismiss()
    }

    /**
     * Removes the first listed media extension that matches, ignoring case, and keeps the original
     * case of the rest. Example: "Talk.M4A" gives "Talk", and "a.mp3.wav" gives "a.mp3". Names
     * with other endings are returned unchanged.
     */
    private fun removeFileExtension(fileName: String): String {
        if (fileName.isEmpty()) return fileName
        val extensions = listOf(
            ".mp3", ".mp4", ".wav", ".m4a", ".aac", ".flac",
            ".ogg", ".wma", ".avi", ".mkv", ".mov", ".wmv",
            ".flv", ".webm", ".3gp", ".amr", ".ape", ".opus",
            ".aiff", ".alac"
        )
        val lowerCaseName = fileName.lowercase()
        for (extension in extensions) {
            if (lowerCaseName.endsWith(extension)) {
                return fileName.substring(0, fileName.length - extension.length)
            }
        }
        return fileName
    }
}
