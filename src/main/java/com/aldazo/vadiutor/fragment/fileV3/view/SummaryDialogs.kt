package com.aldazo.vadiutor.fragment.fileV3.view

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.fragment.fileV3.vm.FileDetailViewModel
import com.aldazo.vadiutor.fragment.fileV3.vm.SelectTemplateViewModel
import com.aldazo.vadiutor.fragment.record.presenter.PrecisionTransferStatusPresenter
import com.aldazo.vadiutor.fragment.sync.SyncFileManger
import com.aldazo.vadiutor.utils.NetworkUtil
import com.aldazo.vadiutor.utils.TimeUtils
import com.aldazo.vadiutor.utils.ToastUtil

/**
 * The "generate" dialog of the detail tabs that show summary results (todo, insight): picks the
 * languages and template, then starts transcription with summary for the shown recording.
 */
object SummaryDialogs {

    fun showSummaryGenerateDialog(
        fragment: Fragment,
        sharedViewModel: FileDetailViewModel,
        templateViewModel: SelectTemplateViewModel,
        presenter: PrecisionTransferStatusPresenter?
    ) {
        val context = fragment.requireContext()
        if (!NetworkUtil.isNetSystemUsable(context)) {
            ToastUtil.showToastShort(R.string.net_no_network_exception)
            return
        }
        val record = sharedViewModel.dbMessage.value ?: return
        val duration = TimeUtils.secondsToHMS(record.recordTime / 1000)

        templateViewModel.showTransSummaryDialog(record.recordAliasName ?: "", duration, record.type, false) {
                audioLang, fileLang, templateId ->
            if (presenter == null) {
                Toast.makeText(context, context.getString(R.string.file_detail_init_failed_retry), Toast.LENGTH_SHORT).show()
                return@showTransSummaryDialog
            }
            val task = SyncFileManger.uploadingTask
            // While this very recording is still uploading, transcription waits for the upload to
            // hand back its server id.
            if (task != null && task.identify == record.deviceMac && task.fileName == record.recordFileName) {
                sharedViewModel.refreshTempUploading()
                SyncFileManger.uploadingCallback = { id ->
                    sharedViewModel.refreshRecordingId(id)
                    sharedViewModel.startTranscription(presenter, false, audioLang.langKey, fileLang.langKey, templateId)
                }
            } else {
                sharedViewModel.startTranscription(presenter, false, audioLang.langKey, fileLang.langKey, templateId)
            }
        }
    }
}
