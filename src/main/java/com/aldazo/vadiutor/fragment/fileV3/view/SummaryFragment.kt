/*
 * Shows the summary tab of a file detail screen, driven by LiveData in an activity-scoped
 * FileDetailViewModel shared with sibling fragments. initView builds the state helper, presenter,
 * click handlers and keyword editor, and the observers set up in loadData call into those lateinit
 * fields, so initView must have run first. An integer transcript status picks which view group is
 * visible, and only status 20 with non-empty markdown renders the summary text and keyword chips.
 * The regenerate and retry buttons open a template dialog whose choice starts a transcription
 * through the presenter, deferring it behind a running upload of the same file.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseFragment
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.fragment.fileV3.vm.FileDetailViewModel
import com.aldazo.vadiutor.fragment.fileV3.vm.SelectTemplateViewModel
import com.aldazo.vadiutor.fragment.record.PrecisionTransferStatusContract
import com.aldazo.vadiutor.fragment.record.presenter.PrecisionTransferStatusPresenter
import com.aldazo.vadiutor.fragment.sync.SyncFileManger
import unnamed.HexUtil
import com.aldazo.vadiutor.utils.FileTypeConvertUtils
import com.aldazo.vadiutor.utils.IconUtils
import com.aldazo.vadiutor.utils.MarkdownUtils
import com.aldazo.vadiutor.utils.NetworkUtil
import com.aldazo.vadiutor.utils.SpanUtil
import com.aldazo.vadiutor.utils.TimeUtils
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.millisecondToUiWithSemicolonFileList
import com.aldazo.vadiutor.utils.setOnSafeClick
import unnamed.SummaryV3Binding
import unnamed.KeywordChipEditor
import unnamed.TranscriptStateHelper
import io.reactivex.disposables.Disposable

/**
 * 总结页
 */
class SummaryFragment : BaseFragment<SummaryV3Binding>() {

    /**
     * Activity-scoped, so this is the same instance the other detail fragments read and write:
     * status, transcript data, database record and scroll height all live here.
     */
    private val sharedViewModel by activityViewModels<FileDetailViewModel>()
    /**
     * Also activity-scoped; used only to open the language and summary-style dialog.
     */
    private val shareTemplateViewModel by activityViewModels<SelectTemplateViewModel>()
    /**
     * Switches between the skeleton, default, empty and failure groups; assigned in initView.
     */
    private lateinit var stateHelper: TranscriptStateHelper
    /**
     * Created in initView; the lifecycle overrides check isInitialized because they can run when
     * it has not been assigned.
     */
    private lateinit var keywordEditor: KeywordChipEditor
    /**
     * Set from outside; passed to markdown init, both title span calls and the keyword editor.
     */
    var lightText: String? = null
    /**
     * Stays null until initView; showSummaryDialog shows a retry toast instead of starting work
     * while it is null.
     */
    private var presenter: PrecisionTransferStatusPresenter? = null

    override fun provideViewBinding(container:ViewGroup?)=SummaryV3Binding.inflate(layoutInflater,container,false)

    override fun needDialog(): Boolean {
        return false
    }



