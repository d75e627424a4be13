/*
 * Handles the OkHttp result of one upload enqueued by SyncFileManger.upload and decides the task's
 * final state. A good reply is JSON with code 200 and a data object holding recordingId, fileUrl,
 * mac and fileName. These are written to the record database; then the task is reported as
 * succeeded or, when the record has a folder, moved there through the API, with
 * MoveToFolderCallback giving the final state. Failures of the call or its reply record an upload
 * metric before reporting, and each final report removes the task and starts the next upload.
 */
package com.aldazo.vadiutor.fragment.sync

import android.util.Log
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.bean.recording.MoveRecordingRequest
import com.aldazo.vadiutor.utils.LaunchUtils.changeSyncStateWithFileNameMac
import com.aldazo.vadiutor.utils.VoiceMetricsUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.ApiProvider
import unnamed.AppLog
import unnamed.BaseResponse
import unnamed.ErrorCodes
import unnamed.ResponseObserver
import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import java.io.IOException

/**
 * alias and suffix are used only in the log line.
 */
class UploadCallback(
    private val uploadReqJson: String, private val metricsStartTime: Long, private val task: SyncFileManger.TransferTask, private val alias: String?, private val suffix: String?
) : Callback {

    /**
     * Network failure: there is no reply to parse, so only the throwable goes into the metric, and
     * HTTP_ERR advances the queue.
     */
    override fun onFailure(call: Call, e: IOException) {
        SyncFileManger.uploadingTask = null
        SyncFileManger.reportUploadException(0, e, uploadReqJson, "", metricsStartTime)
        SyncFileManger.notifyUploadLiveData(
            SyncFileManger.UploadTask(task),
            SyncFileManger.TASK_STATE_HTTP_ERR
        )
    }

    override fun onResponse(call: Call, response: Response) {
        AppLog.dOnlyEvent("appName = MindRec reqHost=${ApiConfig.BASE_API} reqUrl =v4/app/file/upload reqProtol = https  resCode=${response.code} resMsg=${response.message}")
        AppLog.i("NET", "upload[${task.identify}, ${alias}${suffix}], code=${response.code}")
        // Stays 0 until recordingId is parsed, so the catch below reports 0 when parsing failed
        // earlier and the real id when a later step threw.
        var uploadServerRecordingId = 0
        if (response.isSuccessful) {
            var string = ""
            try {
                val responseBody = response.body!!
                string = responseBody.string()

                val res = JSONObject(string)
                // A body without code ends as PARSE_ERR, while a present code other than 200 ends
                // as SERVER_ERR.
                if (!res.has("code")) {
                    SyncFileManger.reportUploadBusiness(
                        0,
                        "Server error",
                        "missing business code",
                        uploadReqJson,
                        string,
                        metricsStartTime
                    )
                    SyncFileManger.notifyUploadLiveData(
                        SyncFileManger.UploadTask(task),
                        SyncFileManger.TASK_STATE_PARSE_ERR
                    )
                    return
                }

                val code = res.getInt("code")
                if (code != 200) {
                    // Takes message, falls back to msg, and otherwise uses an empty string.
                    val serverMessage = res.optString("message", res.optString("msg"))
                    SyncFileManger.reportUploadBusiness(
                        0,
                        "Server error",
                        "business code: $code, msg: $serverMessage",
                        uploadReqJson,
                        string,
                        metricsStartTime
                    )
                    SyncFileManger.notifyUploadLiveData(
                        SyncFileManger.UploadTask(task),
                        SyncFileManger.TASK_STATE_SERVER_ERR
                    )
                    return
                }

                // data is parsed as a JSON object of its own. recordingId is read as a string and
                // converted with toInt, so a non-numeric value throws into the catch below.
                val data = res.getString("data")
                val dataRes = JSONObject(data)
                uploadServerRecordingId = dataRes.getString("recordingId").toInt()

                // This copy shadows the constructor's task from here on and carries the server's
                // results.
                val task = SyncFileManger.UploadTask(task).apply {
                    resultRecordingId = uploadServerRecordingId
                    resultRecordPath = dataRes.getString("fileUrl")
                    resultMac = dataRes.getString("mac")
                    resultFileName = dataRes.getString("fileName")
                }
                VoiceMetricsUtils.reportUpload(
                    10000,
                    uploadServerRecordingId,
                    "",
                    SyncFileManger.metricsDuration(metricsStartTime)
                )

                // The final state is decided only inside this callback, after the database update.
                MyApp.inst.recordDao.changeSyncStateWithFileNameMac(
                    task.fileName,
                    task.identify,
                    0,
                    task.resultFileName,
                    task.resultRecordPath,
                    task.resultRecordingId
                ) {
                    SyncFileManger.uploadingCallback?.invoke(uploadServerRecordingId.toLong())
                    // For a record in a folder, success or failure comes from MoveToFolderCallback
                    // instead of being reported here.
                    if (it.folderId > 0) {
                        val recordingId = task.resultRecordingId ?: return@changeSyncStateWithFileNameMac
                        val moveRecordingRequest = MoveRecordingRequest(
                            mutableListOf(recordingId.toLong()),
                            it.folderId.toLong()
                        )
                        ApiProvider.getApiService().moveRecordingToFolder(moveRecordingRequest)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(MoveToFolderCallback(task))
                    } else {
                        SyncFileManger.notifyUploadLiveData(task, SyncFileManger.TASK_STATE_SUCCESS)
                    }
                }
            } catch (ex: Exception) {
                Log.e("testtest", "上传返回, 解析异常 e: ${ex.message}")
                SyncFileManger.reportUploadBusiness(
                    uploadServerRecordingId,
                    ex::class.java.simpleName,
                    ex.message ?: "",
                    uploadReqJson,
                    string,
                    metricsStartTime
                )
                ex.printStackTrace()
                SyncFileManger.notifyUploadLiveData(
                    SyncFileManger.UploadTask(task),
                    SyncFileManger.TASK_STATE_PARSE_ERR
                )
            }
        } else {
            // Non-2xx reply: the body is read only to include it in the metric.
            val string = response.body?.string() ?: ""
            SyncFileManger.reportUploadHttpFail(
                uploadServerRecordingId,
                response.code,
                response.message,
                uploadReqJson,
                string,
                metricsStartTime
            )
            SyncFileManger.notifyUploadLiveData(
                SyncFileManger.UploadTask(task),
                SyncFileManger.TASK_STATE_SERVER_ERR
            )
            ErrorCodes.checkCodeException(response.code)
        }
        SyncFileManger.uploadingTask = null
    }

    /**
     * Gives the final state of an upload whose record is in a folder: TASK_STATE_SUCCESS only when
     * the move reply reports success, and TASK_STATE_FAILED on a failed or unsuccessful reply.
     * Each report goes through notifyUploadLiveData and so advances the queue.
     */
    class MoveToFolderCallback(private val uploadTask: SyncFileManger.UploadTask) :
        ResponseObserver<Boolean>("", false, false) {
        override fun onCompleted() {

        }

        override fun onDisposable(d: Disposable) {

        }

        override fun onFail(throwable: ExceptionHandle.ResponseThrowable) {
            AppLog.dOnlyEvent("appName = MindRec reqHost=${ApiConfig.BASE_API} reqUrl=ai/recording/move reqProtol=https resCode=${throwable.code} resMsg=${throwable.message}")
            AppLog.e(
                "NET",
                "moveRecordingToFolder[SyncFileManager] onFail, code=${throwable.code}, errorMsg=${throwable.message}"
            )
            SyncFileManger.notifyUploadLiveData(
                uploadTask,
                SyncFileManger.TASK_STATE_FAILED
            )
        }

        override fun onSuccess(baseResponse: BaseResponse<Boolean>, success: Boolean) {
            AppLog.dOnlyEvent("appName = MindRec reqHost=${ApiConfig.BASE_API} reqUrl=ai/recording/move reqProtol=https resCode=${baseResponse.code} resMsg=${baseResponse.msg}")
            if (baseResponse.isSuccess) {
                AppLog.i(
                    "NET",
                    "moveRecordingToFolder[SyncFileManager] success, code=${baseResponse.code}, errorMsg=${baseResponse.msg}"
                )
                SyncFileManger.notifyUploadLiveData(
                    uploadTask,
                    SyncFileManger.TASK_STATE_SUCCESS
                )
            } else {
                AppLog.e(
                    "NET",
                    "moveRecordingToFolder[SyncFileManager] not success, code=${baseResponse.code}, errorMsg=${baseResponse.msg}"
                )
                SyncFileManger.notifyUploadLiveData(
                    uploadTask,
                    SyncFileManger.TASK_STATE_FAILED
                )
            }
        }
    }

}
