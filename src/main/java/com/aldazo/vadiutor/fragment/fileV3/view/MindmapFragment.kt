/*
 * Shows a recording's mind map inside a WebView and swaps between default, loading, empty, failure
 * and success views according to an integer transcription status held in activity-scoped view
 * models. Status changes drive refreshStatusUi, data changes push the markdown through
 * WebViewHelper, and a mindmapGet flag triggers a full bitmap capture of the WebView. Tapping
 * either mind map button opens a template dialog whose choice starts transcription through the
 * shared view model; if this same file is still uploading, the start is deferred until the upload
 * finishes. stateHelper is lateinit and only set in initView, so the observers registered in
 * loadData depend on initView having run first.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseFragment
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import unnamed.MindmapFragmentBinding
import unnamed.TranscriptStateHelper
import com.aldazo.vadiutor.fragment.fileV3.vm.FileDetailViewModel
import com.aldazo.vadiutor.fragment.fileV3.vm.SelectTemplateViewModel
import com.aldazo.vadiutor.fragment.record.PrecisionTransferStatusContract
import com.aldazo.vadiutor.fragment.record.WebViewHelper
import com.aldazo.vadiutor.fragment.record.presenter.PrecisionTransferStatusPresenter
import com.aldazo.vadiutor.fragment.sync.SyncFileManger
import com.aldazo.vadiutor.utils.EventActions
import com.aldazo.vadiutor.utils.IconUtils
import com.aldazo.vadiutor.utils.NetworkUtil
import com.aldazo.vadiutor.utils.TimeUtils
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.setOnSafeClick
import io.reactivex.disposables.Disposable

class MindmapFragment : BaseFragment<MindmapFragmentBinding>() {

    // 使用共享的 ViewModel
    private val sharedViewModel: FileDetailViewModel by activityViewModels()
    /**
     * Both view models are scoped to the host activity, so their LiveData values are shared with
     * any other fragment of that activity that reads them.
     */
    private val shareTemplateViewModel: SelectTemplateViewModel by activityViewModels()

    override fun provideViewBinding(container: ViewGroup?): MindmapFragmentBinding {
        return MindmapFragmentBinding.inflate(layoutInflater, container, false)
    }

    override fun needDialog(): Boolean {
        return false
    }

    // 状态帮助类
    private lateinit var stateHelper: TranscriptStateHelper
    /**
     * Created in initView; showMindmapDialog falls back to a toast while it is still null.
     */
    private var precisionPresenter: PrecisionTransferStatusPresenter? = null
    var lightText:String? = null

    override fun initView() {
        super.initView()
        WebViewHelper.initWebView(binding.webView)
        binding.webView.setBackgroundColor(Color.TRANSPARENT)

        val skeletonLayout: ConstraintLayout = binding.layoutSkeleton.root
        val defaultGroup: View? = binding.root.findViewById(R.id.groupMindmapDefault)
        // 初始化状态帮助类
        stateHelper = TranscriptStateHelper(
            skeletonLayout,
            defaultGroup,
            binding.groupMindmapEmpty,
            binding.groupMindmapFail,
            binding.cvMindmapFixed
        )

        binding.groupMindmapDefault.ivImageTip1.setImageResource(IconUtils.getUnMindMapImage())
        // setDataSuccess and addNetDisposable do nothing here, so this fragment learns of results
        // only through the shared view model's LiveData, while loadFail pushes a failure back into
        // that view model.
        precisionPresenter = PrecisionTransferStatusPresenter(object : PrecisionTransferStatusContract.PrecisionTransferView {
            override fun setDataSuccess(
                precisionTransferData: PrecisionTransferData?,
                isFull: Boolean,
                summaryOk: Boolean
            ) {

            }

            override fun loadFail(code: Int, message: String?) {
                sharedViewModel.markTranscriptionFailedIfProcessing()
                sharedViewModel.clearError()
            }

            override fun getPageName(): String {
                return "MindmapFragment"
            }

            override fun addNetDisposable(d: Disposable?) {
            }
        }, requireContext())

        // The default button is looked up by id and may be absent, hence the safe call; both
        // buttons lead to the same dialog.
        binding.root.findViewById<View>(R.id.cvDefaultButton)?.setOnSafeClick {
            showMindmapDialog()
        }
        binding.cvMindmapFixed.setOnSafeClick {
            showMindmapDialog()
        }

        // 初始状态
        stateHelper.showDefaultState()
    }

    /**
     * Registers the observers with viewLifecycleOwner, so they stop when the view is destroyed and
     * are added again when the view is recreated.
     */
    override fun loadData() {
        observeViewModel()
    }

    private fun observeViewModel() {
        // 监听整体数据变化
        sharedViewModel.transcriptData.observe(viewLifecycleOwner) { transcriptData ->
            val currentStatus = sharedViewModel.transcriptStatus.value ?: 0
            // 1/15/16 处理中时忽略回调
            if (currentStatus !in listOf(1, 15, 16)) {
                // Markdown is loaded into the WebView for any non-processing status, but it is
                // only revealed at status 20; for example, at status 17 the content loads while
                // the failure view stays on top and the WebView remains hidden.
                if (!transcriptData?.markdown.isNullOrEmpty()) {
                    loadMindmap(transcriptData?.markdown)
                    // 仅在本地成功状态时展示成功结果
                    if (currentStatus == 20) {
                        showSuccessState(currentStatus)
                    }
                }
            }
        }

        // 监听转录状态变化
        sharedViewModel.transcriptStatus.observe(viewLifecycleOwner) { status ->
            status?.let {
                // A null status is skipped, so the last rendered state stays in place.
                refreshStatusUi(it)
            }
        }
        sharedViewModel.mindmapGet.observe(viewLifecycleOwner) {
            // Only a true value reacts: EventActions supplies a bitmap consumer, and
            // getFullMindMap calls it once the WebView capture yields a bitmap.
            if (it) EventActions.getMindmapBitmap { mindmapBitmap ->
                getFullMindMap(mindmapBitmap)
            }
        }
    }

    /**
     * Everything is hidden first so that exactly one state is left visible: 0 and 10 give the
     * default view, 1, 15 and 16 give loading, 20 gives the content or empty view, 17 gives the
     * failure view, and any other value, such as 5, gives the other-failure view.
     */
    private fun refreshStatusUi(status: Int) {
        // 先隐藏所有状态视图
        stateHelper.hideAllViews()
        binding.webView.visibility = View.GONE

        // 根据状态更新UI
        when (status) {
            0,
            10 -> {
                // 默认状态
                stateHelper.showDefaultState()
            }
            1,
            15,
            16 -> {
                // 处理中状态
                showLoadingState(status)
            }
            20 -> {
                // 成功状态
                showCompletionState()
            }
            17 -> {
                stateHelper.showFailureState()
            }
            else -> {
                stateHelper.showOtherFailureState()
                binding.webView.visibility = View.GONE
            }
        }
    }

    private fun handleEmptyContentState() {
        // Counts as content only when the markdown is non-null and non-empty; a null
        // transcriptData falls to the empty view.
        val hasContent = sharedViewModel.transcriptData.value?.markdown?.isNotEmpty() == true
        if (hasContent) {
            // 有内容：隐藏空状态，显示 webView
            binding.groupMindmapEmpty.visibility = View.GONE
            binding.webView.visibility = View.VISIBLE
            binding.customScrollView.setWebView(binding.webView)
            loadMindmap(sharedViewModel.transcriptData.value?.markdown)
        } else {
            // 无内容：显示空状态，隐藏 webView
            binding.groupMindmapEmpty.visibility = View.VISIBLE
            binding.webView.visibility = View.GONE
        }
    }

    private fun loadMindmap(markDown: String?) {
        var mindmapTitle = sharedViewModel.transcriptData.value?.title
        // The transcript title is preferred; when the data or its title is null, the recording's
        // alias name is used, which can itself still be null.
        if (sharedViewModel.transcriptData.value == null || mindmapTitle == null) {
            val recordFileName = sharedViewModel.dbMessage.value?.recordAliasName
            mindmapTitle = recordFileName
        }
        WebViewHelper.loadJs(binding.webView, markDown.orEmpty(), mindmapTitle)
    }

    private fun showCompletionState() {
        handleEmptyContentState()
    }

    private fun showLoadingState(status: Int) {
        stateHelper.showLoadingState()
        binding.webView.visibility = View.GONE
        // While only the summary is being regenerated the status is forced to 16, although each
        // status reaching this method starts the same animation in updateProgressSteps.
        val effectiveStatus = if (sharedViewModel.isSummaryOnlyRegenerating.value == true) {
            16
        } else status
        updateProgressSteps(effectiveStatus)
    }

    private fun showMindmapDialog() {
        // Without a usable network the dialog never opens and only a short toast is shown.
        if (!NetworkUtil.isNetSystemUsable(requireContext())) {
            ToastUtil.showToastShort(com.aldazo.vadiutor.R.string.net_no_network_exception)
            return
        }

        val recordBean = sharedViewModel.dbMessage.value
        // With no record loaded the method returns silently; recordTime is divided by 1000 first,
        // so 125000 is passed to secondsToHMS as 125.
        val recordTime = if (recordBean != null) TimeUtils.secondsToHMS(recordBean.recordTime / 1000) else return

        val fileName = recordBean.recordAliasName ?: ""
        val scene = recordBean.type

        shareTemplateViewModel.showTransSummaryDialog(fileName, recordTime, scene, false) { insEntity, shareEntity, templateContent ->
            val presenter = precisionPresenter

            if (presenter != null) {
                // With no upload running, transcription starts at once; a running upload is
                // matched to this record by device MAC and file name, and only a match defers the
                // start.
                if (SyncFileManger.uploadingTask == null) {
                    sharedViewModel.startTranscription(presenter, false, insEntity.langKey, shareEntity.langKey, templateContent)
                } else {
                    // 正在上传的情况下，上传完成后再调用 startTranscription
                    val uploadingTask = SyncFileManger.uploadingTask
                    if (uploadingTask?.identify == recordBean?.deviceMac &&
                        uploadingTask?.fileName == recordBean?.recordFileName) {
                        sharedViewModel.refreshTempUploading()
                        // Runs after the upload completes: the record id is refreshed from the
                        // uploaded entity before transcription starts, so the request uses the new
                        // id.
                        SyncFileManger.uploadingCallback = { entity ->
                            sharedViewModel.refreshRecordingId(entity)
                            sharedViewModel.startTranscription(precisionPresenter!!, false, insEntity.langKey, shareEntity.langKey, templateContent)
                        }
                    } else {
                        // 非正在上传的文件，直接调用 startTranscription
                        sharedViewModel.startTranscription(presenter, false, insEntity.langKey, shareEntity.langKey, templateContent)
                    }
                }
            } else {
                Toast.makeText(requireContext(), getString(R.string.file_detail_init_failed_retry), Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * The only shown caller passes 20, so in practice the state views are hidden and the WebView
     * is shown and attached to the custom scroll view.
     */
    private fun showSuccessState(status: Int) {
        stateHelper.hideAllViews()

        // 只有成功状态才显示webView
        binding.webView.visibility = if (status == 20) View.VISIBLE else View.GONE
        binding.customScrollView.setWebView(binding.webView)
    }

    /**
     * The cast throws if the loading image's drawable is not an AnimationDrawable; statuses
     * outside 1, 10, 15 and 16 neither start nor stop the animation.
     */
    private fun updateProgressSteps(status: Int) {
        when (status) {
            1,
            10,
            15,
            16 -> {
                // 启动动画
                val animationDrawable = binding.layoutSkeleton.ivLoading.drawable as AnimationDrawable
                animationDrawable.start()
            }
        }
    }


    fun getFullMindMap(callback: (Bitmap) -> Unit) {
        // The success flag is ignored and the callback fires only for a non-null bitmap, so a
        // failed capture never calls it.
        WebViewHelper.getFullScreen(binding.webView,) { success, bitmap ->
            bitmap?.let { callback(it) }
        }
    }

    override fun onDestroyView() {
        // Released before super.onDestroyView so the binding still points at this view's WebView.
        WebViewHelper.release(binding.webView)
        super.onDestroyView()
    }

}