    /**
     * Order matters: stateHelper must exist before showDefaultState, and keywordEditor before the
     * recording id observer that calls into it.
     */
    override fun initView() {
        super.initView()
        // Markdown init happens before any setMarkdown call in the observers.
        context?.let { MarkdownUtils.init(it, lightText) }

        // 初始化 TranscriptStateHelper with all views
        stateHelper = TranscriptStateHelper(
            binding.layoutSkeleton.root,
            binding.root.findViewById(R.id.groupSummaryDefault),
            binding.groupSummaryEmpty,
            binding.groupSummaryFail,
            binding.cvSummaryFixed
        )
        
        // 初始化时设置默认内容，与 TranscriptFragment 保持一致
        binding.groupSummaryDefault.ivImageTip1.setImageResource(IconUtils.getUnSummaryImage())

        // Initialize Presenter
        presenter = PrecisionTransferStatusPresenter(object : PrecisionTransferStatusContract.PrecisionTransferView {
            override fun addNetDisposable(disposable: Disposable?) {
            }

            override fun setDataSuccess(data: PrecisionTransferData?, isRealUrl: Boolean, isSummaryOnlyRegenerating: Boolean) {
            }

            // The error code and message are ignored; a status that is still processing is flipped
            // to failed, then the view model's error is cleared.
            override fun loadFail(error: Int, e: String?) {
                sharedViewModel.markTranscriptionFailedIfProcessing()
                sharedViewModel.clearError()
            }

            override fun getPageName(): String {
                return "SummaryFragment"
            }
        }, requireContext())

        // 点击重新总结按钮
        binding.root.findViewById<View>(R.id.cvDefaultButton)?.let {
            it.setOnSafeClick { showSummaryDialog() }
        }

        // 点击失败后重试按钮
        binding.cvSummaryFixed.setOnSafeClick { showSummaryDialog() }

        // 首次进入显示默认页面
        stateHelper.showDefaultState()

        // 滚动时把滚动高度同步到共享 ViewModel
        binding.rootScrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val scrollH = scrollY
            // Every scroll event pushes the current offset so the shared view model always holds
            // the latest summary scroll position.
            sharedViewModel.refreshSummaryScrollHeight(scrollH)
        }
        
        // 初始化 KeywordChipEditor
        keywordEditor = createKeywordEditor()
        
