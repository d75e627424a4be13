package com.aldazo.vadiutor.fragment.fileV3.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.activity.MainActivity
import com.aldazo.vadiutor.activity.home.repository.HomeFileRepository
import com.aldazo.vadiutor.base.BaseActivity
import com.aldazo.vadiutor.base.widget.WqCollapsingToolbarLayout
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.bean.recordpen.checkSummaryStatus
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.database.marker.RecordMarkerDao
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.database.record.RecordMessageDatabase
import com.aldazo.vadiutor.fragment.fileV3.adapter.FileDetailTab
import com.aldazo.vadiutor.fragment.fileV3.marker.RecordMarkerDialog
import com.aldazo.vadiutor.fragment.fileV3.vm.FileDetailViewModel
import com.aldazo.vadiutor.fragment.fileV3.vm.RecordMarkerViewModel
import com.aldazo.vadiutor.fragment.fileV3.vm.SelectTemplateViewModel
import com.aldazo.vadiutor.fragment.moveFolderV3.view.MoveFolderDialogFragment
import com.aldazo.vadiutor.fragment.record.MediaPlayerUtil
import com.aldazo.vadiutor.fragment.record.PrecisionTransferStatusContract
import com.aldazo.vadiutor.fragment.record.presenter.PrecisionTransferStatusPresenter
import com.aldazo.vadiutor.fragment.record.view.H5SummaryEditActivity
import com.aldazo.vadiutor.fragment.record.view.H5TranscriptEditActivity
import com.aldazo.vadiutor.utils.FileTypeConvertUtils
import com.aldazo.vadiutor.utils.GsonUtils
import com.aldazo.vadiutor.utils.LaunchUtils
import com.aldazo.vadiutor.utils.LogUtils
import com.aldazo.vadiutor.utils.MenuBottomDialogHelper
import com.aldazo.vadiutor.utils.NetworkUtil
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.SpanUtil
import com.aldazo.vadiutor.utils.TimeUtils
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.millisecondToUiWithSemicolon
import com.aldazo.vadiutor.utils.millisecondToUiWithSemicolonFileList
import com.aldazo.vadiutor.utils.setOnSafeClick
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.disposables.Disposable
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import unnamed.FileDetailV3Binding as ActivityFileDetailBinding
import unnamed.AudioRatioDialog
import unnamed.HexUtil
import unnamed.FileDetailPagerAdapter
import unnamed.EventBus as FileListEditNotifier
import unnamed.KeyActionManager
import com.jeremyliao.liveeventbus.LiveEventBus as MessageBus
import androidx.lifecycle.Observer as MessageObserver

/**
 * 文件详情页面
 */
class FileDetailActivity : BaseActivity<ActivityFileDetailBinding>(), KeyActionManager.OnKeyActionListener {

    /**
     * Each view model is created by viewModels() on first access through getViewModel,
     * getSelectTemplateViewModel or getMarkViewModel, scoped to this activity so it survives
     * configuration changes.
     */
    private val fileDetailViewModelLazy: Lazy<FileDetailViewModel> = viewModels()
    private val selectTemplateViewModelLazy: Lazy<SelectTemplateViewModel> = viewModels()
    private val recordMarkerViewModelLazy: Lazy<RecordMarkerViewModel> = viewModels()
    /**
     * Read from the intent in initData and passed to every SpanUtil highlight call and to the
     * pager adapter; it stays an empty string when the extra is missing.
     */
    private var searchText: String = ""
    /**
     * These two flags start from the intent values computed by hasListJson in start, are
     * overwritten by the view model's showInsightTab and showTodoTab LiveData, and each change
     * re-runs applyDetailTabs.
     */
    private var showInsightTab: Boolean = false
    private var showTodoTab: Boolean = false

    /**
     * Chooses the last tab in buildDetailTabs: 1 adds KEY_MOMENTS, 2 adds SHORTHAND and 0 adds
     * neither; it is set only by the markerCount observer.
     */
    private var tabMode = 0
    /**
     * Stays false until the first non-negative marker count arrives, so flag changes before then
     * do not build a tab list without the marker-dependent tab.
     */
    private var tabsReady: Boolean = false
    /**
     * Replaced by a new adapter each time the tab list changes; currentDetailTab reads the list
     * from it, so before the first build every tab check returns null or false.
     */
    private var tabAdapter: FileDetailPagerAdapter? = null
    /**
     * Guards the page-change callback so it is registered once, even though applyDetailTabs can
     * run many times and replaces the adapter.
     */
    private var pageCallbackRegistered: Boolean = false

    /**
     * Set by updateUI and replaced by fresh database lookups in the share, more and edit handlers;
     * callbacks that run later dereference it with !!, so it must be set before any of them fire.
     */
    internal var currentRecord: RecordDBMessage? = null
    /**
     * Makes the template quick-select load run once, for the first non-null record emitted,
     * instead of on every record refresh.
     */
    private var messageInitialized = false
    /**
     * When true, both play buttons show the audio-error toast instead of toggling playback.
     */
    private var audioError: Boolean = false

    /**
     * Holds the record id returned by the last successful re-summary or re-transcript call;
     * showResummaryDialog uses it when currentRecord.recordId is 0, and the status writes pass it
     * to the DAO.
     */
    internal var resummaryRecordId = 0
    /**
     * Pixel threshold computed in initView; a tab's scroll height at or above it shows the compact
     * title in the toolbar, below it hides it.
     */
    var titleScrollHideHeight = 0

    /**
     * Passed to MediaPlayerUtil.initFile each time the player is initialised; speed changes from
     * the ratio dialog go straight to MediaPlayerUtil and do not update this field.
     */
    private var playbackSpeed = 1.0f

    /**
     * Created on the first open and reused for later opens so its callbacks are attached once;
     * onDestroy dismisses it if it is still showing.
     */
    private var audioRatioDialog: AudioRatioDialog? = null

    /**
     * Created in initPresenter before loadFileDetailById2 receives it with !!, so initPresenter
     * must run first in initData.
     */
    internal var presenter: PrecisionTransferStatusPresenter? = null

    /**
     * Highest offscreen limit applied so far; it only grows, so rebuilding with fewer tabs keeps
     * the larger limit instead of resetting the pager.
     */
    private var offscreenPageLimit = 1

