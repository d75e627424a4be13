/*
 * A suspend step that first waits on the caller's dispatcher. It then queries on Main and, if both
 * checks pass, stops the web page and schedules a data refresh.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import androidx.lifecycle.lifecycleScope

import com.aldazo.vadiutor.bean.recordpen.checkTransStatus
import com.aldazo.vadiutor.fragment.record.WebViewHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Waits, then asks for the transcript status and reloads the data once the transcription is done
internal suspend fun retranscriptFlow(activity: FileDetailActivity) {
    delay(3000)
    // The presenter call and its callback run on Main.
    withContext(Dispatchers.Main) {
        // If presenter is null, nothing happens. currentRecord is force-unwrapped, so a null
        // record throws here.
        activity.presenter?.getTransSummary(
            activity.resummaryRecordId,
            activity.currentRecord!!.recordFileName) { ft ->
                if (ft.result.isSuccess() && checkTransStatus(ft.result.data.transcriptStatus)
                ) {
                    WebViewHelper.setPageStop(true)
                    // The refresh runs in the activity's lifecycleScope, so it is dropped if the
                    // activity is destroyed within the 500 ms wait. setPageStop has already run by
                    // then.
                    activity.lifecycleScope.launch {
                        delay(500)
                        activity.viewModel.refreshData()
                    }
                }
            }
    }
}
