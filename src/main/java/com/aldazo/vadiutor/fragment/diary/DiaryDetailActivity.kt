/*
 * Shows one diary entry. It reads the diary id from the launching intent, observes the view
 * model's detail, recordings, loading and error streams, and renders the headline, meta line,
 * highlights, Markdown body and recording rows. requestShare asks the server for a PDF or DOCX
 * export, then downloads the returned file URL into a share directory while a progress dialog
 * shows and a 60-second timeout runs. The file is then handed to a system chooser through
 * FileProvider. shareRequested blocks repeat requests while one is in flight, and finishShare with
 * shareFinished lets only the first of success, failure or timeout close the flow, while onDestroy
 * shuts it down.
 */
package com.aldazo.vadiutor.fragment.diary

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.base.BaseActivity
import com.aldazo.vadiutor.bean.diary.DailyJournalDetailVO
import com.aldazo.vadiutor.bean.diary.DailyJournalShareV0
import com.aldazo.vadiutor.fragment.fileV3.view.FileDetailActivity
import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import com.aldazo.vadiutor.utils.MarkdownUtils
import com.aldazo.vadiutor.utils.MenuBottomDialogHelper
import com.aldazo.vadiutor.utils.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.Call
import unnamed.ApiProvider
import unnamed.BaseResponse
import unnamed.DiaryDetailBinding
import unnamed.DiaryFormat as DiaryFormatter
import unnamed.DiaryHighlightItemBinding
import unnamed.DiaryRecordingItem
import unnamed.DiaryRecordingItemBinding
import unnamed.DiaryShareDirectory
import unnamed.FileDownloader
import unnamed.ResponseObserver

/**
 * 日记详情，以大标题平铺展示完整 Markdown 正文。
 */
class DiaryDetailActivity : BaseActivity<DiaryDetailBinding>() {

    /**
     * Main-thread handler used only to schedule and cancel the share timeout runnable.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val viewModel: DiaryDetailViewModel by viewModels()
    /**
     * A missing extra leaves 0, which initData treats as a load failure and closes the screen.
     */
    private var diaryId: Long = 0L
    /**
     * Set when a share request starts; every failure path and finishShare clear it, so repeat taps
     * are ignored while a request is pending.
     */
    private var shareRequested: Boolean = false
    /**
     * Reset to false only in downloadAndShare; the first of success, failure or timeout to call
     * finishShare flips it and wins, and onDestroy sets it so later callbacks do nothing.
     */
    private var shareFinished: Boolean = false
    private var shareLoadingDialog: Dialog? = null
    /**
     * The in-flight download call, kept so onDestroy can cancel it.
     */
    private var shareCall: Call? = null
    private var shareTimeoutRunnable: Runnable? = null