        // The id can arrive after an upload finishes; null and non-positive ids are skipped so the
        // editor only ever gets a real recording id.
        sharedViewModel.uploadedRecordingId.observe(viewLifecycleOwner) { recordingId ->
            if (recordingId != null && recordingId > 0) {
                keywordEditor.refreshRecordingId(recordingId)
            }
        }
        
    }

    override fun loadData() {
        // Null statuses are ignored, leaving the current state on screen.
        sharedViewModel.transcriptStatus.observe(viewLifecycleOwner) { status ->
            status?.let { refreshStatusUi(it) }
        }

        sharedViewModel.fileTitle.observe(viewLifecycleOwner) { text ->
            if (!text.isNullOrEmpty()) {
                SpanUtil.setFileDetailHighLightSpan(
                    binding.layoutInfo.tvFileAliasName,
                    text,
                    lightText,
                    "fileTileOb"
                )
            }
        }

        // Covers data arriving after status 20, while refreshStatusUi covers status arriving after
        // data; empty markdown goes to showEmptyState, which reuses the failure view.
        sharedViewModel.transcriptData.observe(viewLifecycleOwner) { transcriptData ->
            if (sharedViewModel.transcriptStatus.value == 20 && transcriptData != null) {
                if (transcriptData.markdown.isNullOrEmpty()) {
                    showEmptyState()
                } else {
                    MarkdownUtils.setMarkdown(binding.tvMarkdown, transcriptData.markdown)
                    showSuccessState()
                    keywordEditor.refresh(transcriptData.keywordList)
                }
            }
        }

        sharedViewModel.dbMessage.observe(viewLifecycleOwner) { recordDBMessage ->
            recordDBMessage ?: return@observe
            SpanUtil.setFileDetailHighLightSpan(
                binding.layoutInfo.tvFileAliasName,
                recordDBMessage.recordAliasName,
                lightText,
                "transcriptFragment"
            )
            // A negative createTime means the time is taken from the file name: recordFileName is
            // hex-decoded to bytes, read as a UTF-8 name and formatted; otherwise createTime
            // itself is formatted. Both branches append " · " and the recordTime duration.
            binding.layoutInfo.tvCreateTime.text =
                if (recordDBMessage.createTime < 0) {
                    HexUtil.utf8Name(
                        HexUtil.hex2ByteArray(recordDBMessage.recordFileName)
                    ).let { HexUtil.aliasNameFormatTime2(it) } + " · " + recordDBMessage.recordTime.toInt().millisecondToUiWithSemicolonFileList()
                } else {
                    TimeUtils.formatTimestamp(recordDBMessage.createTime) + " · " + recordDBMessage.recordTime.toInt().millisecondToUiWithSemicolonFileList()
                }

            binding.layoutInfo.tvRecordType.text =
                FileTypeConvertUtils.fileType2String(
                    requireActivity(),
                    recordDBMessage.recordType
                )
        }
    }

    /**
     * Create KeywordChipEditor with proper dependencies
     */
    private fun createKeywordEditor(): KeywordChipEditor {
        // Every argument is a lambda so the editor reads current values when it needs them:
        // binding parts may be gone, the record id falls back to 0 with no record, and the
        // added/view and finishing checks guard late callbacks.
        return KeywordChipEditor(
            lifecycleScope,
            { binding?.layoutInfo?.rvChip },
            { isKeywordEditable() },
            { lightText },
            { sharedViewModel.dbMessage.value?.recordId ?: 0 },
            { keywords ->
                sharedViewModel.updateLocalKeywordList(keywords)
            },
            { disposable ->
                addNetDisposable(disposable)
            },
            {
                isAdded && view != null
            },
            {
                context
            },
            {
                activity?.window
            },
            {
                binding?.root?.windowToken
            },
            {
                activity?.isFinishing == true
            }
        )
    }

    /**
     * Determine if keywords are editable
     * Condition: status == 20 AND transcriptData.markdown not blank AND dbMessage not deleted AND folderId != -1
     */
    private fun isKeywordEditable(): Boolean {
        // All four checks must pass, for example status 20, markdown "x", not deleted and folderId
        // 5 gives true; the same with folderId -1 gives false.
        val status = sharedViewModel.transcriptStatus.value
        if (status != 20) return false
        
        val transcriptData = sharedViewModel.transcriptData.value
        if (transcriptData?.markdown.isNullOrBlank()) return false
        
        val dbMessage = sharedViewModel.dbMessage.value ?: return false
        if (dbMessage.isDeleted) return false
        if (dbMessage.folderId == -1) return false
        
        return true
    }

    /**
     * Toggles the empty and success groups directly rather than through stateHelper; with no data
     * or empty markdown the editor is cancelled and the empty group shown.
     */
    private fun handleEmptyContentState() {
        sharedViewModel.transcriptData.value?.let { data ->
            if (!data.markdown.isNullOrEmpty()) {
                binding.groupSummaryEmpty.visibility = View.GONE
                binding.groupSummarySuccess.visibility = View.VISIBLE
                MarkdownUtils.setMarkdown(binding.tvMarkdown, data.markdown)
                // 刷新关键词
                keywordEditor.refresh(data.keywordList)
                return
            }
        }
        keywordEditor.cancel()
        binding.groupSummaryEmpty.visibility = View.VISIBLE
        binding.groupSummarySuccess.visibility = View.GONE
    }

    /**
     * Any status other than 20 cancels pending keyword work, and hideAllViews runs first so each
     * branch starts from a blank screen; e.g. 15 shows loading, 17 the failure view, 5 the
     * other-failure view.
     */
    private fun refreshStatusUi(status: Int) {
        if (status != 20) {
            keywordEditor.cancel()
        }
        stateHelper.hideAllViews()
        when(status){
            0,10 -> showDefaultState()
            1,15,16 -> showLoadingState(status)
            17 -> stateHelper.showFailureState()
            20 -> showCompletionState()
            else -> stateHelper.showOtherFailureState()
        }
    }

    private fun showDefaultState() {
        stateHelper.showDefaultState()
    }

    /**
     * While only the summary is being regenerated, progress uses 16 whatever the status, so status
     * 1 with the flag set becomes 16.
     */
    private fun showLoadingState(status: Int) {
        stateHelper.showLoadingState()
        binding.groupSummarySuccess.visibility = View.GONE
        // 仅重新生成总结时按状态 16 显示进度
        val refineStatus = if (sharedViewModel.isSummaryOnlyRegenerating.value == true) {
            16
        }
        else {
            status
        }
        updateProgressSteps(refineStatus)
    }

    private fun showCompletionState() {
        // 检查 markdown 是否有内容，决定显示空状态还是成功状态
        handleEmptyContentState()
    }

    /**
     * An empty summary is shown with the failure layout, and the success group is hidden.
     */
    private fun showEmptyState() {
        keywordEditor.cancel()
        stateHelper.showFailureState()
        binding.groupSummarySuccess.visibility = View.GONE
    }

    private fun showSuccessState() {
        binding.groupSummarySuccess.visibility = View.VISIBLE
        binding.groupSummaryEmpty.visibility = View.GONE
    }
    
    /**
     * 显示总结对话框
     */
    private fun showSummaryDialog() {
        // The network check comes first, so nothing else happens offline.
        if (!NetworkUtil.isNetSystemUsable(requireContext())) {
            ToastUtil.showToastShort(R.string.net_no_network_exception)
            return
        }

        // With no database record there is nothing to summarise, and the click does nothing.
        val dbMessage = sharedViewModel.dbMessage.value ?: return
        val duration = dbMessage.recordTime
        // recordTime is in milliseconds; 125000 becomes 125 seconds before formatting.
        val durationStr = TimeUtils.secondsToHMS(duration / 1000)
        val fileName = dbMessage.recordAliasName ?: ""

        shareTemplateViewModel.showTransSummaryDialog(fileName, durationStr, dbMessage.type, false) {
            audioLang, fileLang, summaryStyle ->

            if (presenter != null) {
                // No running upload, or an upload whose device mac or file name differs from this
                // record, starts transcription immediately; an upload of this same file instead
                // refreshes the temp upload and sets a global callback, replacing any earlier one,
                // which stores the new id and then starts transcription.
                if (SyncFileManger.uploadingTask == null) {
                    sharedViewModel.startTranscription(
                        presenter!!,
                        false,
                        audioLang.langKey,
                        fileLang.langKey,
                        summaryStyle.toInt()
                    )
                } else {
                    if (SyncFileManger.uploadingTask?.identify != dbMessage.deviceMac ||
                        SyncFileManger.uploadingTask?.fileName != dbMessage.recordFileName
                    ) {
                        sharedViewModel.startTranscription(
                            presenter!!,
                            false,
                            audioLang.langKey,
                            fileLang.langKey,
                            summaryStyle.toInt()
                        )
                    } else {
                        sharedViewModel.refreshTempUploading()
                        SyncFileManger.uploadingCallback = { id ->
                            sharedViewModel.refreshRecordingId(id)
                            sharedViewModel.startTranscription(
                                presenter!!,
                                false,
                                audioLang.langKey,
                                fileLang.langKey,
                                summaryStyle.toInt()
                            )
                        }
                    }
                }
            } else {
                Toast.makeText(requireContext(), getString(R.string.file_detail_init_failed_retry), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 更新进度步骤，并控制转圈动画
     */
    private fun updateProgressSteps(status: Int) {
        // Starts the spinner for 1, 10, 15 and 16 and leaves it untouched for anything else;
        // ivLoading's drawable must be an AnimationDrawable or the cast throws.
        when (status) {
            1 -> {
                (binding.layoutSkeleton.ivLoading.drawable as AnimationDrawable).start()
            }
            10 -> {
                (binding.layoutSkeleton.ivLoading.drawable as AnimationDrawable).start()
            }
            15-> {
                (binding.layoutSkeleton.ivLoading.drawable as AnimationDrawable).start()
            }
            16 -> {
                (binding.layoutSkeleton.ivLoading.drawable as AnimationDrawable).start()
            }
        }
    }

    /**
     * Pending keyword work is cancelled and watchers detached before the fragment pauses.
     */
    override fun onPause() {
        if (::keywordEditor.isInitialized) {
            keywordEditor.cancel()
            keywordEditor.detachWatchers()
        }
        super.onPause()
    }

    /**
     * Watchers come back each time the fragment resumes, pairing with onPause.
     */
    override fun onResume() {
        super.onResume()
        if (::keywordEditor.isInitialized) {
            keywordEditor.attachWatchers()
        }
    }

    /**
     * Detaches watchers again before the view and its binding are released.
     */
    override fun onDestroyView() {
        if (::keywordEditor.isInitialized) {
            keywordEditor.detachWatchers()
        }
        super.onDestroyView()
    }
}
