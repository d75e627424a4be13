/*
 * Shows the summary list for a file detail screen, switching between skeleton, default, empty,
 * failure and list views according to an integer transcript status in a view model shared with the
 * host activity. initView builds the state helper, the list adapter, a presenter whose failure
 * callback writes back to the shared model, and two click targets that open the summary generation
 * dialog. loadData then starts observing, and the observers use the lateinit helper and adapter,
 * so initView has to run first. Status changes go through refreshStatusUi, while a new insight
 * list is only drawn if the status is already 20.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseFragment
import com.aldazo.vadiutor.bean.recordpen.Insight
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.fragment.fileV3.vm.FileDetailViewModel
import com.aldazo.vadiutor.fragment.fileV3.vm.SelectTemplateViewModel
import com.aldazo.vadiutor.fragment.record.PrecisionTransferStatusContract
import com.aldazo.vadiutor.fragment.record.presenter.PrecisionTransferStatusPresenter
import com.aldazo.vadiutor.utils.IconUtils
import com.aldazo.vadiutor.utils.setOnSafeClick
import io.reactivex.disposables.Disposable
import unnamed.FragmentInsightV3Binding
import unnamed.InsightAdapter
import unnamed.TranscriptStateHelper
import com.aldazo.vadiutor.fragment.fileV3.view.SummaryDialogs.showSummaryGenerateDialog

/**
 * InsightFragment - 摘要页面
 */
class InsightFragment : BaseFragment<FragmentInsightV3Binding>() {
    
    /**
     * Activity scoped, so any other fragment in the same activity that asks through
     * activityViewModels gets this same instance and state; the getters below only re-expose the
     * two delegates.
     */
    private val sharedViewModelLazy: FileDetailViewModel by activityViewModels()
    private val templateViewModelLazy: SelectTemplateViewModel by activityViewModels()
    
    private val sharedViewModel: FileDetailViewModel
        get() = sharedViewModelLazy
    
    private val shareTemplateViewModel: SelectTemplateViewModel
        get() = templateViewModelLazy
    
    private var presenter: PrecisionTransferStatusPresenter? = null
    private lateinit var insightAdapter: InsightAdapter
    private lateinit var stateHelper: TranscriptStateHelper
    
    /**
     * Read once, when the adapter is built in initView, so a value assigned after that never
     * reaches the adapter.
     */
    var lightText: String? = null

    override fun needDialog(): Boolean = false

    override fun provideViewBinding(container: ViewGroup?): FragmentInsightV3Binding {
        return FragmentInsightV3Binding.inflate(layoutInflater, container, false)
    }

