/*
 * Shows the transcript of one recording and keeps it in step with state held in activity-scoped
 * view models. Observers registered in loadData read status, transcript, file info and playback
 * position from FileDetailViewModel and switch between default, loading, empty, failure and
 * success view groups. Tapping a sentence seeks the player, tapping a speaker opens a rename
 * dialog that is sent to the server before the local list changes, and the default or retry card
 * opens the transcription dialog. The observers use the adapter and keyword editor created in
 * initView, so they depend on initView having run first, and the keyword editor is tied to
 * onResume, onPause and onDestroyView.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.activity.home.repository.HomeFileRepository
import com.aldazo.vadiutor.base.BaseFragment
import com.aldazo.vadiutor.bean.recording.UpdateSpeakerRequest
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.fragment.fileV3.SpeakerRenameDialog
import com.aldazo.vadiutor.fragment.fileV3.domain.TimelineItem
import com.aldazo.vadiutor.fragment.fileV3.vm.FileDetailViewModel
import com.aldazo.vadiutor.fragment.fileV3.vm.SelectTemplateViewModel
import com.aldazo.vadiutor.fragment.record.MediaPlayerUtil
import com.aldazo.vadiutor.fragment.record.PrecisionTransferStatusContract
import com.aldazo.vadiutor.fragment.record.presenter.PrecisionTransferStatusPresenter
import com.aldazo.vadiutor.fragment.sync.SyncFileManger
import com.aldazo.vadiutor.utils.FileTypeConvertUtils
import com.aldazo.vadiutor.utils.IconUtils
import com.aldazo.vadiutor.utils.NetworkUtil
import com.aldazo.vadiutor.utils.SpanUtil
import com.aldazo.vadiutor.utils.TimeUtils
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.millisecondToUiWithSemicolonFileList
import com.aldazo.vadiutor.utils.setOnSafeClick
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import unnamed.PlaybackState
import unnamed.FragmentTranscriptV3Binding
import unnamed.HexUtil
import unnamed.KeywordChipEditor
import unnamed.TranscriptAdapter

class TranscriptFragment : BaseFragment<FragmentTranscriptV3Binding>() {

    private val sharedViewModel: FileDetailViewModel by activityViewModels()
    private val shareTemplateViewModel: SelectTemplateViewModel by activityViewModels()
    /**
     * Created only when still null, so the same adapter and its state survive view recreation and
     * are rebound to each new RecyclerView.
     */
    var adapter: TranscriptAdapter?= null
    var presenter: PrecisionTransferStatusPresenter? = null
    private var keywordEditor: KeywordChipEditor? = null
    /**
     * Every argument is a lambda, so the editor reads the current binding, window, record id and
     * editability each time it needs them instead of values captured here; a missing record id
     * becomes 0.
     */
    private fun createKeywordEditor(): KeywordChipEditor = KeywordChipEditor(
        lifecycleScope,
        { binding?.layoutInfo?.rvChip },
        { isKeywordEditable() },
        { lightText },
        { sharedViewModel.dbMessage.value?.recordId ?: 0L },
        { sharedViewModel.updateLocalKeywordList(it) },
        { addNetDisposable(it) },
        { isAdded && view != null },
        { getContext() },
        { activity?.window },
        { binding?.root?.windowToken },
        { activity?.isFinishing == true },
    )

    /**
     * The adapter gets the value current when it is created, so later reassignment reaches only
     * the highlight span calls in the observers.
     */
    var lightText: String? = null

    override fun initView() {
        super.initView()
        val imgID = IconUtils.getUnTranscriptImage()
        binding.groupTranscriptionDefault.ivImageTip1.setImageResource(imgID)
        //初始化
        presenter = PrecisionTransferStatusPresenter(object : PrecisionTransferStatusContract.PrecisionTransferView {
            override fun loadFail(code: Int, message: String) {
                sharedViewModel.markTranscriptionFailedIfProcessing()
                sharedViewModel.clearError()
            }

            override fun setDataSuccess(data: PrecisionTransferData, status: Boolean, isUnfinish: Boolean) {}
            override fun getPageName(): String = "TranscriptFragment"
            override fun addNetDisposable(disposable: Disposable) {}
        }, requireContext())

        binding.rvTranscript.layoutManager = LinearLayoutManager(requireContext())
        if (adapter == null)
            adapter = TranscriptAdapter(lightText)
        binding.rvTranscript.adapter = adapter
        adapter?.setOnItemClickListener {
            // startTime is treated as seconds, converted to a whole number and then to
            // milliseconds, so a start of 12 seeks to 12000.
            MediaPlayerUtil.seekTo(it.startTime.toInt() * 1000L)
            MediaPlayerUtil.play()
        }
        adapter?.setOnSpeakerClickListener { item ->
            val currentTimelineList = sharedViewModel.transcriptData.value?.timelineList ?: return@setOnSpeakerClickListener
            // The tapped item is found by start time and text; when nothing matches, indexOfFirst
            // gives -1, which is clamped to 0 for both the dialog and the rename.
            val position = currentTimelineList.indexOfFirst { it.startTime == item.startTime && it.text == item.text }
            val speakerList = currentTimelineList.mapNotNull { itTimelineItem -> itTimelineItem.speaker }.distinct()
            val oldName = item.speaker.orEmpty()
            val dialog = SpeakerRenameDialog.newInstance(
                oldName,
                speakerList,
                if (position >= 0) position else 0
            )
            // A rename is only applied when the tapped item already had a speaker name; an empty
            // old name makes the listener do nothing.
            dialog.setOnSpeakerRenameListener { newName, type ->
                if (oldName.isNotEmpty()) {
                    handleSpeakerRename(
                        position = if (position < 0) 0 else position,
                        oldName = oldName,
                        newName = newName,
                        applyScope = type,
                        currentList = currentTimelineList
                    )
                }
            }
            dialog.show(childFragmentManager, "SpeakerRenameDialog")
        }
        binding.root.findViewById<View>(R.id.cvDefaultButton)?.setOnSafeClick { showTranscriptDialog() }
        binding.cvTranscriptFixed.setOnSafeClick { showTranscriptDialog() }
        showDefaultState()
        binding.rootScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY: Int, _, _ ->
            sharedViewModel.refreshTransScrollHeight(scrollY)
        })
        keywordEditor = createKeywordEditor()
        // Only positive ids are forwarded, so a null or zero id never replaces the record id the
        // keyword editor already holds.
        sharedViewModel.uploadedRecordingId.observe(viewLifecycleOwner) { recordingId ->
            if (recordingId != null && recordingId > 0L) {
                keywordEditor?.refreshRecordingId(recordingId)
            }
        }
    }

    private fun handleSpeakerRename(
        position: Int,
        oldName: String,
        newName: String,
        applyScope: SpeakerRenameDialog.ApplyScope,
        currentList: List<TimelineItem>
    ) {
        // Choosing the same name skips the server call and only recolours and refreshes the local
        // list.
        if (oldName == newName) {
            adapter?.updateSpeakerColor(oldName, newName)
            sharedViewModel.updateTranscriptTimelineList(currentList, oldName, newName)
            return
        }
        // Without a positive record id the server cannot be told, so the user gets a toast and
        // nothing changes.
        val recordId = sharedViewModel.dbMessage.value?.recordId ?: 0L
        if (recordId <= 0L) {
            ToastUtil.showToastShort(getString(R.string.error_recording_not_uploaded_cannot_update_speaker))
            return
        }
        val applyAll = applyScope == SpeakerRenameDialog.ApplyScope.ALL
        // With ALL scope the match key is the speaker at the tapped position, not oldName; when
        // position is out of range getOrNull gives null, so the rows whose speaker is null are the
        // ones that match.
        val targetSpeaker = if (applyAll) {
            currentList.getOrNull(position)?.speaker
        } else {
            null
        }
        // The request carries the whole list, not just the changed rows, with the new name only on
        // matching rows; times become strings and duration is end minus start, so start 3 and end
        // 8 gives "5".
        val updateTimelineList = currentList.mapIndexed { index, item ->
            val shouldUpdate = when (applyScope) {
                SpeakerRenameDialog.ApplyScope.CURRENT -> index == position
                SpeakerRenameDialog.ApplyScope.ALL -> item.speaker == targetSpeaker
            }
            UpdateSpeakerRequest.TimelineItem().apply {
                content = item.text
                speaker = if (shouldUpdate) newName else item.speaker
                startTime = item.startTime.toString()
                endTime = item.endTime.toString()
                duration = (item.endTime - item.startTime).toString()
            }
        }
        // A new repository with its own IO scope is built for each rename.
        val homeFileRepository = HomeFileRepository(CoroutineScope(Dispatchers.IO))
        homeFileRepository.updateSpeaker(
            recordId,
            updateTimelineList,
            oldName,
            newName,
            applyAll,
            if (updateTimelineList.isEmpty()) position else null,
            onUpdateSpeakerResult = { isSuccess ->
                if (isSuccess) {
                    // The local list is rebuilt with the same matching rule only after the server
                    // reports success, so a failed call leaves the displayed speakers unchanged.
                    val updatedList = currentList.mapIndexed { index, item ->
                        val shouldUpdate = when (applyScope) {
                            SpeakerRenameDialog.ApplyScope.CURRENT -> index == position
                            SpeakerRenameDialog.ApplyScope.ALL -> item.speaker == targetSpeaker
                        }
                        item.copy(speaker = if (shouldUpdate) newName else item.speaker)
                    }
                    adapter?.updateSpeakerColor(oldName, newName)
                    sharedViewModel.updateTranscriptTimelineList(updatedList, oldName, newName)
                } else {
                    ToastUtil.showToastShort(getString(R.string.error_update_speaker_failed))
                }
            },
            onUpdateSpeakerError = { message ->
                ToastUtil.showToastShort(message)
            }
        )
    }

    override fun loadData() {
        observeViewModel()
    }

    private fun observeViewModel() {
        // Every non-null status redraws the view groups and decides whether the file info block is
        // shown.
        sharedViewModel.transcriptStatus.observe(viewLifecycleOwner) { status ->
            if (status != null) {
                refreshStatusUi(status, "sharedViewModel.transcriptStatus")
                refreshLayoutInfoVisibility(status)
            }
        }
        // Only a true value triggers a redraw, reusing the current status so the loading branch in
        // refreshStatusUi can switch to content.
        sharedViewModel.isSummaryOnlyRegenerating.observe(viewLifecycleOwner) { isSummaryOnly ->
            if (isSummaryOnly != true) return@observe
            val status = sharedViewModel.transcriptStatus.value
            if (status != null) {
                refreshStatusUi(status, "sharedViewModel.isSummaryOnlyRegenerating")
                refreshLayoutInfoVisibility(status)
            }
        }
        sharedViewModel.transcriptData.observe(viewLifecycleOwner) { data ->
            val status = sharedViewModel.transcriptStatus.value
            // Transcript data is rendered only while the status is 16 or 20; in every other status
            // this observer ignores it and refreshStatusUi decides what shows.
            if (status != 16 && status != 20) return@observe
            if (data == null) return@observe
            // The empty view appears only when there are neither timeline rows nor keywords;
            // keywords alone are enough to show the success group.
            if ((data.timelineList == null || data.timelineList.isEmpty()) && data.keywordList.isEmpty()) {
                showEmptyState()
                refreshLayoutInfoVisibility(status)
            } else {
                adapter?.submitList(data.timelineList)
                showSuccessState()
                keywordEditor?.refresh(data.keywordList)
                refreshLayoutInfoVisibility(status)
            }
        }
        // 文件标题变化时更新高亮显示的文件名
        sharedViewModel.fileTitle.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                SpanUtil.setFileDetailHighLightSpan(binding.layoutInfo.tvFileAliasName, it, lightText, "fileTileOb")
            }
        }
        // 观察录音数据变化，更新文件信息（名称、时间、时长、录音类型）
        sharedViewModel.dbMessage.observe(viewLifecycleOwner) { fileBean ->
            fileBean ?: return@observe
            SpanUtil.setFileDetailHighLightSpan(binding.layoutInfo.tvFileAliasName, fileBean.recordAliasName, lightText, "transcriptFragment")
            // 更新文件创建时间和时长
            binding.layoutInfo.tvCreateTime.text = if (fileBean.createTime < 0) {
                val fileId = HexUtil.hex2ByteArray(fileBean.recordFileName)
                val fileName = HexUtil.utf8Name(fileId)
                HexUtil.aliasNameFormatTime2(fileName) + " · " + fileBean.recordTime.toInt().millisecondToUiWithSemicolonFileList()
            } else {
                TimeUtils.formatTimestamp(fileBean.createTime) + " · " + fileBean.recordTime.toInt().millisecondToUiWithSemicolonFileList()
            }

            // 更新录音类型
            binding.layoutInfo.tvRecordType.text = FileTypeConvertUtils.fileType2String(
                requireActivity(),
                fileBean.recordType
            )

        }

        // 根据播放进度选中当前句并滚动到其位置
        sharedViewModel.currentPosition.observe(viewLifecycleOwner) { millis ->
            if (sharedViewModel.playbackState.value == PlaybackState.Idle) return@observe
            // The first row whose end time is after the current second is selected; with rows
            // ending at 5, 12 and 20, a position of 7400 ms gives second 7 and selects index 1.
            val second = (millis / 1000).toInt()
            val transcriptData = adapter?.currentList
            if (transcriptData != null) {
                for ((index, item) in transcriptData.withIndex()) {
                    if (second < item.endTime.toInt()) {
                        // Returning when the row is already selected stops the view from scrolling
                        // again on every position tick within the same sentence.
                        if (adapter?.selectIndex == index) return@observe
                        // The offset is read from the child view at that index plus 20 before the
                        // selection changes; if no such child exists it is null and no scroll
                        // happens.
                        var selectXY = binding?.rvTranscript?.getChildAt(index)?.y?.plus(20)
                        adapter?.updateSelectIndex(index)
                        // Posting the scroll lets it run after the RecyclerView has handled the
                        // selection update.
                        binding?.rvTranscript?.post {
                            selectXY?.let {
                                binding?.rootScrollView?.smoothScrollTo(0, it.toInt())
                            }
                        }
                        break
                    }
                }
            }
        }
        sharedViewModel.playbackState.observe(viewLifecycleOwner) {
            if (it == PlaybackState.Idle) {
                // Going idle moves the highlight back to the first row.
                adapter?.updateSelectIndex(0)
            }
        }
    }

    private fun refreshStatusUi(status: Int, triggerSource: String) {
        // Keyword editing is cancelled for every status except 20, the only status in which
        // isKeywordEditable can allow it.
        if (status != 20) {
            keywordEditor?.cancel()
        }
        // Everything is hidden first so that each branch below only has to turn on the group it
        // wants.
        hideAllViews()
        when (status) {
            0, 10 -> {
                showDefaultState()
            }

            1, 15 -> {
                // While only the summary is being regenerated, existing transcript content is
                // shown instead of the loading skeleton.
                if (sharedViewModel.isSummaryOnlyRegenerating.value == true) {
                    handleEmptyContentState(status)
                } else {
                    showLoadingState(status)
                }
            }

            20 ->{
                handleEmptyContentState(status)
            }

            16 -> {
                handleEmptyContentState(status)
            }

            17 -> {
                showNoDataFailureState()
            }

            else -> {
                showOtherFailureState()
            }
        }
    }

    private fun refreshLayoutInfoVisibility(status: Int?) {
        val hasContent = sharedViewModel.transcriptData.value?.let { data ->
            !data.timelineList.isNullOrEmpty() || data.keywordList.isNotEmpty()
        } ?: false
        // The info block shows only for status 20 and only when there is at least one timeline row
        // or keyword.
        binding.layoutInfo.root.visibility = if (status == 20 && hasContent) View.VISIBLE else View.GONE
    }

    // 空内容态状态处理
    private fun handleEmptyContentState(status: Int) {
        val transcriptData = sharedViewModel.transcriptData.value
        // When the timeline is empty but keywords exist, the code falls through to the success
        // group so the keywords can still be shown.
        if (transcriptData?.timelineList == null || transcriptData.timelineList.isEmpty()) {
            val keywordList = transcriptData?.keywordList
            if (keywordList == null || keywordList.isEmpty()) {
                keywordEditor?.cancel()
                // Status 20 shows the empty view and status 1 shows the loading skeleton; for any
                // other status nothing is turned on, so the views hidden by refreshStatusUi stay
                // hidden.
                when (status) {
                    20 -> {
                        binding.groupTranscriptionFail.visibility = View.GONE
                        binding.cvTranscriptFixed.visibility = View.GONE
                        binding.groupTransEmpty.visibility = View.VISIBLE
                        binding.groupTranscriptionSuccess.visibility = View.GONE
                    }
                    1 -> {
                        binding.groupTranscriptionFail.visibility = View.GONE
                        binding.cvTranscriptFixed.visibility = View.GONE
                        binding.groupTransEmpty.visibility = View.GONE
                        binding.groupTranscriptionSuccess.visibility = View.GONE
                        showLoadingState(status)
                    }
                }
                return
            }
        }
        binding.groupTranscriptionFail.visibility = View.GONE
        binding.cvTranscriptFixed.visibility = View.GONE
        binding.groupTransEmpty.visibility = View.GONE
        binding.groupTranscriptionSuccess.visibility = View.VISIBLE
        // This line is reached only when timeline rows or keywords exist, both of which need
        // non-null transcript data, so the non-null assertion holds.
        adapter?.submitList(transcriptData!!.timelineList)
        keywordEditor?.refresh(transcriptData.keywordList)
    }

    private fun showTranscriptDialog() {
        // Without a usable network the dialog is not opened at all.
        if (!NetworkUtil.isNetSystemUsable(requireContext())) {
            ToastUtil.showToastShort(R.string.net_no_network_exception)
            return
        }
        val dbMessage = sharedViewModel.dbMessage.value ?: return
        // recordTime is in milliseconds and is divided down to whole seconds before formatting.
        val durationText = TimeUtils.secondsToHMS(dbMessage.recordTime / 1000)
        shareTemplateViewModel.showTransSummaryDialog(
            dbMessage.recordAliasName ?: "",
            durationText,
            dbMessage.type,
            false
        ) { transcriptionLang: TranscriptDialog2.LanguageOption, summaryLang: TranscriptDialog2.LanguageOption, summaryCategoryId: Int ->
            if (presenter != null) {
                val uploadingTask = SyncFileManger.uploadingTask
                // If this same file is the one being uploaded, matched by device mac and file
                // name, transcription is deferred until the upload callback supplies the recording
                // id.
                if (uploadingTask != null && uploadingTask.identify == dbMessage.deviceMac && uploadingTask.fileName == dbMessage.recordFileName) {
                    sharedViewModel.refreshTempUploading()
                    // This replaces any callback already set on the sync manager, and the
                    // recording id is refreshed before transcription starts.
                    SyncFileManger.uploadingCallback = { id ->
                        sharedViewModel.refreshRecordingId(id)
                        sharedViewModel.startTranscription(presenter!!, false, transcriptionLang.langKey, summaryLang.langKey, summaryCategoryId)
                    }
                } else {
                    sharedViewModel.startTranscription(presenter!!, false, transcriptionLang.langKey, summaryLang.langKey, summaryCategoryId)
                }
            } else {
                Toast.makeText(requireContext(), getString(R.string.file_detail_init_failed_retry), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showLoadingState(status: Int) {
        binding.layoutSkeleton.root.visibility = View.VISIBLE
        updateProgressSteps(status)
    }

    private fun updateProgressSteps(status: Int) {
        // The skeleton animation starts for statuses 1, 10, 15 and 16; the drawable must be an
        // AnimationDrawable or the cast throws.
        if (status == 1 || status == 10 || status == 15 || status == 16) {
            val progressDrawable = binding.layoutSkeleton.ivLoading.drawable as AnimationDrawable
            progressDrawable.start()
        }
    }

    private fun showSuccessState() {
        binding.groupTranscriptionSuccess.visibility = View.VISIBLE
        binding.groupTransEmpty.visibility = View.GONE
    }

    private fun showEmptyState() {
        keywordEditor?.cancel()
        binding.groupTransEmpty.visibility = View.VISIBLE
        binding.groupTranscriptionSuccess.visibility = View.GONE
    }

    private fun showNoDataFailureState() {
        // Show the empty state, not the failure retry card
        binding.groupTransEmpty.visibility = View.VISIBLE
    }

    private fun showOtherFailureState() {
        val transcriptData = sharedViewModel.transcriptData.value
        // The retry card appears only when there are no timeline rows; if rows exist, the earlier
        // transcript is still shown despite the failure status.
        if (transcriptData?.timelineList == null || transcriptData.timelineList.isEmpty()) {
            binding.groupTranscriptionFail.visibility = View.VISIBLE
            binding.cvTranscriptFixed.visibility = View.VISIBLE
        } else {
            binding.groupTranscriptionFail.visibility = View.GONE
            binding.cvTranscriptFixed.visibility = View.GONE
            binding.groupTransEmpty.visibility = View.GONE
            binding.groupTranscriptionSuccess.visibility = View.VISIBLE
            adapter?.submitList(transcriptData.timelineList)
            keywordEditor?.refresh(transcriptData.keywordList)
        }
    }

    private fun hideAllViews() {
        // The default group is looked up by id and the result may be null, so a layout without it
        // is skipped.
        binding.root.findViewById<View>(R.id.groupTranscriptionDefault)?.visibility = View.GONE
        binding.layoutSkeleton.root.visibility = View.GONE
        binding.groupTranscriptionFail.visibility = View.GONE
        binding.groupTransEmpty.visibility = View.GONE
        binding.groupTranscriptionSuccess.visibility = View.GONE
        binding.cvTranscriptFixed.visibility = View.GONE
    }

    private fun showDefaultState() {
        binding.root.findViewById<View>(R.id.groupTranscriptionDefault)?.visibility = View.VISIBLE
    }

    override fun provideViewBinding(container: ViewGroup?): FragmentTranscriptV3Binding {
        return FragmentTranscriptV3Binding.inflate(layoutInflater, container, false)
    }

    /**
     * Returns false so that BaseFragment's dialog-related behaviour is switched off for this
     * fragment.
     */
    override fun needDialog(): Boolean  =false

    /**
     * Editing needs status 20, non-blank markdown, a loaded record that is not deleted, and a
     * folderId other than -1; a missing record disables it.
     */
    private fun isKeywordEditable(): Boolean {
        if (sharedViewModel.transcriptStatus.value != 20) return false
        if (sharedViewModel.transcriptData.value?.markdown.isNullOrBlank()) return false
        val fileBean = sharedViewModel.dbMessage.value ?: return false
        if (fileBean.isDeleted) return false
        if (fileBean.folderId == -1) return false
        return true
    }

    /**
     * Watchers are attached on each resume and detached on each pause, so they are active only
     * while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        keywordEditor?.attachWatchers()
    }

    override fun onPause() {
        // Any edit in progress is cancelled before the watchers are removed.
        keywordEditor?.cancel()
        keywordEditor?.detachWatchers()
        super.onPause()
    }

    override fun onDestroyView() {
        // Watchers are detached again here in case the view is destroyed without a pause having
        // detached them.
        keywordEditor?.detachWatchers()
        super.onDestroyView()
    }

    
}