    override fun getViewBinding(): DiaryDetailBinding = DiaryDetailBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        setViewMarginTop()
        diaryId = intent.getLongExtra(EXTRA_DIARY_ID, 0L)
        binding.ivBack.setOnClickListener { finish() }
        binding.ivShare.setOnClickListener {
            val id = diaryId
            // The share API takes an Int id, so only ids in 1..Int.MAX_VALUE are offered for
            // sharing.
            if (id <= 0L || id > Int.MAX_VALUE) {
                return@setOnClickListener
            }
            MenuBottomDialogHelper.showShareDiary(this, id)
        }
        // Every scroll re-checks whether the headline has left the viewport, which toggles the
        // compact title bar.
        binding.scroll.setOnScrollChangeListener { _, _, _, _, _ -> updateTitleBar() }
    }

    override fun initData() {
        if (diaryId <= 0L) {
            ToastUtil.showToastShort(getString(R.string.diary_load_failed))
            finish()
            return
        }
        viewModel.detail.observe(this) { detail -> if (detail != null) renderDetail(detail) }
        viewModel.recordings.observe(this) { recordings -> renderRecordings(recordings!!) }
        viewModel.loading.observe(this) { loading ->
            binding.progress.visibility = if (loading) View.VISIBLE else View.GONE
        }
        // Only non-null messages taken from the error event are shown as a toast.
        viewModel.error.observe(this) { event ->
            (event.get() as String?)?.let { ToastUtil.showToastShort(it) }
        }
        viewModel.load(diaryId)
    }

    private fun renderDetail(detail: DailyJournalDetailVO) {
        binding.tvDate.text = DiaryFormatter.dateTitle(this, detail.diaryDate, detail.title)
        val headline = detail.headline.orEmpty()
        binding.tvHeadline.text = headline
        binding.tvTitleBar.text = headline
        // Posted so it runs after layout; before that the headline height is 0 and updateTitleBar
        // would just hide the bar.
        binding.tvHeadline.post { updateTitleBar() }

        val duration = DiaryFormatter.durationText(this, detail.totalDuration)
        // A null segmentCount shows as 0, and the Long is narrowed to Int for the format argument.
        binding.tvMeta.text = getString(R.string.diary_meta, (detail.segmentCount ?: 0L).toInt(), duration)

        // A highlight is kept if either its title or its content is non-blank; a blank title with
        // content "x" still gives a row, with the title view hidden.
        val highlights = detail.highlights.orEmpty().filter { !it.title.isNullOrBlank() || !it.content.isNullOrBlank() }
        binding.layoutHighlights.visibility = if (highlights.isEmpty()) View.GONE else View.VISIBLE
        // The container is cleared first so a new detail emission replaces the rows instead of
        // appending to them.
        binding.llHighlights.removeAllViews()
        val inflater = LayoutInflater.from(this)
        highlights.forEach { item ->
            val row = DiaryHighlightItemBinding.inflate(inflater, binding.llHighlights, true)
            row.tvTitle.text = item.title.orEmpty()
            row.tvTitle.visibility = if (item.title.isNullOrBlank()) View.GONE else View.VISIBLE
            row.tvContent.text = DiaryFormatter.richText(item.content)
        }

        val content = DiaryFormatter.richText(detail.content)
        // The body section is hidden when the formatted content is blank, but setMarkdown still
        // receives it.
        binding.layoutContent.visibility = if (content.isNotBlank()) View.VISIBLE else View.GONE
        MarkdownUtils.setMarkdown(binding.tvContent, content.toString())
    }

    private fun renderRecordings(recordings: List<DiaryRecordingItem>) {
        binding.llRecordings.removeAllViews()
        val inflater = LayoutInflater.from(this)
        recordings.forEach { item ->
            val row = DiaryRecordingItemBinding.inflate(inflater, binding.llRecordings, true)
            // A non-blank local alias wins over the server title; an alias of spaces falls back to
            // recording.title, or to "" when that is null.
            val alias = item.local.recordAliasName?.takeIf { it.isNotBlank() }
            row.tvTitle.text = alias ?: item.recording.title.orEmpty()
            row.tvSubtitle.text = DiaryFormatter.recordSubtitle(item.local)
            // A deleted flag from either the server or the local record dims the row to 45% and
            // replaces opening the file with a toast.
            val deleted = item.recording.deleted == true || item.local.isDeleted
            row.root.alpha = if (deleted) 0.45F else 1F
            row.root.setOnClickListener {
                if (deleted) {
                    ToastUtil.showToastShort(getString(R.string.diary_record_deleted))
                } else {
                    FileDetailActivity.start(this, item.local)
                }
            }
        }
        // Counts recordings listed in the server detail; if it lists 3 but the loaded list is
        // empty, the section still shows, with count 0 and the missing hint visible.
        val recordsHint = viewModel.detail.value?.recordings.orEmpty().size
        val shouldShow = recordings.isNotEmpty() || recordsHint > 0
        binding.layoutRecordings.visibility = if (shouldShow) View.VISIBLE else View.GONE
        binding.tvRecordCount.text = getString(R.string.diary_segment_count, recordings.size)
        binding.tvRecordMissing.visibility = if (shouldShow && recordings.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun showShareDialog() {
        val id = diaryId
        if (id <= 0L || id > Int.MAX_VALUE) {
            return
        }
        // Index 0 maps to "pdf", and any other choice maps to "docx".
        val items = arrayOf<CharSequence>(getString(R.string.diary_share_pdf), getString(R.string.diary_share_docx))
        AlertDialog.Builder(this)
            .setTitle(R.string.diary_share)
            .setItems(items) { _: DialogInterface, which: Int ->
                requestShare(if (which == 0) "pdf" else "docx")
            }
            .show()
    }

    private fun requestShare(format: String) {
        if (shareRequested) {
            return
        }
        shareRequested = true
        ToastUtil.showToastShort(getString(R.string.share_file_ready))
        ApiProvider.getApiService().shareDiaryDocument(diaryId.toInt(), format)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<DailyJournalShareV0>() {
                override fun onDisposable(disposable: Disposable) {
                    addNetDisposable(disposable)
                }

                override fun onSuccess(result: BaseResponse<DailyJournalShareV0>?, isCache: Boolean) {
                    val fileUrl = result?.data?.fileUrl
                    // A missing or empty fileUrl counts as failure and re-enables sharing.
                    if (fileUrl.isNullOrEmpty()) {
                        shareRequested = false
                        ToastUtil.showToastShort(getString(R.string.share_failed))
                        return
                    }
                    // shareRequested stays true through the download; finishShare clears it.
                    downloadAndShare(fileUrl, format)
                }

                override fun onFail(e: ExceptionHandle.ResponseThrowable) {
                    shareRequested = false
                    ToastUtil.showToastShort(getString(R.string.share_failed))
                }
            })
    }

    private fun downloadAndShare(url: String, format: String) {
        // A null directory path ends the flow as a failure before anything is downloaded.
        val directory = DiaryShareDirectory.directory(this)?.absolutePath
        if (directory.isNullOrBlank()) {
            shareRequested = false
            ToastUtil.showToastShort(getString(R.string.share_failed))
            return
        }
        val baseName = binding.tvHeadline.text?.toString()?.takeIf { it.isNotBlank() } ?: "diary"
        // Runs of path separators, reserved characters and whitespace become "_", capped at 40
        // chars; "Team sync: Q3/plan" becomes "Team_sync_Q3_plan".
        val safeName = baseName.replace(Regex("[\\\\/:*?\"<>|\\s]+"), "_").take(40)
        // The timestamp keeps repeated exports distinct, and the extension set from format later
        // selects the MIME type in shareFile.
        val fileName = "${safeName}_${System.currentTimeMillis()}.$format"
        // Cleared before the download starts so this download's callbacks or its timeout can claim
        // the finish.
        shareFinished = false
        showShareLoading()
        val trackedCall = FileDownloader.getInstance().download(url, directory, fileName, object : FileDownloader.DownloadListenerAdapter() {
            override fun onProgress(progress: Int, downloadedBytes: Long, totalBytes: Long) {
                updateShareProgress(progress)
            }

            override fun onSuccess(file: File) {
                // finishShare returns false if the timeout or onDestroy already ended the flow, so
                // late callbacks are dropped.
                if (!finishShare()) {
                    return
                }
                // The chooser is not launched while the activity is finishing or destroyed.
                if (!isFinishing && !isDestroyed) {
                    shareFile(file)
                }
            }

            override fun onFailure(errorMessage: String) {
                if (!finishShare()) {
                    return
                }
                ToastUtil.showToastShort(getString(R.string.share_failed))
            }
        })
        shareCall = trackedCall
        // The timeout starts only once the call exists, because the timeout needs it to cancel the
        // download.
        startShareTimeout(trackedCall!!)
    }

    private fun shareFile(file: File) {
        val extension = file.extension.lowercase()
        // The MIME type is chosen from the extension; anything other than pdf or docx is sent as a
        // generic binary stream.
        val mimeType = when (extension) {
            "pdf" -> "application/pdf"
            "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            else -> "application/octet-stream"
        }
        // The authority must match a FileProvider registered as "<package>.provider", or
        // getUriForFile throws.
        val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uri)
            // Gives the receiving app temporary read access to the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(intent, getString(R.string.diary_share)))
    }

    private fun showShareLoading() {
        if (isFinishing || isDestroyed) {
            return
        }
        val existing = shareLoadingDialog
        // A dialog that is already showing is reused rather than stacked.
        if (existing?.isShowing == true) {
            return
        }
        val view = layoutInflater.inflate(R.layout.dialog_diary_share_loading, null)
        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar).apply {
            setContentView(view)
            // The dialog is not cancelable, so only finishShare or onDestroy close it while the
            // download runs.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.show()
        shareLoadingDialog = dialog
    }

    private fun updateShareProgress(progress: Int) {
        // Progress that arrives after the dialog is dismissed is dropped, because the field has
        // been set to null.
        val dialog = shareLoadingDialog ?: return
        val progressBar = dialog.findViewById<ProgressBar>(R.id.pb_share)
        val textView = dialog.findViewById<TextView>(R.id.tv_progress)
        progressBar?.isIndeterminate = false
        // Clamped to 0..100, so -1 shows 0 and 150 shows 100.
        progressBar?.progress = progress.coerceIn(0, 100)
        textView?.text = getString(R.string.diary_share_progress, progress.coerceIn(0, 100))
    }

    private fun startShareTimeout(call: Call) {
        // Removes an earlier timeout so only one is ever pending.
        shareTimeoutRunnable?.let { handler.removeCallbacks(it) }
        val runnable = Runnable {
            if (shareFinished) {
                return@Runnable
            }
            call.cancel()
            // The timeout toast appears only if the timeout won the race to finish.
            if (finishShare()) {
                ToastUtil.showToastShort(getString(R.string.diary_share_timeout))
            }
        }
        shareTimeoutRunnable = runnable
        handler.postDelayed(runnable, SHARE_TIMEOUT_MS)
    }

    /**
     * Single exit point, true only on the first call per download; it clears the request flags,
     * cancels the timeout and closes the dialog.
     */
    private fun finishShare(): Boolean {
        if (shareFinished) {
            return false
        }
        shareFinished = true
        shareRequested = false
        shareTimeoutRunnable?.let { handler.removeCallbacks(it) }
        shareTimeoutRunnable = null
        shareCall = null
        dismissShareLoading()
        return true
    }

    private fun dismissShareLoading() {
        val dialog = shareLoadingDialog
        // The field is cleared before dismissing so progress updates stop touching the old dialog.
        shareLoadingDialog = null
        if (dialog?.isShowing == true) {
            dialog.dismiss()
        }
    }

    private fun updateTitleBar() {
        val heading = binding.tvHeadline
        // Height 0 means the headline is not laid out yet; a blank headline never gets a compact
        // title.
        if (heading.height == 0 || heading.text.isNullOrBlank()) {
            binding.tvTitleBar.visibility = View.GONE
            return
        }
        val headingLocation = IntArray(2)
        val scrollLocation = IntArray(2)
        heading.getLocationOnScreen(headingLocation)
        binding.scroll.getLocationOnScreen(scrollLocation)
        // Shown only once the headline's bottom edge is at or above the scroll view's top; top 180
        // plus height 60 gives 240, which is greater than a scroll top of 200, so the bar stays
        // hidden.
        binding.tvTitleBar.visibility =
            if (headingLocation[1] + heading.height > scrollLocation[1]) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        // Set first so any download callback arriving after teardown is rejected by finishShare.
        shareFinished = true
        shareCall?.cancel()
        shareCall = null
        shareTimeoutRunnable?.let { handler.removeCallbacks(it) }
        shareTimeoutRunnable = null
        dismissShareLoading()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_DIARY_ID = "diary_id"
        /**
         * Sixty seconds for the whole download before it is cancelled.
         */
        const val SHARE_TIMEOUT_MS = 60_000L

        @JvmStatic
        fun start(context: Context, diaryId: Long) {
            context.startActivity(Intent(context, DiaryDetailActivity::class.java).putExtra(EXTRA_DIARY_ID, diaryId))
        }
    }
}