    override fun initView() {
        super.initView()
        
        // 初始化状态管理器
        stateHelper = TranscriptStateHelper(
            binding.layoutSkeleton.root,
            binding.root.findViewById<View>(R.id.groupInsightDefault),
            binding.groupInsightEmpty,
            binding.groupInsightFail,
            binding.cvInsightFixed
        )
        binding.groupInsightDefault.ivImageTip1.setImageResource(IconUtils.getUnSummaryImage())
        // 初始化RecyclerView
        insightAdapter = InsightAdapter(lightText)
        binding.groupInsightSuccess.layoutManager = LinearLayoutManager(requireContext())
        binding.groupInsightSuccess.adapter = insightAdapter
        
        // 初始化转录状态Presenter（用于生成摘要）
        presenter = PrecisionTransferStatusPresenter(object : 
            PrecisionTransferStatusContract.PrecisionTransferView {
            override fun setDataSuccess(
                data: PrecisionTransferData,
                noPermission: Boolean,
                hasMore: Boolean
            ) {
                // 不处理
            }
            
            // Only reports to the shared model, first marking the transcription failed and then
            // clearing its error; this callback changes no view directly.
            override fun loadFail(code: Int, message: String) {
                // 异常时直接切换到摘要生成异常
                sharedViewModel.markTranscriptionFailedIfProcessing()
                sharedViewModel.clearError()
            }
            
            override fun getPageName(): String = "InsightFragment"
            
            override fun addNetDisposable(disposable: Disposable) {
                // 不需要处理
            }
        }, requireContext())
        
        // 设置按钮点击监听
        binding.root.findViewById<View>(R.id.cvDefaultButton)?.setOnSafeClick {
            // The default state button and the fixed card both open the same dialog, handing it
            // the presenter created above.
            showSummaryGenerateDialog(this, sharedViewModel, shareTemplateViewModel, presenter)
        }
        
        binding.cvInsightFixed.setOnSafeClick {
            showSummaryGenerateDialog(this, sharedViewModel, shareTemplateViewModel, presenter)
        }
        // Puts the default state up before the first status arrives, so the page is not blank
        // while observation starts.
        stateHelper.showDefaultState()
        // 监听滚动，更新高度
        binding.rootScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            sharedViewModel.refreshInsightScrollHeight(scrollY)
        })
    }

    override fun loadData() {
        // 监听转录状态
        observeViewModel()
    }

    private fun observeViewModel() {
        // Null statuses are ignored, so the last drawn state stays on screen.
        sharedViewModel.transcriptStatus.observe(viewLifecycleOwner) { status: Int? ->
            status?.let { refreshStatusUi(it) }
        }
        
        // The list can arrive before or after the status; if the status is not yet 20 it is drawn
        // later, when refreshStatusUi handles 20.
        sharedViewModel.insightList.observe(viewLifecycleOwner) {
            // 摘要数据加载完成时，检查是否需要显示内容
            if (sharedViewModel.transcriptStatus.value == 20) {
                showCompletionState()
            }
        }
    }

    /**
     * 根据状态刷新UI
     */
    private fun refreshStatusUi(status: Int) {
        // Hides the helper's views first so that only one state shows; the success list is not one
        // of the helper's views, so each branch sets its visibility itself.
        stateHelper.hideAllViews()
        
        when (status) {
            0, 10 -> {
                binding.groupInsightSuccess.visibility = android.view.View.GONE
                stateHelper.showDefaultState()
            }
            20 -> {
                showCompletionState()
            }
            17 -> {
                binding.groupInsightSuccess.visibility = android.view.View.GONE
                stateHelper.showFailureState()
            }
             15, 16 -> {
                 showLoadingState(status)
             }
            1 -> {
                showLoadingState(status)
            }
            else -> {
                binding.groupInsightSuccess.visibility = android.view.View.GONE
                stateHelper.showOtherFailureState()
            }
        }
    }

    /**
     * 显示完成状态
     */
    private fun showCompletionState() {
        // A null list is treated as empty, so the empty view shows instead of the list.
        val insightList: ArrayList<Insight> = sharedViewModel.insightList.value ?: ArrayList()
        if (insightList.isEmpty()) {
            binding.groupInsightSuccess.visibility = android.view.View.GONE
            binding.groupInsightEmpty.visibility = android.view.View.VISIBLE
        } else {
            binding.groupInsightEmpty.visibility = android.view.View.GONE
            binding.groupInsightSuccess.visibility = android.view.View.VISIBLE
            insightAdapter.submit(insightList)
        }
    }

    /**
     * 显示加载状态
     */
    private fun showLoadingState(status: Int) {
        stateHelper.showLoadingState()
        binding.groupInsightSuccess.visibility = android.view.View.GONE
        
        // 更新进度步骤
        val displayStep = if (sharedViewModel.isSummaryOnlyRegenerating.value == true) 16 else status
        updateProgressSteps(displayStep)
    }

    /**
     * 更新进度步骤显示
     */
    private fun updateProgressSteps(status: Int) {
        when (status) {
            1, 10, 15, 16 -> {
                // 加载状态，开始播放动画
                val ivLoading = binding.layoutSkeleton.ivLoading
                 // The safe cast means a drawable that is not an AnimationDrawable is skipped and
                 // no animation starts.
                 val animationDrawable = ivLoading.drawable as? AnimationDrawable
                 animationDrawable?.start()
            }
            else -> {
                // 其他状态，不需要特殊处理
            }
        }
    }

}
