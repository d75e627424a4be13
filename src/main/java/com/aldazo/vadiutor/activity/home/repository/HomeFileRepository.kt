package com.aldazo.vadiutor.activity.home.repository

import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import com.aldazo.vadiutor.utils.LaunchUtils
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ApiConfig
import unnamed.AppLog
import unnamed.BaseResponse
import unnamed.ResponseObserver

/**
 * Home页文件操作Repository
 * 包含：关键词更新、移动文件、移动到回收站等文件操作接口
 */
class HomeFileRepository {
/**
     * 移动到文件夹
     * @param callback 异步回调方法（在主线程回调）
     */
    private suspend fun moveRecordingToFolder2Coroutine(callback: ((Boolean) -> Unit)?, success: Boolean) {
        withContext(Dispatchers.Main) {
            callback?.invoke(success)
        }
    }

    /**
     * 移动到回收站（本地软删除）
     * @param callback 异步回调方法（在主线程回调）
     */
    private suspend fun moveFileToRecyclerBinCoroutine(recordList: List<RecordDBMessage>, callback: (() -> Unit)?) {

            // Each record is flagged soft-deleted separately, keyed by id, device MAC and the
            // current user id; an empty list updates nothing.
            recordList.forEach {
                recordDao.updateLocalSoftDelete(it.id, it.deviceMac, true, LaunchUtils.getUserId())
            }

        // Runs only after every record is updated, so the callback sees the finished state; it
        // still fires for an empty list.
        withContext(Dispatchers.Main) {
            callback?.invoke()
        }
    }






    /**
     * 内部类：用于处理 updateSummary 响应回调
     */
    private class SummaryKeywordsCallback(
        private val onDisposable: ((Disposable) -> Unit)?,
        private val onSuccess: () -> Unit,
        private val onError: (Int, String) -> Unit
    ) : ResponseObserver<Boolean>("", false, false) {
        override fun onDisposable(disposable: Disposable) {
            // Passes the subscription out so the caller can cancel the request.
            onDisposable?.invoke(disposable)
        }

        override fun onSuccess(baseResponse: BaseResponse<Boolean>?, isSuccess: Boolean) {
            // 调用埋点：无论成功还是失败都调用
            AppLog.dOnlyEvent("appName = MindRec reqHost=${ApiConfig.BASE_API} reqUrl=ai/recording/updateSummary reqProtol=https resCode=${baseResponse?.code} resMsg=${baseResponse?.msg}")

            val isFailed = checkUpdateSummaryFailed(baseResponse)
            if (!isFailed) {
                onSuccess()
            } else {
                handleUpdateSummaryError(baseResponse)
            }
        }

        override fun onFail(t: ExceptionHandle.ResponseThrowable) {
            // 调用埋点：网络错误时也调用
            AppLog.dOnlyEvent("appName = MindRec reqHost=${ApiConfig.BASE_API} reqUrl=ai/recording/updateSummary reqProtol=https resCode=${t.code} resMsg=${t.message}")

            // A null or blank throwable message is replaced by the generic update-summary error
            // text.
            val message = t.message.takeUnless { it.isNullOrBlank() }
                ?: MyApp.getInst().getString(R.string.error_update_summary_failed)
            onError(t.code, message)
        }

        override fun onCompleted() {
            // 完成后不需要额外处理
        }

        /**
         * 检查 updateSummary 是否失败：响应成功且 data 为 true 时才视为成功
         */
        private fun checkUpdateSummaryFailed(baseResponse: BaseResponse<Boolean>?): Boolean {
            // Success needs a non-null response, isSuccess() true and data exactly true; null or
            // false data counts as failure.
            return !(baseResponse != null && baseResponse.isSuccess() && baseResponse.data == true)
        }

        /**
         * 处理 updateSummary 错误
         */
        private fun handleUpdateSummaryError(baseResponse: BaseResponse<Boolean>?) {
            // With no response at all, the error is reported with code 0.
            val code = baseResponse?.code ?: 0
            val message = baseResponse?.msg
                ?: MyApp.getInst().getString(R.string.error_update_summary_failed)
            onError(code, message)
        }
    }
}
