/*
 * Opens the transcription and summary template dialog for the recording loaded in the shared
 * detail view model. It then starts transcription with the chosen audio language, summary language
 * and template. When that recording is the one currently uploading, transcription waits: a
 * callback set on the sync manager runs it once the upload reports the recording's id.
 */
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
 * The generate dialog that the insight and todo tabs open: the transcription/summary template
 * dialog, then a transcription of the loaded recording (after its upload, if it is uploading).
 */
object SummaryDialogs {

    fun showSummaryGenerateDialog(
        fragment: Fragment,
        sharedViewModel: FileDetailViewModel,
        shareTemplateViewModel: SelectTemplateViewModel,
        presenter: PrecisionTransferStatusPresenter?
    ) {
        val context = fragment.requireContext()
        // Without a network the dialog never opens; it also does not open while no recording is
        // loaded.
        if (!NetworkUtil.isNetSystemUsable(context)) {
            ToastUtil.showToastShort(R.string.net_no_network_exception)
            return
        }
        val dbMessage = sharedViewModel.dbMessage.value ?: return
        // recordTime / 1000 is passed as seconds, so 125000 gives 125 before it is formatted as
        // hours, minutes and seconds.
        val durationText = TimeUtils.secondsToHMS(dbMessage.recordTime / 1000)
        shareTemplateViewModel.showTransSummaryDialog(
            dbMessage.recordAliasName ?: "",
            durationText,
            dbMessage.type,
            false
        ) { audioLang, summaryLang, templateId ->
            if (presenter == null) {
                Toast.makeText(context, context.getString(R.string.file_detail_init_failed_retry), Toast.LENGTH_SHORT).show()
                return@showTransSummaryDialog
            }
            val uploadingTask = SyncFileManger.uploadingTask
            // Deferral needs both the device identify and the file name to match the loaded
            // recording; in every other case transcription starts at once.
            if (uploadingTask != null && uploadingTask.identify == dbMessage.deviceMac && uploadingTask.fileName == dbMessage.recordFileName) {
                sharedViewModel.refreshTempUploading()
                // This is an assignment, so it replaces any callback set earlier.
                SyncFileManger.uploadingCallback = { id ->
                    sharedViewModel.refreshRecordingId(id)
                    sharedViewModel.startTranscription(presenter, false, audioLang.langKey, summaryLang.langKey, templateId)
                }
            } else {
                sharedViewModel.startTranscription(presenter, false, audioLang.langKey, summaryLang.langKey, templateId)
            }
        }
    }
}