    companion object {
        /** Activity result request codes for H5 edit pages */
        const val REQUEST_TRANSCRIPT_EDIT = 1001
        /**
         * onActivityResult uses these codes to tell which H5 editor returned; results with other
         * codes never trigger a refresh.
         */
        const val REQUEST_SUMMARY_EDIT = 1002

        /**
         * Intent extra keys shared between start and initData; a missing db_id reads back as 0 and
         * closes the page.
         */
        const val EXTRA_DB_ID: String = "db_id"
        const val EXTRA_SEARCH_TEXT: String = "SEARCH_TEXT"
        const val EXTRA_SHOW_INSIGHT: String = "SHOW_INSIGHT"
        const val EXTRA_SHOW_TODO: String = "SHOW_TODO"

        @JvmStatic
        fun start(context: Context, dbMessage: RecordDBMessage, searchText: String = "") {
            val intent = Intent(context, FileDetailActivity::class.java)
            intent.putExtra(EXTRA_DB_ID, dbMessage.id)
            intent.putExtra(EXTRA_SEARCH_TEXT, searchText)
            // 解析 insight 和 todo 判断是否有内容
            intent.putExtra(EXTRA_SHOW_INSIGHT, hasListJson(dbMessage.insights))
            intent.putExtra(EXTRA_SHOW_TODO, hasListJson(dbMessage.todoList))
            // Everything after startActivity only shows a toast or logs; an exception while
            // inspecting the file is printed and does not undo the launch.
            context.startActivity(intent)

            try {
                // 录音文件是否存在
                val pathCheck = dbMessage.recordFilePath
                if (pathCheck == null || pathCheck.isEmpty()) {
                    // 特殊情况 无本地文件 --- 提示文件下载中 请稍后进入详情页面
                    ToastUtil.showToastShort(
                        context.resources
                            .getString(R.string.record_detail_audio_downloading)
                    )
                    return
                }
                val mp3File = File(dbMessage.recordFilePath)
                LogUtils.i(
                    "APP",
                    "into FileDetailActivity, path: " + dbMessage.recordFilePath
                            + ", exists: " + mp3File.exists() + ", len: " + mp3File.length()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * JSON 字符串是否包含实质内容（非空白、非 "null"、非空数组 "[]"）
         */
        private fun hasListJson(json: String?): Boolean {
            // Trims before comparing, so null gives false, "  [] " gives false, "null" gives
            // false, and "[{}]" gives true; only the exact text "[]" counts as empty, so "[ ]"
            // with an inner space gives true.
            val t = json?.trim() ?: return false
            return t.isNotEmpty() && t != "null" && t != "[]"
        }
    }


    /**
     * Sets the seek bar maximum before registering the player callbacks and loading the file; both
     * steps read currentRecord, so updateUI must set it first.
     */
    private fun setupViewInit() {
        setupSeekBar()
        initMediaPlayer()
    }

    /**
     * Runs on every record emission from the view model; it resets the seek bars to zero and
     * re-initialises the player, so a refreshed record also resets the visible play position.
     */
    private fun updateUI(dbMessage: RecordDBMessage, source: String) {
        currentRecord = dbMessage

        // The same highlighted title goes into the header info block and into the collapsed
        // toolbar title, so both show the search match.
        SpanUtil.setFileDetailHighLightSpan(
            binding.layoutInfo.tvFileAliasName,
            dbMessage.recordAliasName,
            searchText,
            source
        )
        SpanUtil.setFileDetailHighLightSpan(
            binding.tvFileAliasName,
            dbMessage.recordAliasName,
            searchText,
            source
        )

        // A negative createTime makes the date come from recordFileName instead: the name is read
        // as hex, turned into bytes, converted to a UTF-8 name by HexUtil and formatted as a time;
        // either branch appends the duration.
        binding.layoutInfo.tvCreateTime.text = if (dbMessage.createTime < 0) {
            HexUtil.hex2ByteArray(dbMessage.recordFileName)
                .let { HexUtil.aliasNameFormatTime2(HexUtil.utf8Name(it)) } +
                    " · " + dbMessage.recordTime.toInt().millisecondToUiWithSemicolonFileList()
        } else {
            TimeUtils.formatTimestamp(dbMessage.createTime) +
                    " · " + dbMessage.recordTime.toInt().millisecondToUiWithSemicolonFileList()
        }
        binding.tvDuringTime.text =
            dbMessage.recordTime.toInt().millisecondToUiWithSemicolon()
        binding.tvDuringTime3.text =
            dbMessage.recordTime.toInt().millisecondToUiWithSemicolon()
        binding.layoutInfo.tvRecordType.text =
            FileTypeConvertUtils.fileType2String(this, dbMessage.recordType)

        // Both skip buttons start disabled; the player's seek callback turns them on through
        // refreshSeekUi once it reports that a skip is possible.
        setEnable(arrayOf<View?>(binding.ivBefore2, binding.ivAfter2), false)

        Log.e(
            "文件详情页面",
            "updateUI[$source]  数据初始化耗时日志 ------->>>"
        )
        setupViewInit()
        Log.e(
            "文件详情页面",
            "updateUI[$source]  数据初始化耗时日志 <<<-------"
        )
    }

    /**
     * Drives only the header info block's visibility from the transcript status; statuses not
     * listed here leave the current visibility unchanged.
     */
    private fun refreshLayoutInfoState(transcriptStatus: Int) {
        when (transcriptStatus) {
            0, 1, 15, 17 -> binding.layoutInfo.root.visibility = View.VISIBLE
            // For status 16 the block shows only while the transcript tab is current; before the
            // tabs exist currentDetailTab is null, so it is hidden.
            16 -> {
                binding.layoutInfo.root.visibility =
                    if (isDetailTab(FileDetailTab.TRANSCRIPT)) View.VISIBLE else View.GONE
            }

            20 -> binding.layoutInfo.root.visibility = View.GONE
            40 -> binding.layoutInfo.root.visibility = View.VISIBLE
        }
    }

    /**
     * Returns false whenever no adapter exists yet, because currentDetailTab is null then.
     */
    private fun isDetailTab(tab: FileDetailTab): Boolean {
        return currentDetailTab() == tab
    }

    /**
     * Maps the pager's current index onto the adapter's tab list; getOrNull returns null rather
     * than throwing when the index is past the end.
     */
    private fun currentDetailTab(): FileDetailTab? {
        return tabAdapter?.getTabs()?.getOrNull(binding.viewPager.currentItem)
    }

    /**
     * Called once from initView; the share, more and edit handlers first re-read the record from
     * the database by file name and device MAC, so they act on its latest stored state rather than
     * the cached copy.
     */
    private fun setupClickListeners() {
        binding.ivBack.setOnSafeClick { finish() }

        binding.ivShare.setOnSafeClick {
            val record = currentRecord ?: return@setOnSafeClick
            LaunchUtils.getMessageByNameMac(
                record.recordFileName,
                record.deviceMac
            ) { dbMessage: RecordDBMessage? ->
                if (dbMessage != null) {
                    this.currentRecord = dbMessage
                    // With status 20 and non-empty transcript markdown the handler only asks the
                    // view model for the web view cache and returns without opening the menu;
                    // otherwise it opens the share menu with no bitmap request.
                    if (this.currentRecord!!.precisionTransferStatus == 20) {
                        val md: CharSequence? = getViewModel().transcriptData.value?.markdown
                        if (md?.isNotEmpty() == true) {
                            getViewModel().getWebViewCache()
                            return@getMessageByNameMac
                        }
                    }

                    MenuBottomDialogHelper.showMenuShareBottomDialog(
                        this,
                        currentRecord!!, null
                    )
                }
            }
        }

        // Unlike share, this handler goes on with the cached record when the lookup returns null,
        // and the menu callback routes every chosen action to handleMenuAction.
        binding.ivMore.setOnSafeClick {
            val record = currentRecord ?: return@setOnSafeClick
            LaunchUtils.getMessageByNameMac(
                record.recordFileName,
                record.deviceMac
            ) { dbMessage: RecordDBMessage? ->
                if (dbMessage != null) {
                    this.currentRecord = dbMessage
                }
                val data = GsonUtils.fromJson<PrecisionTransferData>(
                    currentRecord!!.precisionTransferData, PrecisionTransferData::class.java
                )
                // The last menu argument is 1 when regeneration is offered: for example, status 20
                // with an empty timeline list gives 0, while status 40 or 17 gives 1 whatever the
                // timeline holds.
                val needReGen = ((this.currentRecord!!.precisionTransferStatus == 20)
                        && !data.timelineList.isNullOrEmpty()) ||
                        this.currentRecord!!.precisionTransferStatus == 40 ||
                        this.currentRecord!!.precisionTransferStatus == 17

                MenuBottomDialogHelper.showMenuBottomDialog(
                    true,
                    false,
                    this.currentRecord!!,
                    this,
                    supportFragmentManager,
                    if (needReGen) 1 else 0
                ) { resultCode: Int, resultData: RecordDBMessage ->
                    // 处理菜单操作
                    handleMenuAction(resultCode, resultData)
                }
            }
        }

        // The two play buttons sit in the expanded header and in the mini play card; both toggle
        // the same player and both icons are updated together by refreshPlayUi.
        binding.ivPlay2.setOnSafeClick {
            if (audioError) {
                ToastUtil.showToastShort(getString(R.string.record_audio_error))
            } else {
                MediaPlayerUtil.playOrPause { isPlaying ->
                    refreshPlayUi(isPlaying)
                }
            }
        }

        binding.ivPlay3.setOnSafeClick {
            if (audioError) {
                ToastUtil.showToastShort(getString(R.string.record_audio_error))
            } else {
                MediaPlayerUtil.playOrPause { isPlaying ->
                    refreshPlayUi(isPlaying)
                }
            }
        }
        // A long press on play marks the position shown: the marker sheet lists the
        // recording's markers with the new one; a tapped marker is played from, closing reloads them.
        binding.ivPlay2.setOnLongClickListener {
            val record = currentRecord ?: return@setOnLongClickListener false
            // The marker position is the seek bar's progress, which is the play position in
            // milliseconds because the bar's maximum is recordTime.
            RecordMarkerDialog.newInstance(record.deviceMac, record.recordFileName, binding.progressBar.progress.toLong()).apply {
                setOnMarkerClickListener { MediaPlayerUtil.seekTo(it.timestamp) }
                setOnDismissListener { getMarkViewModel().setRecordId(record.deviceMac, record.recordFileName) }
            }.show(supportFragmentManager, "RecordMarkerDialog")
            // Returning true consumes the long press, so the view does not also deliver a click
            // that would toggle playback.
            true
        }
        // Skip buttons are enabled or disabled by refreshSeekUi from the player's before and after
        // flags.
        binding.ivBefore2.setOnSafeClick {
            MediaPlayerUtil.skipBackward()
        }

        binding.ivAfter2.setOnSafeClick {
            MediaPlayerUtil.skipForward()
        }

        // A null path passes this check, because recordFilePath?.isEmpty() is then null and not
        // true; the dialog still opens with isMp3 false.
        binding.ivPlayRadio.setOnSafeClick {
            val recordFilePath = currentRecord?.recordFilePath
            // 无录音记录或录音文件路径为空字符串时不处理
            if (currentRecord == null || recordFilePath?.isEmpty() == true) {
                return@setOnSafeClick
            }
            // 判断是否是mp3
            val isMp3 = currentRecord?.recordFilePath?.endsWith(".mp3") ?: false
            showAudioRadioDialog(isMp3)
        }

        // Editing needs an uploaded record (recordId above 0) and opens an H5 editor only for the
        // transcript or summary tab; the editor's result is handled in onActivityResult.
        binding.tvEdit.setOnSafeClick {
            val record = currentRecord ?: return@setOnSafeClick
            LaunchUtils.getMessageByNameMac(
                record.recordFileName,
                record.deviceMac
            ) { dbMessage: RecordDBMessage? ->
                // 更新记录数据
                if (dbMessage == null) {
                    return@getMessageByNameMac
                }
                currentRecord = dbMessage

                // 校验 recordId
                val recordId = dbMessage.recordId
                if (recordId <= 0L) {
                    ToastUtil.showToastShort(getString(R.string.error_recording_not_uploaded_cannot_save))
                    return@getMessageByNameMac
                }

                // Any other tab, or no tab yet, does nothing after the lookup, although the record
                // has already been replaced.
                when (currentDetailTab()) {
                    FileDetailTab.TRANSCRIPT -> H5TranscriptEditActivity.start(
                        this,
                        recordId,
                        REQUEST_TRANSCRIPT_EDIT
                    )
                    FileDetailTab.SUMMARY -> H5SummaryEditActivity.start(
                        this,
                        recordId,
                        REQUEST_SUMMARY_EDIT
                    )
                    else -> Unit
                }
            }
        }

        // currentRecord may still be null here if the record has not loaded yet; it is passed on
        // as it is.
        binding.tvAiAssistant.setOnSafeClick {
            MainActivity.startWithAiChatRecord(this, currentRecord)
        }

        binding.tvTodoAdd.setOnSafeClick {
            // Find the TodoListFragment via fragment manager
            val fragments = supportFragmentManager.fragments
            val todoFragment = fragments.filterIsInstance<TodoListFragment>().firstOrNull()
            todoFragment?.showAddTodoDialog()
        }
    }

    /**
     * Maps the menu's result codes to actions; codes other than 0 to 5 are ignored.
     */
    private fun handleMenuAction(type: Int, dbMessage: RecordDBMessage) {
        when (type) {
            0 -> {
                // Event type 0 is sent to the file list with the record's file and alias names
                // before this page closes.
                FileListEditNotifier.sendFileValue(
                    FileListEditNotifier.FileEvent(
                        0,
                        dbMessage.recordFileName,
                        dbMessage.recordAliasName
                    )
                )
                finish()
            }

            1 -> { // rename
                FileListEditNotifier.sendFileValue(
                    FileListEditNotifier.FileEvent(
                        1,
                        dbMessage.recordFileName,
                        dbMessage.recordAliasName
                    )
                )
                // A rename changes only the cached record's alias and the view model title here;
                // the list is told through event type 1.
                currentRecord?.recordAliasName = dbMessage.recordAliasName
                getViewModel().updateTitle(dbMessage.recordAliasName)
            }

            2 -> { // 重新转写
                showRetranscriptDialog(currentRecord?.type)
            }

            3 -> { // 重新总结
                showResummaryDialog(currentRecord?.type)
            }

            4 -> { // 移动到
                showFolderSelectionDialog()
            }


            5 -> { // 移动到回收站
                moveToRecycleBin()
            }
        }
    }

    /**
     * Only records with recordId above 0 are sent; if none remain, a toast is shown and onSuccess
     * is never called, so the caller's local database update is skipped. A new repository with an
     * IO scope is created for every call.
     */
    private fun moveRecordingToFolderApi(
        records: List<RecordDBMessage>,
        folderId: Long?,
        onSuccess: (Boolean) -> Unit
    ) {
        // 只有已上传（recordId > 0）的录音才能移动
        val uploadedRecords = records.filter { it.recordId > 0L }
        if (uploadedRecords.isEmpty()) {
            ToastUtil.showToastShort(getString(R.string.str_recording_not_uploaded_cannot_move))
            return
        }
        HomeFileRepository(CoroutineScope(Dispatchers.IO))
            .moveRecordingToFolder2(uploadedRecords, folderId) { success ->
                onSuccess(success)
            }
    }

    /**
     * The folder dialog opens with its second argument true; moving to folder -1 writes only the
     * local database and closes the page, while 0 and positive ids update the local row only after
     * the server call reports success.
     */
    private fun moveToRecycleBin() {
        val record = currentRecord ?: return
        val dialog = MoveFolderDialogFragment.newInstance(record.folderId, true)
        dialog.setOnFolderSelectedListener { folderId, folderName ->
            val accountId = LaunchUtils.getUserId()
            val recordDao = MyApp.getInst().recordDao
            // The folder id reported by the dialog picks the branch: -1 no folder, 0 recycle bin,
            // and any other value a custom folder whose id is sent as a Long.
            when (folderId) {
                // folderId = -1：移动到无文件夹
                -1 -> {
                    recordDao.updateFolderId(currentRecord!!.id, -1, accountId)
                    currentRecord!!.folderId = -1
                    ToastUtil.showToastShort(getString(R.string.str_move_success))
                    finish()
                }
                // folderId = 0：移动到回收站
                0 -> {
                    moveRecordingToFolderApi(listOf(currentRecord!!), null) { success ->
                        if (success) {
                            recordDao.updateFolderId(currentRecord!!.id, 0, accountId)
                            currentRecord!!.folderId = 0
                            ToastUtil.showToastShort(getString(R.string.str_move_success))
                        }
                    }
                }
                // folderId > 0：移动到自定义文件夹
                else -> {
                    moveRecordingToFolderApi(listOf(currentRecord!!), folderId.toLong()) { success ->
                        if (success) {
                            recordDao.updateFolderId(currentRecord!!.id, folderId, accountId)
                            currentRecord!!.folderId = folderId
                            ToastUtil.showToastShort(getString(R.string.str_move_success))
                        }
                    }
                }
            }
        }
        dialog.show(supportFragmentManager, "folder_selection")
    }

    private fun showFolderSelectionDialog() {
        val record = currentRecord ?: return
        // The dialog's second argument is true only when the record already has no folder
        // (folderId -1).
        val isNoFolder = record.folderId == -1
        val dialog = MoveFolderDialogFragment.newInstance(record.folderId, isNoFolder)
        dialog.setOnFolderSelectedListener { folderId, folderName ->
            val accountId = LaunchUtils.getUserId()
            val recordDao = MyApp.getInst().recordDao
            when (folderId) {
                // folderId = -1：移动到无文件夹
                -1 -> {
                    recordDao.updateFolderId(currentRecord!!.id, -1, accountId)
                    currentRecord!!.folderId = -1
                    ToastUtil.showToastShort(getString(R.string.str_move_success))
                    finish()
                }
                // folderId = 0：移动到回收站
                0 -> {
                    moveRecordingToFolderApi(listOf(currentRecord!!), null) { success ->
                        if (success) {
                            recordDao.updateFolderId(currentRecord!!.id, 0, accountId)
                            currentRecord!!.folderId = 0
                            ToastUtil.showToastShort(getString(R.string.str_move_success))
                        }
                    }
                }
                // folderId > 0：移动到自定义文件夹
                else -> {
                    moveRecordingToFolderApi(listOf(currentRecord!!), folderId.toLong()) { success ->
                        if (success) {
                            recordDao.updateFolderId(currentRecord!!.id, folderId, accountId)
                            currentRecord!!.folderId = folderId
                            ToastUtil.showToastShort(getString(R.string.str_move_success))
                        }
                    }
                }
            }
        }
        dialog.show(supportFragmentManager, "folder_selection")
    }

    /**
     * The speed and denoise callbacks forward values straight to MediaPlayerUtil; showDenoise runs
     * on every open because the file type can differ between opens.
     */
    private fun showAudioRadioDialog(isMp3: Boolean) {
        if (audioRatioDialog == null) {
            audioRatioDialog = AudioRatioDialog(this).apply {
                ratioCallback = { speed ->
                    MediaPlayerUtil.setSpeed(speed)
                }

                levelCallback = { denoiseLevel ->
                    MediaPlayerUtil.setDenoiseLevel(denoiseLevel)
                }
            }
        }
        audioRatioDialog?.showDenoise(isMp3)

        // show is skipped when the dialog is already visible, so a second tap does not show it
        // twice.
        if (audioRatioDialog?.isShowing != true) {
            audioRatioDialog?.show()
        }
    }

    private fun dismissAudioRatioDialog() {
        if (audioRatioDialog?.isShowing == true) {
            audioRatioDialog?.dismiss()
        }
    }

    /**
     * Registers both player callbacks before the path check, then loads the file only when a path
     * exists; the callbacks post to the main thread through lifecycleScope, so they stop updating
     * once the activity is destroyed.
     */
    private fun initMediaPlayer() {
        MediaPlayerUtil.setSeekCallBack { currentPosition, percent, before, after ->
            lifecycleScope.launch(Dispatchers.Main) {
                refreshSeekUi(currentPosition.toInt(), percent, before, after)
            }
        }

        MediaPlayerUtil.setPlayCallBack { playStatus: Int ->
            lifecycleScope.launch(Dispatchers.Main) {
                // Only status 1 (playing) is shown as playing; 2 paused, 3 ended.
                refreshPlayUi(playStatus == 1)
            }
        }
        Log.e(
            "文件详情页面",
            "updateUI  数据初始化耗时日志 ----------2----------"
        )
        val path = currentRecord?.recordFilePath
        if (path.isNullOrEmpty()) return //录音文件为空时，直接返回
        // The file is loaded with the stored playbackSpeed, so the player starts at that speed.
        MediaPlayerUtil.initFile(
            MyApp.getInst(),
            currentRecord?.recordFilePath ?: "",
            playbackSpeed
        )
        Log.e(
            "文件详情页面",
            "updateUI  数据初始化耗时日志 ----------3----------"
        )
    }

    /**
     * Both play icons always get the same drawable so the header and the mini card never disagree.
     */
    internal fun refreshPlayUi(isPlaying: Boolean) {
        binding.ivPlay2.setImageResource(if (isPlaying) R.drawable.ic_playing_title else R.drawable.ic_pause_title)
        binding.ivPlay3.setImageResource(if (isPlaying) R.drawable.ic_playing_title else R.drawable.ic_pause_title)
    }

    /**
     * currentPosition is in milliseconds and goes to both time labels and both seek bars; before
     * and after set whether each skip button is enabled.
     */
    internal fun refreshSeekUi(
        currentPosition: Int,
        percent: Float,
        before: Boolean,
        after: Boolean
    ) {
        binding.ivBefore2.isEnabled = before
        binding.ivAfter2.isEnabled = after

        binding.tvPlayTime.text = currentPosition.millisecondToUiWithSemicolon()
        binding.tvPlayTime3.text = currentPosition.millisecondToUiWithSemicolon()

        binding.progressBar.progress = currentPosition
        binding.progressBar3.progress = currentPosition
        setEnable(arrayOf<View?>(binding.ivBefore2), before)
        setEnable(arrayOf<View?>(binding.ivAfter2), after)
    }

    /**
     * Every element of views is dereferenced with !!, so callers must pass non-null views.
     */
    private fun setEnable(views: Array<View?>, isEnable: Boolean) {
        for (v in views) {
            v!!.isEnabled = isEnable
        }
    }

    /**
     * Does nothing until a record is set; the bars' maximum is recordTime truncated to Int
     * milliseconds, so progress values from the player line up with it.
     */
    private fun setupSeekBar() {
        if (currentRecord == null) return

        binding.progressBar.max = currentRecord!!.recordTime.toInt()
        binding.progressBar.progress = 0
        // The two bars use different listener types, but both seek the player only when the touch
        // ends, passing the chosen time.
        binding.progressBar.setOnSeekBarChangeListener(object : PlayProgressSeekListener() {
            override fun endTouch(time: Long) {
                MediaPlayerUtil.seekTo(time)
            }
        })

        binding.progressBar3.max = currentRecord!!.recordTime.toInt()
        binding.progressBar3.progress = 0
        binding.progressBar3.setOnSeekBarChangeListener(object : PlayProgressTouchListener() {
            override fun endTouch(time: Long) {
                MediaPlayerUtil.seekTo(time)
            }
        })
    }

    override fun getViewBinding(): ActivityFileDetailBinding {
        return ActivityFileDetailBinding.inflate(layoutInflater)
    }

    /**
     * Returning false stops the base class from setting up the status bar, because initView
     * configures ImmersionBar itself with the app bar as the title bar.
     */
    override fun enableBaseImmersionBar(): Boolean {
        return false
    }

    /**
     * Only loadFail does work in this view: it marks a running transcription as failed and clears
     * the view model error, so no error toast follows.
     */
    private fun initPresenter() {
        presenter = PrecisionTransferStatusPresenter(object : PrecisionTransferStatusContract.PrecisionTransferView {
            override fun getPageName(): String? {
                return "FileDetailActivity"
            }

            override fun addNetDisposable(disposable: Disposable?) {
            }

            override fun setDataSuccess(
                data: PrecisionTransferData?,
                isTranscribeSuccess: Boolean,
                isSummarySuccess: Boolean
            ) {
            }

            override fun loadFail(statusCode: Int, msg: String?) {
                getViewModel().markTranscriptionFailedIfProcessing()
                getViewModel().clearError()
            }
        }, this)
    }

    /**
     * Order matters: the status bar and click listeners are set up first, then the title threshold
     * is computed before the scroll-height observers that compare against it.
     */
    override fun initView(state: Bundle?) {
        super.initView(state)
        ImmersionBar.with(this).statusBarDarkFont(true).titleBarMarginTop(binding.appBarLayout).init()

        fixScrollViewAfterKeyboardDismiss()
        setupClickListeners()

        // 滚动高度驱动的顶部标题显示
        titleScrollHideHeight = resources.getDimensionPixelSize(com.aldazo.lib_res.R.dimen.dp_12) +
                resources.getDimensionPixelSize(com.aldazo.lib_res.R.dimen.sp_18)

        // The threshold is dp_12 plus sp_18 in pixels; for example, if they resolve to 36 and 54,
        // heights below 90 hide the title. Each of these four observers shows the title only for
        // its own tab, so a height update from a tab that is not current hides it.
        getViewModel().transScrollHeight.observe(this) { height: Int ->
            binding.tvFileAliasName.visibility = if (isDetailTab(FileDetailTab.TRANSCRIPT) && height >= titleScrollHideHeight)
                View.VISIBLE
            else
                View.GONE

        }
        getViewModel().summaryScrollHeight.observe(this) { height: Int ->
            binding.tvFileAliasName.visibility = if (isDetailTab(FileDetailTab.SUMMARY) && height >= titleScrollHideHeight)
                View.VISIBLE
            else
                View.GONE

        }
        getViewModel().insightScrollHeight.observe(this) { height: Int ->
            binding.tvFileAliasName.visibility = if (isDetailTab(FileDetailTab.INSIGHT) && height >= titleScrollHideHeight)
                View.VISIBLE
            else
                View.GONE

        }
        getViewModel().todoScrollHeight.observe(this) { height: Int ->
            binding.tvFileAliasName.visibility = if (isDetailTab(FileDetailTab.TODO) && height >= titleScrollHideHeight)
                View.VISIBLE
            else
                View.GONE

        }

        // Fires when the collapsing toolbar's scrim appears or disappears; on the mind map tab the
        // title shows only while collapsed with status 20 and non-empty markdown.
        binding.layoutCollapsing.setOnScrimsListener(object :
            WqCollapsingToolbarLayout.OnScrimsListener {
            override fun onScrimsStateChange(layout: WqCollapsingToolbarLayout, shown: Boolean) {
                if (isDetailTab(FileDetailTab.MINDMAP)) {
                    val shouldShow = if (shown) {
                        val status = getViewModel().transcriptStatus.value
                        if (status == 20) {
                            val td = getViewModel().transcriptData.value
                            td?.markdown?.isNotEmpty() == true
                        } else false
                    } else false
                    binding.tvFileAliasName.visibility =
                        if (shouldShow) View.VISIBLE else View.GONE
                }
                // The mini play card is re-evaluated on every scrim change, whatever tab is
                // current.
                controlMiniPlayCardVisible()
            }
        })

        Log.e(
            "文件详情页面",
            "initView  数据初始化耗时日志 ----------3----------"
        )
    }

    override fun initData() {
        super.initData()
        // A missing or zero db_id closes the page before any observer or presenter is set up.
        val dbId = intent.getIntExtra(EXTRA_DB_ID, 0)
        if (dbId == 0) {
            LogUtils.e("finish", "finish1 --->")
            finish()
            return
        }

        searchText = intent.getStringExtra(EXTRA_SEARCH_TEXT) ?: ""
        showInsightTab = intent.getBooleanExtra(EXTRA_SHOW_INSIGHT, false)
        showTodoTab = intent.getBooleanExtra(EXTRA_SHOW_TODO, false)
        // Removing the observer before adding it again keeps a single registration on the
        // "get_mindmap_bitmap" channel if initData runs again.
        MessageBus.get<((Bitmap) -> Unit) -> Unit>("get_mindmap_bitmap").removeObserver(mindmapBitmapObserver)
        MessageBus.get<((Bitmap) -> Unit) -> Unit>("get_mindmap_bitmap").observe(this, mindmapBitmapObserver)

        // The presenter is built before the load call, which receives it with !!.
        initPresenter()
        getViewModel().loadFileDetailById2(dbId, presenter!!)

        observeViewModel()
    }

    /**
     * Receives a function that accepts a bitmap callback and passes it into the share menu; events
     * that arrive before a record is loaded are dropped.
     */
    private val mindmapBitmapObserver =
        MessageObserver<((Bitmap) -> Unit) -> Unit> { bitmapRequest ->
            Log.e(
                "文件详情页面",
                "ivShare.click precisionTransferData ---> " + bitmapRequest.hashCode()
            )
            val record = currentRecord ?: return@MessageObserver
            MenuBottomDialogHelper.showMenuShareBottomDialog(this, record, bitmapRequest)
        }

    /**
     * Registered once from initData; all observers are tied to this activity's lifecycle and stop
     * when it is destroyed.
     */
    private fun observeViewModel() {
        getViewModel().errorMessage.observe(this) { error: String? ->
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
                getViewModel().clearError()
            }
        }

        // Every non-null record re-runs updateUI and asks for the marker count again; the count
        // observer then rebuilds the tabs and the seek bar markers.
        getViewModel().dbMessage.observe(this) { dbMessage: RecordDBMessage? ->
            if (dbMessage == null) return@observe
            // Template quick-select loads once, with the type of the first record emitted.
            if (!messageInitialized) {
                messageInitialized = true
                getSelectTemplateViewModel().initGetSceneTemplatesQuickSelect(dbMessage.type)
            }
            updateUI(dbMessage, "msgOb")

            getMarkViewModel().loadMarkerCount(
                dbMessage.deviceMac,
                dbMessage.recordFileName,
                "dbMessage.observe"
            )
        }

        // Empty or null titles are ignored, so a blank update keeps the current title on screen.
        getViewModel().fileTitle.observe(this) { title: String? ->
            if (!title.isNullOrEmpty()) {
                SpanUtil.setFileDetailHighLightSpan(
                    binding.layoutInfo.tvFileAliasName, title, searchText, "fileTileOb"
                )
                SpanUtil.setFileDetailHighLightSpan(
                    binding.tvFileAliasName, title, searchText, "fileTileOb"
                )
            }
        }

        // The new status is written into the cached record too, so the menu and share handlers see
        // it even before the database is re-read.
        getViewModel().transcriptStatus.observe(this) { status: Int ->
            currentRecord?.setPrecisionTransferStatus(status)
            refreshLayoutInfoState(status!!)
            updateBottomButtonsVisibility()
        }
        // The flag value itself is unused here; any change re-applies the header state for the
        // current status.
        getViewModel().isSummaryOnlyRegenerating.observe(this) { flag ->
            val status = getViewModel().transcriptStatus.value
            status?.let { refreshLayoutInfoState(it) }
        }

        getViewModel().transcriptData.observe(this) {
            updateBottomButtonsVisibility()
        }

        getViewModel().showInsightTab.observe(this) { show: Boolean? ->
            if (show != null) {
                showInsightTab = show
                applyDetailTabs()
            }
        }

        getViewModel().showTodoTab.observe(this) { show: Boolean? ->
            if (show != null) {
                showTodoTab = show
                applyDetailTabs()
            }
        }

        // Negative counts are ignored. For example, a count of 3 gives mode 1; a count of 0 with a
        // non-empty shorthand gives mode 2; a count of 0 with null shorthand gives 0.
        getMarkViewModel().markerCount.observe(this) { count ->
            if (count < 0) return@observe
            tabMode = if (count > 0) 1 else if (!currentRecord?.shorthand.isNullOrEmpty()) 2 else 0
            tabsReady = true
            applyDetailTabs()
            loadMarkersAndUpdateSeekBar()
        }
    }

    /**
     * Builds the tab list and returns early when it equals the current adapter's list, so
     * unchanged flags do not recreate the pager fragments.
     */
    private fun applyDetailTabs() {
        if (!tabsReady) return
        val tabs = buildDetailTabs()
        if (tabAdapter?.getTabs() == tabs) return

        // The selected tab is read before the adapter is replaced so it can be restored in the new
        // list.
        val selectedTab = currentDetailTab()
        if (!pageCallbackRegistered) {
            pageCallbackRegistered = true
            // 禁用 ViewPager2 用户滑动
            binding.viewPager.isUserInputEnabled = false
            // Swiping is turned off, so pages change only through setCurrentItem; the callback
            // forwards scroll events to the indicator and updates the mini card, bottom buttons
            // and selected tab in the view model.
            binding.viewPager.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    binding.tabIndicator.onPageScrollStateChanged(state)
                }
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                    binding.tabIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    controlMiniPlayCardVisible()
                }
                override fun onPageSelected(position: Int) {
                    getViewModel().selectTab(position)
                    binding.tabIndicator.onPageSelected(position)
                    updateBottomButtonsVisibility()
                }
            })
        }
        // A new adapter is built on every tab change; setting it on the pager rebuilds the pages.
        tabAdapter = FileDetailPagerAdapter(this, tabs, searchText)
        // The limit is the tab count with a floor of 1; for example, five tabs after a limit of 1
        // raises it to 5 so every page stays loaded.
        val offscreenLimit = tabs.size.coerceAtLeast(1)
        if (offscreenLimit > offscreenPageLimit) {
            offscreenPageLimit = offscreenLimit
            binding.viewPager.offscreenPageLimit = offscreenLimit
        }
        binding.viewPager.adapter = tabAdapter

        setupMagicIndicator(tabs)

        // Restores the previous tab by identity: if INSIGHT was selected at index 2 and is
        // removed, the pager moves to SUMMARY at index 1; with no previous tab it starts at 0.
        val currentItem = when {
            selectedTab == null -> 0
            tabs.contains(selectedTab) -> tabs.indexOf(selectedTab)
            else -> tabs.indexOf(FileDetailTab.SUMMARY).coerceAtLeast(0)
        }
        // Passing false jumps without animation; the indicator and top title are then synced by
        // hand to the same index.
        binding.viewPager.setCurrentItem(currentItem, false)
        binding.tabIndicator.onPageSelected(currentItem)
        clickTabRefreshTopTitle(currentItem)
        updateBottomButtonsVisibility()
    }

    private fun buildDetailTabs(): MutableList<FileDetailTab> {
        val tabs = mutableListOf(FileDetailTab.TRANSCRIPT, FileDetailTab.SUMMARY)
        if (showInsightTab) tabs += FileDetailTab.INSIGHT
        if (showTodoTab) tabs += FileDetailTab.TODO
        tabs += FileDetailTab.MINDMAP
        when (tabMode) {
            1 -> tabs += FileDetailTab.KEY_MOMENTS
            2 -> tabs += FileDetailTab.SHORTHAND
        }
        return tabs
    }

    /**
     * A new navigator is created for each tab list so the indicator shows exactly the current
     * tabs.
     */
    private fun setupMagicIndicator(tabs: List<FileDetailTab>) {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdapter(TabIndicatorAdapter(tabs, this))
        binding.tabIndicator.setNavigator(commonNavigator)
    }

    /**
     * The when has no else branch, so adding a FileDetailTab constant needs a matching branch here
     * before the code compiles.
     */
    fun tabTitle(tab: FileDetailTab): String {
        return when (tab) {
            FileDetailTab.TRANSCRIPT -> resources.getString(R.string.file_tab_trans)
            FileDetailTab.SUMMARY -> resources.getString(R.string.file_tab_summary)
            FileDetailTab.INSIGHT -> resources.getString(R.string.file_tab_insight)
            FileDetailTab.TODO -> resources.getString(R.string.file_tab_todo)
            FileDetailTab.MINDMAP -> resources.getString(R.string.file_tab_mindmap)
            FileDetailTab.KEY_MOMENTS -> resources.getString(R.string.file_tab_critical)
            FileDetailTab.SHORTHAND -> resources.getString(R.string.file_tab_phonetic)
        }
    }

    /** 根据当前 tab 控制底部按钮的显示/隐藏 */
    private fun updateBottomButtonsVisibility() {
        val tab = currentDetailTab()

        // Todo tab：显示 tvTodoAdd
        val showTodoAdd = tab == FileDetailTab.TODO &&
                getViewModel().transcriptStatus.value == 20
        binding.tvTodoAdd.visibility = if (showTodoAdd) View.VISIBLE else View.GONE

        // 不支持编辑的 tab、未转写完成或无内容时：隐藏整个底部
        val hideAll = tab == null ||
                tab == FileDetailTab.MINDMAP ||
                tab == FileDetailTab.INSIGHT ||
                tab == FileDetailTab.TODO ||
                getViewModel().transcriptStatus.value != 20 ||
                getViewModel().transcriptData.value?.markdown.isNullOrEmpty()
        binding.llBottomButtons.visibility =
            if (hideAll) View.GONE else View.VISIBLE

        if (hideAll) return

        /**--------------------------------底部AI按钮的显示逻辑-------------------------------------*/
        if (RecordPenManager.identify.isNotEmpty() && RecordPenManager.inst.isConnected) {
            /** 判断当前连接的设备是否支持Ai */
            val droppedData = SPUtils.getInstance().getProjectInfo(
                RecordPenManager.identify
            )
            // The AI button and its separator show only when a pen is connected, its identify is
            // non-empty and its stored project info says it supports AI.
            val supportAi = droppedData != null && droppedData.isSupportAi
            binding.vSeparator.visibility =
                if (supportAi) View.VISIBLE else View.GONE
            binding.tvAiAssistant.visibility =
                if (supportAi) View.VISIBLE else View.GONE
        } else {
            binding.vSeparator.visibility = View.GONE
            binding.tvAiAssistant.visibility = View.GONE
        }
    }

    /**
     * The mini play card shows only while the toolbar is collapsed and the transcript tab is
     * current.
     */
    private fun controlMiniPlayCardVisible() {
        val collapsed = binding.layoutCollapsing.isScrimsShown
        binding.cvPlayCard.visibility =
            if (collapsed && isDetailTab(FileDetailTab.TRANSCRIPT)) View.VISIBLE else View.GONE
    }

    /**
     * Expands the app bar with animation and resets the content container's scroll to the top.
     */
    fun scrollDetailToTop() {
        binding.appBarLayout.setExpanded(true, true)
        binding.contentContainer.scrollTo(0, 0)
    }

    fun setDetailScrollEnabled(enabled: Boolean) {
        // Returns without change when the app bar's layout params or behavior are not the expected
        // types; otherwise it replaces the drag callback so the app bar can or cannot be dragged.
        val params = binding.appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams ?: return
        val behavior = params.behavior as? AppBarLayout.Behavior ?: return
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean = enabled
        })
    }

    /**
     * Also called from applyDetailTabs after a rebuild; when the tab's scroll height has no value
     * yet, it returns and leaves the title's visibility as it was.
     */
    fun clickTabRefreshTopTitle(index: Int) {
        when (tabAdapter?.getTabs()?.getOrNull(index)) {
            FileDetailTab.TRANSCRIPT -> {
                val height = getViewModel().transScrollHeight.value ?: return
                binding.tvFileAliasName.visibility = if (height >= titleScrollHideHeight) View.VISIBLE else View.GONE
            }
            FileDetailTab.SUMMARY -> {
                val height = getViewModel().summaryScrollHeight.value ?: return
                binding.tvFileAliasName.visibility = if (height >= titleScrollHideHeight) View.VISIBLE else View.GONE
            }
            FileDetailTab.INSIGHT -> {
                val height = getViewModel().insightScrollHeight.value ?: return
                binding.tvFileAliasName.visibility = if (height >= titleScrollHideHeight) View.VISIBLE else View.GONE
            }
            FileDetailTab.TODO -> {
                val height = getViewModel().todoScrollHeight.value ?: return
                binding.tvFileAliasName.visibility = if (height >= titleScrollHideHeight) View.VISIBLE else View.GONE
            }
            // For the mind map the title depends on the collapsed toolbar and loaded markdown, not
            // on a scroll height.
            FileDetailTab.MINDMAP -> {
                val scrims = binding.layoutCollapsing.isScrimsShown
                val hasMarkdown = scrims && getViewModel().transcriptStatus.value == 20 &&
                        getViewModel().transcriptData.value?.markdown?.isNotEmpty() == true
                binding.tvFileAliasName.visibility = if (hasMarkdown) View.VISIBLE else View.GONE
            }
            else -> binding.tvFileAliasName.visibility = View.GONE
        }
    }

    /**
     * 加载打点数据，并在进度条上标出
     */
    fun loadMarkersAndUpdateSeekBar() {
        // Reads all markers for the record by device MAC and file name from the marker DAO and
        // draws them on the main seek bar only; progressBar3 gets none.
        if (currentRecord == null) return

        // Runs in lifecycleScope, so the work is cancelled if the activity is destroyed before it
        // ends.
        lifecycleScope.launch {
            try {
                val database = RecordMessageDatabase.getDatabase(this@FileDetailActivity)
                val markerDao: RecordMarkerDao = database.markerDao()

                // 从数据库获取该录音文件的所有打点数据
                val markers = markerDao.getMarkersByRecordId(
                    currentRecord!!.deviceMac,
                    currentRecord!!.recordFileName
                )
                "loadMarkersAndUpdateSeekBar: 打点数量=${markers.size}"
                val markerTimestamps = markers.map { it.timestamp }
                val totalDuration = currentRecord!!.recordTime
                // Marker timestamps and the total duration are both in the record's time units, so
                // the bar can place each marker proportionally.
                binding.progressBar.setMarkers(markerTimestamps, totalDuration)
            } catch (e: Exception) {
                // Any failure while reading markers is logged and leaves the seek bar as it was.
                Log.e("打点调试", "loadMarkersAndUpdateSeekBar: 加载打点数据失败", e)
            }
        }
    }

    /**
     * Needs a usable network; the dialog gets the duration in seconds (recordTime 125000 ms gives
     * 125 seconds) and true for summary-only mode.
     */
    private fun showResummaryDialog(recordType: Int?) {
        if (!NetworkUtil.isNetSystemUsable(this)) {
            ToastUtil.showToastShort(R.string.net_no_network_exception)
            return
        }
        // 显示重新总结弹窗
        currentRecord?.let { record ->
            val recordDuration = TimeUtils.secondsToHMS(record.recordTime / 1000)

            // 使用 SelectTemplateViewModel 显示总结弹窗
            getSelectTemplateViewModel().showTransSummaryDialog(
                record.recordAliasName,
                recordDuration,
                recordType,
                true
            ) { audioLanguage, transcriptionLanguage, templateId ->
                // 开始重新总结
                val recordId = if (currentRecord!!.recordId == 0L) {
                    // An unuploaded record (recordId 0) falls back to the id stored by an earlier
                    // re-summary or re-transcript.
                    resummaryRecordId.toLong()
                } else {
                    currentRecord!!.recordId
                }

                presenter?.retrySummaryAgain(
                    recordId.toInt(),
                    currentRecord!!.recordFileName,
                    currentRecord!!.deviceMac,
                    templateId.toString()
                ) {
                    // On success the new id is stored, the view model is told only the summary is
                    // regenerating, status 15 is written with the returned path, and after that
                    // write the view model is refreshed and the summary is fetched.
                    if (it.success) {
                        this.resummaryRecordId = it.recordId
                        getViewModel().setSummaryOnlyRegenerating(true)
                        LaunchUtils.updateFileRecordStatusInDbByNameMac(
                            MyApp.getInst().recordDao,
                            it.result.getData()!!.type.toLong(),
                            this.currentRecord!!.recordFileName,
                            this.currentRecord!!.deviceMac,
                            it.recordPath,
                            this.resummaryRecordId,
                            15
                        ) {
                            this.getViewModel()
                                .refreshData(this.resummaryRecordId.toLong())
                            if (this.presenter != null) {
                                this.presenter!!.getSummary(
                                    this.resummaryRecordId,
                                    this.currentRecord!!.recordFileName
                                ) {
                                    val data: PrecisionTransferData? = it.result?.getData()
                                    if (it.result != null && it.result!!.isSuccess && data != null) {
                                        // checkSummaryStatus decides whether the fetched data goes
                                        // to onResummarySuccess with the new id or to
                                        // onSummaryLoaded.
                                        if (checkSummaryStatus(data.transcriptStatus)) {
                                            getViewModel().onResummarySuccess(
                                                this.resummaryRecordId.toLong(),
                                                data
                                            )
                                        } else {
                                            getViewModel().onSummaryLoaded(
                                                data,
                                                "showResummaryDialog"
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // On failure the id comes from the result when it is positive, else from
                        // resummaryRecordId; the path comes from the result when non-empty, else
                        // from the cached record; status 40 is written and the view model
                        // refreshed.
                        val recordIdFinal = if (it.recordId > 0) it.recordId else resummaryRecordId
                        var newRecordPath = if (!it.recordPath.isNullOrEmpty()) it.recordPath else null
                        newRecordPath = newRecordPath ?: currentRecord!!.recordPath

                        LaunchUtils.updateFileRecordStatusInDbByNameMac(
                            MyApp.getInst().recordDao,
                            it.result.getData()?.type?.toLong() ?: this.currentRecord!!.type.toLong(),
                            this.currentRecord!!.recordFileName,
                            this.currentRecord!!.deviceMac,
                            newRecordPath!!,
                            recordIdFinal,
                            40
                        ) {
                            this.getViewModel().refreshData()
                        }
                    }
                }
            }
        }
    }

    /**
     * Same network check and dialog as re-summary but with false for the full flow; the
     * summary-only flag is cleared before the request is sent.
     */
    private fun showRetranscriptDialog(recordType: Int?) {
        if (!NetworkUtil.isNetSystemUsable(this)) {
            ToastUtil.showToastShort(R.string.net_no_network_exception)
            return
        }
        // 显示重新转写弹窗
        currentRecord?.let { record ->
            val recordDuration = TimeUtils.secondsToHMS(record.recordTime / 1000)

            // 使用 SelectTemplateViewModel 显示弹窗
            getSelectTemplateViewModel().showTransSummaryDialog(
                record.recordAliasName,
                recordDuration,
                recordType,
                false // 重新转写是完整流程
            ) { audioLanguage, transcriptionLanguage, templateId ->
                // 开始重新转写
                getViewModel().setSummaryOnlyRegenerating(false)
                presenter?.reTranscript(
                    true,
                    currentRecord!!.recordId.toInt(),
                    currentRecord!!.recordFileName,
                    currentRecord!!.recordAliasName,
                    currentRecord!!.deviceMac,
                    currentRecord!!.recordFilePath,
                    currentRecord!!.recordType,
                    audioLanguage.langKey,
                    transcriptionLanguage.langKey,
                    templateId,
                    {
                        // On success the new id is stored both here and in the cached record
                        // before status 15 is written, so later calls use the new id.
                        if (it.success) {
                            this.resummaryRecordId = it.recordId
                            currentRecord!!.recordId = it.recordId.toLong()
                            LaunchUtils.updateFileRecordStatusInDbByNameMac(
                                MyApp.getInst().recordDao,
                                it.result.getData()!!.type.toLong(),
                                currentRecord!!.recordFileName,
                                currentRecord!!.deviceMac,
                                it.recordPath,
                                resummaryRecordId,
                                15
                            ) {
                                getViewModel().refreshData()
                                // After the status write, markers are reloaded and
                                // retranscriptFlow runs in a new coroutine on the Default
                                // dispatcher, outside the activity's lifecycle scope.
                                CoroutineScope(Dispatchers.Default).launch {
                                    loadMarkersAndUpdateSeekBar()
                                    retranscriptFlow(this@FileDetailActivity)
                                }
                            }
                        } else {
                            // The failure path mirrors re-summary: fallback id and path, status 40
                            // written, then the view model is refreshed.
                            val recordIdFinal = if (it.recordId > 0) it.recordId else resummaryRecordId
                            var newRecordPath = if (!it.recordPath.isNullOrEmpty()) it.recordPath else null
                            newRecordPath = newRecordPath ?: currentRecord!!.recordPath

                            LaunchUtils.updateFileRecordStatusInDbByNameMac(
                                MyApp.getInst().recordDao,
                                it.result.getData()?.type?.toLong() ?: currentRecord!!.type.toLong(),
                                currentRecord!!.recordFileName,
                                currentRecord!!.deviceMac,
                                newRecordPath!!,
                                recordIdFinal,
                                40
                            ) {
                                getViewModel().refreshData()
                            }
                        }
                    }) {
                    // The trailing lambda shows the please-log-in toast whenever the presenter
                    // calls it.
                    ToastUtil.showToastShort(
                        getString(R.string.file_detail_please_login_first)
                    )
                }
            }
        }
    }

    /**
     * Playback is stopped on every path that calls finish, including back, moving to no folder and
     * the first menu action.
     */
    override fun finish() {
        MediaPlayerUtil.stop()
        Log.e("finish", "finish2 --->")

        super.finish()
    }

    /**
     * The ratio dialog is dismissed first so its window is not left attached after the activity
     * goes away.
     */
    override fun onDestroy() {
        dismissAudioRatioDialog()
        super.onDestroy()
    }

    /**
     * Every key action toggles playback; the keyAction value is not checked.
     */
    override fun onKeyDown(keyAction: Int) {
        MediaPlayerUtil.playOrPause { isPlaying ->
            refreshPlayUi(isPlaying)
        }
    }

    /**
     * Each getter reads the lazy value, so the first call creates the view model.
     */
    private fun getViewModel() = fileDetailViewModelLazy.value

    /**
     * Exposes the same FileDetailViewModel instance to other classes in this module.
     */
    internal val viewModel: FileDetailViewModel get() = getViewModel()

    private fun getSelectTemplateViewModel() = selectTemplateViewModelLazy.value

    private fun getMarkViewModel() = recordMarkerViewModelLazy.value

    /**
     * 处理 H5 编辑页面返回的结果
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from either editor with result_edited true leads to a refresh;
        // cancelled or unchanged edits keep the current data.
        if (resultCode != RESULT_OK) return

        // 检查是否有修改标记
        val wasEdited = when (requestCode) {
            REQUEST_TRANSCRIPT_EDIT, REQUEST_SUMMARY_EDIT ->
                data?.getBooleanExtra("result_edited", false) == true
            else -> false
        }
        if (!wasEdited) return

        // 获取当前 recordId
        val record = currentRecord ?: return
        val recordId = record.recordId
        // A record without a positive server id cannot be fetched remotely, so the view model
        // simply refreshes from its own source.
        if (recordId <= 0) {
            getViewModel().refreshData()
            return
        }

        when (requestCode) {
            REQUEST_TRANSCRIPT_EDIT -> {
                // 重新拉取 transcript 数据
                val transferPresenter = presenter
                if (transferPresenter != null) {
                    // The transcript is re-fetched through the presenter; a failed or empty result
                    // falls back to refreshData, as does a missing presenter.
                    transferPresenter.getTransSummary(recordId.toInt(), currentRecord!!.recordFileName) { ft ->
                        if (ft.result.isSuccess && ft.result.getData() != null) {
                            getViewModel().refreshAfterH5Edit(recordId, ft.result.getData())
                        } else {
                            getViewModel().refreshData()
                        }
                    }
                } else {
                    getViewModel().refreshData()
                }
            }
            // The summary is read through a new repository; null data and the error callback both
            // fall back to refreshData.
            REQUEST_SUMMARY_EDIT -> {
                // 直接获取最新的 summary 数据
                HomeFileRepository(CoroutineScope(Dispatchers.IO)).getSummaryDetail(
                    recordId,
                    { summaryData: PrecisionTransferData? ->
                        if (summaryData != null) {
                            getViewModel().refreshAfterH5Edit(recordId, summaryData)
                        } else {
                            getViewModel().refreshData()
                        }
                    },
                    { getViewModel().refreshData() }
                )
            }
        }
    }

    private fun fixScrollViewAfterKeyboardDismiss() {
    }
}
