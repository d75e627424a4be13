/*
 * Carries a recording through the server: uploading its audio with a hand-built OkHttp multipart
 * request, committing it for transcription and summary, retrying a commit or a summary, and
 * fetching summary or transcript data through the Retrofit service with RxJava. uploadRecordFile
 * is the entry point. A positive recordingId goes straight to commit; otherwise upload sends the
 * file, and once the response yields a recordingId it updates the local record, may move it to a
 * folder, and then calls commit. Commit and the retries hand a PrecisionTransferEvent to the
 * optional callback, and on success or on business errors (except a 401 from commit or
 * retryCommit) they also publish it on NotificationCenter. Their remaining failures, and all
 * upload failures, go through notifyTranscribeFailure, while the two fetch methods answer through
 * a LoadListener. Upload, commit and both retries report each outcome to VoiceMetricsUtils with
 * the time elapsed since the request began.
 */
package com.aldazo.vadiutor.fragment.record.model

import android.os.Build
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.recording.MoveRecordingRequest
import com.aldazo.vadiutor.bean.recordpen.PrecisionTransferData
import com.aldazo.vadiutor.fragment.record.CommitRecordTransBean
import com.aldazo.vadiutor.fragment.record.bean.RetrySummaryBean
import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import com.aldazo.vadiutor.utils.FileTypeConvertUtils
import com.aldazo.vadiutor.utils.GsonUtils
import com.aldazo.vadiutor.utils.LaunchUtils
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.ToastUtil
import com.aldazo.vadiutor.utils.Utils
import com.aldazo.vadiutor.utils.VoiceMetricsUtils
import com.aldazo.vadiutor.utils.notification.NotificationCenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONObject

import retrofit2.HttpException

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import unnamed.ApiConfig
import unnamed.ApiProvider
import unnamed.ApiService2
import unnamed.AppLog
import unnamed.BaseResponse
import unnamed.DeviceInfo2
import unnamed.ErrorCodes
import unnamed.HexUtil
import unnamed.LoadListener
import unnamed.PrecisionTransferEvent
import unnamed.ResponseObserver

class PrecisionTransferStatusModel {

    /**
     * Retrofit service behind commit, retryCommit, retrySummaryAgain, getSummaryData and
     * getTransData. Upload bypasses it with its own OkHttp request, and the folder move after an
     * upload asks ApiProvider for the service again instead of using this field.
     */
    private val mApiService: ApiService2 = ApiProvider.getApiService()

    /** 构建通用 Header */
    private fun buildHttpHeader(requestBuilder: Request.Builder): Headers {
        // Adds the headers to the caller's builder, then builds a throwaway Request only to read
        // them back as a Headers object. OkHttp's build() throws IllegalStateException when no url
        // is set, so callers must set the url first, as upload does before calling here.
        requestBuilder.addHeader("phoneBrand", Build.BRAND)
        requestBuilder.addHeader("phoneModel", Build.MODEL)
        requestBuilder.addHeader("appVersion", Utils.getVersion(MyApp.inst))
        requestBuilder.addHeader("osVersion", Build.VERSION.RELEASE)
        requestBuilder.addHeader("osType", "android")
        requestBuilder.addHeader("project", "")
        // Precondition: device identify, device name, uid, token and the stored latitude and
        // longitude must all be non-null, since each is unwrapped with !!. A null throws
        // NullPointerException, and because upload calls this before its try block, no upload
        // metric or failure callback follows.
        requestBuilder.addHeader("mac", DeviceInfo2.deviceIdentify!!)
        requestBuilder.addHeader("deviceName", DeviceInfo2.deviceName!!)
        requestBuilder.addHeader("uid", SPUtils.getInstance().getString("KEY_UID")!!)
        requestBuilder.addHeader("token", SPUtils.getInstance().getString("KEY_TOKEN")!!)

        val userInfo = SPUtils.getInstance().getUserInfo()
        // A missing user profile still sends the userId header, with an empty value, rather than
        // omitting it.
        requestBuilder.addHeader("userId", userInfo?.userId ?: "")

        //定位相关
        val latitude = SPUtils.getInstance().getString("SP_KEY_LOCATION_LATITUDE")
        val longitude = SPUtils.getInstance().getString("SP_KEY_LOCATION_LONGITUDE")
        requestBuilder.addHeader("latitude", latitude!!)
        requestBuilder.addHeader("longitude", longitude!!)
        // isInChina is sent as the constant "0" on every request, independent of the stored
        // coordinates.
        requestBuilder.addHeader("isInChina", "0")

        // The Request built here is discarded. upload passes these headers to
        // Request.Builder.headers(), which replaces the builder's header set with the same
        // entries, so each header ends up on the real request once.
        return requestBuilder.build().headers
    }

    /**
     * Builds the request text for upload metrics. It describes the upload instead of serialising
     * the multipart body, so the audio bytes never reach the metrics message. taskId and status
     * are fixed empty strings, and progress and uploadedSize are fixed at zero. totalSize is the
     * byte length upload reads from the local file, so a 2,048-byte recording reports 2048 in
     * totalSize and again in params.fileSize.
     */
    private fun buildUploadMetricsReq(
        filePath: String?,
        fileName: String,
        fileSize: Long,
        url: String,
        params: JSONObject
    ): String {
        val payload = JSONObject()
        payload.put("taskId", "")
        payload.put("status", "")
        payload.put("progress", 0)
        payload.put("uploadedSize", 0)
        payload.put("totalSize", fileSize)
        // The nested params object repeats the file description and embeds the full upload params.
        // As a result, enableBreakpoint appears twice: inside params.params, and copied beside it
        // with a default of false when the key is absent.
        payload.put("params", JSONObject().apply {
            put("filePath", filePath ?: "")
            put("fileName", fileName)
            put("fileSize", fileSize)
            put("url", url)
            put("params", params)
            put("enableBreakpoint", params.optBoolean("enableBreakpoint", false))
        })
        return payload.toString()
    }

    /**
     * Wall-clock milliseconds since startTime, used as the time of every metrics report in this
     * class; a request started at 1,000 and reported at 3,500 gives 2,500.
     */
    private fun metricsDuration(startTime: Long): Long {
        return System.currentTimeMillis() - startTime
    }

    /**
     * Shared failure delivery for upload, commit and the retries. It forces success to false,
     * creates a BaseResponse and a PrecisionTransferData when the event has none so the status can
     * be written, sets transcriptStatus to 40 and hands the event to the callback. Unlike the
     * business-error branches in commit and the retries, it does not publish on
     * NotificationCenter.
     */
    private fun notifyTranscribeFailure(
        callback: ((PrecisionTransferEvent) -> Unit)?,
        event: PrecisionTransferEvent
    ) {
        event.success = false
        // commit and the retries build their event with a null result, so on their failure paths
        // both the response and its data are created here. uploadRecordFile's event already has
        // both, so for upload failures only the status changes.
        if (event.result == null) {
            event.result = BaseResponse()
        }
        if (event.result?.data == null) {
            event.result?.data = PrecisionTransferData()
        }
        event.result?.data?.transcriptStatus = 40
        // The callback is posted to a new main-dispatcher coroutine, so it runs on the main thread
        // even when the failure is seen on an OkHttp callback thread. It also runs after this
        // method has returned, not inline. A null callback still launches the coroutine, which
        // then does nothing.
        CoroutineScope(Dispatchers.Main).launch {
            callback?.invoke(event)
        }
    }

    /**
     * Reports a commit business failure under the fixed metrics code 10004, packing request, error
     * label, message and response into one text through createReportMsg. reportReCommitBusiness,
     * reportRetrySummaryBusiness and reportUploadBusiness have the same shape and differ only in
     * the VoiceMetricsUtils report method they call.
     */
    private fun reportCommitBusiness(
        recordingId: Int,
        errMsg: String,
        msg: String,
        req: String,
        rsp: String,
        startTime: Long
    ) {
        VoiceMetricsUtils.reportCommit(
            metricsCode = 10004,
            recordingId = recordingId,
            msg = VoiceMetricsUtils.createReportMsg(req, errMsg, msg, rsp),
            time = metricsDuration(startTime)
        )
    }

    /**
     * Maps an RxJava-side commit failure to a metric. A ResponseThrowable without a cause is
     * reported as a server error under code 10004, with a synthetic response built from its code
     * and message; code 500 with message "busy" gives {"code":500,"msg":"busy"}. With a cause, the
     * metrics code, error type and message are all taken from that cause.
     */
    private fun reportCommitFail(
        recordingId: Int,
        e: ExceptionHandle.ResponseThrowable,
        req: String,
        startTime: Long
    ) {
        val throwable = e.cause
        if (throwable == null) {
            val rsp = JSONObject().apply {
                put("code", e.code)
                put("msg", e.message ?: "")
            }.toString()
            reportCommitBusiness(
                recordingId = recordingId,
                errMsg = "Server error",
                msg = "business code: ${e.code}, msg: ${e.message ?: ""}",
                req = req,
                rsp = rsp,
                startTime = startTime
            )
            return
        }

        var rsp = ""
        // For a Retrofit HttpException the error body becomes the response text. string() consumes
        // the body, and any exception while reading is swallowed, so the report still goes out
        // with an empty response.
        if (throwable is HttpException) {
            try {
                rsp = throwable.response()?.errorBody()?.string() ?: ""
            } catch (ex: Exception) {
            }
        }
        val msg = VoiceMetricsUtils.createReportMsg(
            req = req,
            errMsg = VoiceMetricsUtils.getExceptionType(throwable),
            msg = VoiceMetricsUtils.getExceptionMessage(throwable),
            rsp = rsp
        )
        // Causes other than HttpException, such as an IOException, keep an empty response text and
        // rely on getMetricsCode to pick the code.
        VoiceMetricsUtils.reportCommit(
            metricsCode = VoiceMetricsUtils.getMetricsCode(throwable),
            recordingId = recordingId,
            msg = msg,
            time = metricsDuration(startTime)
        )
    }

    private fun reportReCommitBusiness(
        recordingId: Int,
        errMsg: String,
        msg: String,
        req: String,
        rsp: String,
        startTime: Long
    ) {
        VoiceMetricsUtils.reportReCommit(
            metricsCode = 10004,
            recordingId = recordingId,
            msg = VoiceMetricsUtils.createReportMsg(req, errMsg, msg, rsp),
            time = metricsDuration(startTime)
        )
    }

    /**
     * Same decision as reportCommitFail, but every branch reports through reportReCommit, so
     * failures of retryCommit are counted apart from first commits.
     */
    private fun reportReCommitFail(
        recordingId: Int,
        e: ExceptionHandle.ResponseThrowable,
        req: String,
        startTime: Long
    ) {
        val throwable = e.cause
        if (throwable == null) {
            val rsp = JSONObject().apply {
                put("code", e.code)
                put("msg", e.message ?: "")
            }.toString()
            reportReCommitBusiness(
                recordingId = recordingId,
                errMsg = "Server error",
                msg = "business code: ${e.code}, msg: ${e.message ?: ""}",
                req = req,
                rsp = rsp,
                startTime = startTime
            )
            return
        }

        var rsp = ""
        if (throwable is HttpException) {
            try {
                rsp = throwable.response()?.errorBody()?.string() ?: ""
            } catch (ex: Exception) {
            }
        }
        val msg = VoiceMetricsUtils.createReportMsg(
            req = req,
            errMsg = VoiceMetricsUtils.getExceptionType(throwable),
            msg = VoiceMetricsUtils.getExceptionMessage(throwable),
            rsp = rsp
        )
        VoiceMetricsUtils.reportReCommit(
            metricsCode = VoiceMetricsUtils.getMetricsCode(throwable),
            recordingId = recordingId,
            msg = msg,
            time = metricsDuration(startTime)
        )
    }

    /**
     * Business-failure report for retrySummaryAgain, with the fixed metrics code 10004. It is used
     * both for rejected responses and for exceptions thrown while handling a response.
     */
    private fun reportRetrySummaryBusiness(
        recordingId: Int,
        errMsg: String,
        msg: String,
        req: String,
        rsp: String,
        startTime: Long
    ) {
        VoiceMetricsUtils.reportRetrySummary(
            metricsCode = 10004,
            recordingId = recordingId,
            msg = VoiceMetricsUtils.createReportMsg(req, errMsg, msg, rsp),
            time = metricsDuration(startTime)
        )
    }

    /**
     * Same cause-based split as reportCommitFail, routed to reportRetrySummary; reached only from
     * retrySummaryAgain's onFail.
     */
    private fun reportRetrySummaryFail(
        recordingId: Int,
        e: ExceptionHandle.ResponseThrowable,
        req: String,
        startTime: Long
    ) {
        val throwable = e.cause
        if (throwable == null) {
            val rsp = JSONObject().apply {
                put("code", e.code)
                put("msg", e.message ?: "")
            }.toString()
            reportRetrySummaryBusiness(
                recordingId = recordingId,
                errMsg = "Server error",
                msg = "business code: ${e.code}, msg: ${e.message ?: ""}",
                req = req,
                rsp = rsp,
                startTime = startTime
            )
            return
        }

        var rsp = ""
        if (throwable is HttpException) {
            try {
                rsp = throwable.response()?.errorBody()?.string() ?: ""
            } catch (ex: Exception) {
            }
        }
        val msg = VoiceMetricsUtils.createReportMsg(
            req = req,
            errMsg = VoiceMetricsUtils.getExceptionType(throwable),
            msg = VoiceMetricsUtils.getExceptionMessage(throwable),
            rsp = rsp
        )
        VoiceMetricsUtils.reportRetrySummary(
            metricsCode = VoiceMetricsUtils.getMetricsCode(throwable),
            recordingId = recordingId,
            msg = msg,
            time = metricsDuration(startTime)
        )
    }

    /**
     * Upload business failures: the HTTP exchange succeeded, but the body lacked a code, carried a
     * code other than 200, or could not be handled. The recordingId is 0 unless parsing got far
     * enough to read it.
     */
    private fun reportUploadBusiness(
        recordingId: Int,
        errMsg: String,
        msg: String,
        req: String,
        rsp: String,
        startTime: Long
    ) {
        VoiceMetricsUtils.reportUpload(
            metricsCode = 10004,
            recordingId = recordingId,
            msg = VoiceMetricsUtils.createReportMsg(req, errMsg, msg, rsp),
            time = metricsDuration(startTime)
        )
    }

    /**
     * Upload failures with no usable response: OkHttp's onFailure, and exceptions thrown while
     * logging or enqueuing the call. Both callers pass an empty response text, and the metrics
     * code is derived from the exception.
     */
    private fun reportUploadException(
        recordingId: Int,
        e: Throwable,
        req: String,
        rsp: String,
        startTime: Long
    ) {
        val msg = VoiceMetricsUtils.createReportMsg(
            req = req,
            errMsg = VoiceMetricsUtils.getExceptionType(e),
            msg = VoiceMetricsUtils.getExceptionMessage(e),
            rsp = rsp
        )
        VoiceMetricsUtils.reportUpload(
            metricsCode = VoiceMetricsUtils.getMetricsCode(e),
            recordingId = recordingId,
            msg = msg,
            time = metricsDuration(startTime)
        )
    }

    /**
     * Non-2xx HTTP responses to the upload, reported under the fixed code 10001. A 503 with reason
     * "Service Unavailable" produces "HTTP code: 503, message: Service Unavailable", with the body
     * the caller read as the response text.
     */
    private fun reportUploadHttpFail(
        recordingId: Int,
        httpCode: Int,
        httpMessage: String?,
        req: String,
        rsp: String,
        startTime: Long
    ) {
        VoiceMetricsUtils.reportUpload(
            metricsCode = 10001,
            recordingId = recordingId,
            msg = VoiceMetricsUtils.createReportMsg(
                req = req,
                errMsg = "HTTP error",
                msg = "HTTP code: $httpCode, message: ${httpMessage ?: ""}",
                rsp = rsp
            ),
            time = metricsDuration(startTime)
        )
    }

    //上传
    private fun upload(
        isExample: Boolean,
        localPath: String,
        fileName: String,
        aliasName: String,
        identify: String,
        fileType: Int,
        recordingLanguage: String,
        summaryType: Int,
        callback: ((PrecisionTransferEvent) -> Unit)? = null,
        tokenInvalidCallback: (() -> Unit)? = null,
        ft: PrecisionTransferEvent,
    ) {
        // A fresh client per upload, allowing 30 seconds to connect and 600 seconds (ten minutes)
        // for reads and writes. Nothing is shared with the Retrofit service or kept between
        // uploads.
        val client = OkHttpClient.Builder()
            .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
            .readTimeout(600 * 1000, TimeUnit.MILLISECONDS)
            .writeTimeout(600 * 1000, TimeUnit.MILLISECONDS)
            .build()

        val f = File(localPath)
        // The body streams from the file when OkHttp writes the request, not here. A file that is
        // missing or unreadable at that moment therefore surfaces later through onFailure rather
        // than at this line.
        val requestFile =
            RequestBody.create("application/octet-stream".toMediaTypeOrNull(), f)
        // The display name keeps only the alias text before the first dot, so "team.sync.m4a"
        // becomes "team"; an alias without a dot is used whole.
        var fileName2 = aliasName
        if (aliasName.contains(".")) {
            fileName2 = aliasName.split(".")[0]
        }
        // Example recordings keep this fixed start time. Every other recording derives it by
        // passing fileName through HexUtil.hex2ByteArray and fileNameFormatWithApi.
        var startTime = "2025-01-01 00:00:00"
        if (!isExample) {
            startTime =
                HexUtil.fileNameFormatWithApi(HexUtil.hex2ByteArray(fileName))
        }
        // The endpoint path is appended directly to ApiConfig.BASE_API, with no separator added.
        val url = ApiConfig.BASE_API + "v4/app/file/upload"
        // Captured before the body is built, so every upload metric, including the success report,
        // is timed from this point.
        val uploadStartTime = System.currentTimeMillis()
        // The suffix comes from the local file, not the alias: a dot plus the segment after the
        // last dot. For example, "rec.wav" gives ".wav", and a name without a dot falls back
        // to ".mp3". The same suffix is appended to both the hex name and the display name.
        var tempFileSuffix = ".mp3"
        if (f.name.contains(".")) {
            tempFileSuffix = "." + f.name.substringAfterLast('.')
        }
        // Mirror of the form fields, used only for the metrics request text and never sent. It
        // adds enableBreakpoint, which has no matching form part, and its file entry holds the
        // name given to the file part.
        val uploadParams = JSONObject().apply {
            put("file", "$fileName$tempFileSuffix")
            put("fileName", "$fileName2$tempFileSuffix")
            put("mac", identify)
            put("sourceType", FileTypeConvertUtils.fileType2ServerType(fileType))
            put("startTime", startTime)
            put("fileIdentify", HexUtil.utf8Name(HexUtil.hex2ByteArray(fileName)))
            put("enableBreakpoint", false)
        }
        // java.io.File.length() returns 0 for a missing file, so a missing recording is reported
        // with totalSize 0 rather than failing here.
        val uploadMetricsReq = buildUploadMetricsReq(localPath, fileName, f.length(), url, uploadParams)
        // Multipart form sent to the server. With fileName "abcd", a local file "x.wav" and alias
        // "Call.m4a", the file part is named "abcd.wav" and the fileName field is "Call.wav",
        // since both take the local file's suffix.
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                "$fileName$tempFileSuffix",
                requestFile
            )
            .addFormDataPart("fileName", "$fileName2$tempFileSuffix")
            .addFormDataPart("mac", identify)
            .addFormDataPart("sourceType", FileTypeConvertUtils.fileType2ServerType(fileType))
            .addFormDataPart("startTime", startTime)
            .addFormDataPart("fileIdentify", HexUtil.utf8Name(HexUtil.hex2ByteArray(fileName)))
            .build()

        // The url and body are set before buildHttpHeader because that helper builds a Request
        // from this builder, which fails without a url. The headers it returns are then applied
        // and the real request built.
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        requestBuilder.post(requestBody)
        val headers = buildHttpHeader(requestBuilder)
        requestBuilder.headers(headers)
        val request = requestBuilder.build()


        // 上传成功后由响应中的 recordingId 填充
        var recordingId = 0

        // Only the synchronous work is guarded: the log line and enqueue. Exceptions thrown later
        // inside the OkHttp callbacks never reach this catch; onResponse has its own catch for its
        // parsing path.
        try {
            // 此处不应该记录请求的body，因为body里包含了所有音频的byte[]数据内容
            // 记录上传关键参数
            AppLog.i(
                "NET", "upload request --->\n" +
                        "fileIdentify: ${HexUtil.utf8Name(HexUtil.hex2ByteArray(fileName))}\n" +
                        "fileName: $fileName2\n" +
                        "mac: $identify\n" +
                        "startTime: ${
                            HexUtil.fileNameFormatWithApi(
                                HexUtil.hex2ByteArray(fileName)
                            )
                        }\n" +
                        "localPath: $localPath\n" +
                        "file.exist: ${f.exists()}"
            )

            // enqueue returns at once. onFailure and onResponse run later on an OkHttp dispatcher
            // thread, not the main thread, so anything they call directly, such as
            // tokenInvalidCallback and commit, starts on that thread.
            client.newCall(request).enqueue(object : Callback {
                // Transport-level failures, such as connection errors or timeouts, land here. No
                // response exists, so recordingId is reported as 0 and the response text is empty.
                override fun onFailure(call: Call, e: IOException) {
                    AppLog.i("NET", "upload onFailure <--- ${e.message}")
                    reportUploadException(0, e, uploadMetricsReq, "", uploadStartTime)
                    notifyTranscribeFailure(callback, ft)
                }

                override fun onResponse(call: Call, response: Response) {
                    // 记录响应基本信息
                    AppLog.i(
                        "NET",
                        "upload onResponse <--- code: ${response.code}, success: ${response.isSuccessful}, message: ${response.message}"
                    )
                    // isSuccessful covers HTTP 200 to 299; a 2xx response can still fail on its
                    // business code below.
                    if (response.isSuccessful) {
                        var responseData = ""
                        try {
                            // The body can be read only once. If reading or parsing throws, the
                            // catch below reports with whatever text was read, possibly an empty
                            // string.
                            responseData = response.body!!.string()
                            val jsonObject = JSONObject(responseData)
                            // A JSON body without a code field counts as a business failure.
                            // Unlike a non-200 code, it calls neither tokenInvalidCallback nor
                            // checkCodeException.
                            if (!jsonObject.has("code")) {
                                reportUploadBusiness(
                                    recordingId = 0,
                                    errMsg = "Server error",
                                    msg = "missing business code",
                                    req = uploadMetricsReq,
                                    rsp = responseData,
                                    startTime = uploadStartTime
                                )
                                notifyTranscribeFailure(callback, ft)
                                return
                            }
                            // getInt throws JSONException when the value cannot be read as a
                            // number; absence is ruled out above, so only an unreadable code
                            // reaches the catch from here.
                            val code = jsonObject.getInt("code")
                            // 记录业务逻辑状态码
                            if (code != 200) {
                                // The message comes from "message", falling back to "msg", then to
                                // an empty string; {"code":500,"msg":"busy"} yields "business
                                // code: 500, msg: busy".
                                reportUploadBusiness(
                                    recordingId = 0,
                                    errMsg = "Server error",
                                    msg = "business code: $code, msg: ${jsonObject.optString("message", jsonObject.optString("msg"))}",
                                    req = uploadMetricsReq,
                                    rsp = responseData,
                                    startTime = uploadStartTime
                                )
                                // notifyTranscribeFailure only posts the callback to the main
                                // thread, while tokenInvalidCallback runs immediately on this
                                // OkHttp thread. The token callback can therefore run before the
                                // failure event reaches the caller, and checkCodeException runs
                                // after both.
                                notifyTranscribeFailure(callback, ft)
                                tokenInvalidCallback?.invoke()
                                ErrorCodes.checkCodeException(code)
                                return
                            }
                            // data is read as a string and parsed again for each field. If
                            // recordingId parses but fileUrl or mac is missing, the JSONException
                            // reaches the catch with recordingId already set, so the failure
                            // metric carries the real id. A non-numeric recordingId throws
                            // NumberFormatException from toInt().
                            val dataJson = jsonObject.getString("data")
                            recordingId = JSONObject(dataJson).getString("recordingId").toInt()
                            // ft.result.data is accessed without null checks. It relies on
                            // uploadRecordFile creating the event with a BaseResponse that already
                            // holds a PrecisionTransferData.
                            ft.result.data.recordingId = recordingId
                            ft.recordId = recordingId
                            ft.recordPath = JSONObject(dataJson).getString("fileUrl")
                            ft.mac = JSONObject(dataJson).getString("mac")
                            ft.fileName = fileName
                            // success is set on the upload's event, but this event is not
                            // delivered on the success path. Callers hear about success only from
                            // the new event that commit builds, and see this one only if a later
                            // step here throws.
                            ft.success = true

                            VoiceMetricsUtils.reportUpload(
                                metricsCode = 10000,
                                recordingId = recordingId,
                                msg = "",
                                time = metricsDuration(uploadStartTime)
                            )

                            // Passes the record DAO, the record type, the hex name, the device
                            // identify, the file url, the new recordingId and the status value 10
                            // to LaunchUtils. The trailing block receives a value whose folderId
                            // decides whether the recording is moved on the server.
                            LaunchUtils.updateFileRecordStatusInDbByNameMac(
                                MyApp.inst.recordDao,
                                ft.result.data.type.toLong(),
                                fileName,
                                identify,
                                ft.recordPath,
                                recordingId,
                                10,
                            ) {
                                // Only a positive folderId triggers the move; 0 or a negative
                                // value leaves the recording where the server put it.
                                if (it.folderId > 0) {
                                    val folderId = it.folderId
                                    val request = MoveRecordingRequest(
                                        mutableListOf(recordingId.toLong()),
                                        folderId.toLong()
                                    )
                                    // The move is fire-and-forget: its outcome is only logged and
                                    // its disposable is not kept. It neither delays nor changes
                                    // the commit that follows.
                                    ApiProvider.getApiService().moveRecordingToFolder(request)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object :
                                            ResponseObserver<Boolean?>("", false, false) {
                                            override fun onSuccess(
                                                result: BaseResponse<Boolean?>,
                                                isDataFromCache: Boolean
                                            ) {
                                                AppLog.dOnlyEvent(
                                                    "appName = MindRec " +
                                                            "reqHost=${ApiConfig.BASE_API} " +
                                                            "reqUrl=ai/recording/move " +
                                                            "reqProtol=https " +
                                                            "resCode=${result.code} " +
                                                            "resMsg=${result.msg}"
                                                )
                                                // A delivered response with a non-success code is
                                                // logged as an error but otherwise ignored.
                                                if (result.isSuccess) {
                                                    AppLog.i(
                                                        "NET",
                                                        "moveRecordingToFolder[clickUpload] success, code=${result.code}, errorMsg=${result.msg}"
                                                    )

                                                } else {
                                                    AppLog.e(
                                                        "NET",
                                                        "moveRecordingToFolder[clickUpload] not success, code=${result.code}, errorMsg=${result.msg}"
                                                    )
                                                }
                                            }

                                            // A failed move is logged the same way and does not
                                            // turn the upload into a failure.
                                            override fun onFail(exception: ExceptionHandle.ResponseThrowable) {
                                                AppLog.dOnlyEvent(
                                                    "appName = MindRec " +
                                                            "reqHost=${ApiConfig.BASE_API} " +
                                                            "reqUrl=ai/recording/move " +
                                                            "reqProtol=https " +
                                                            "resCode=${exception.code} " +
                                                            "resMsg=${exception.message}"
                                                )
                                                AppLog.e(
                                                    "NET",
                                                    "moveRecordingToFolder[clickUpload] onFail, code=${exception.code}, errorMsg=${exception.message}"
                                                )

                                            }

                                            override fun onDisposable(d: Disposable) {

                                            }

                                            override fun onCompleted() {

                                            }
                                        })
                                }
                            }
                            // Commit starts right after the database call, on the OkHttp thread,
                            // with the hex fileName as realName and the mac returned by the
                            // server. tokenInvalidCallback is not passed on, so a 401 during
                            // commit reaches the caller only as a failure event.
                            commit(recordingId, fileName, recordingLanguage, summaryType, ft.mac,callback)

                        } catch (e: Exception) {
                            // Catches JSON errors, a null body, and anything thrown synchronously
                            // by the database call or by starting commit. The report uses the
                            // recordingId read so far and the raw body text.
                            AppLog.i("NET", "upload onResponse parse exception <--- ${e.message}")
                            reportUploadBusiness(
                                recordingId = recordingId,
                                errMsg = e.javaClass.simpleName,
                                msg = e.message ?: "",
                                req = uploadMetricsReq,
                                rsp = responseData,
                                startTime = uploadStartTime
                            )
                            notifyTranscribeFailure(callback, ft)
                            e.printStackTrace()
                        }
                    } else {
                        // HTTP 401 calls tokenInvalidCallback after the failure event is posted,
                        // and skips checkCodeException. Every other non-2xx status logs the body
                        // and passes the HTTP status to checkCodeException.
                        if (response.code == 401) {
                            val bodyString = response.body?.string() ?: ""
                            reportUploadHttpFail(
                                recordingId = recordingId,
                                httpCode = response.code,
                                httpMessage = response.message,
                                req = uploadMetricsReq,
                                rsp = bodyString,
                                startTime = uploadStartTime
                            )
                            notifyTranscribeFailure(callback, ft)
                            tokenInvalidCallback?.invoke()
                        } else {
                            val bodyString = response.body?.string() ?: ""
                            AppLog.i("NET", "upload onResponse data: $bodyString")
                            reportUploadHttpFail(
                                recordingId = recordingId,
                                httpCode = response.code,
                                httpMessage = response.message,
                                req = uploadMetricsReq,
                                rsp = bodyString,
                                startTime = uploadStartTime
                            )
                            notifyTranscribeFailure(callback, ft)
                            // 处理错误码
                            ErrorCodes.checkCodeException(response.code)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            // The exception came from logging or enqueueing, before any response, so recordingId
            // is still 0. No OkHttp callback follows for this attempt.
            AppLog.i("NET", "upload exception <--- ${e.message}")
            reportUploadException(recordingId, e, uploadMetricsReq, "", uploadStartTime)
            notifyTranscribeFailure(callback, ft)
            e.printStackTrace()
        }
    }

    //提交
    fun commit(
        recordingId: Int,
        realName: String,
        recordingLanguage: String,
        summaryType: Int,
        identify: String,
        callback: ((PrecisionTransferEvent) -> Unit)? = null,
    ) {
        // 获取系统语言
        val myLanguage = SPUtils.getInstance().getAppLanguageCode() ?: ""
        // The app's own language setting wins; when it is empty or unset, the device locale's
        // language code is used, so an unset setting on a German-locale device sends "de".
        val systemLanguage = myLanguage.ifEmpty {
            MyApp.inst.resources.configuration.locale.language
        }
        // Same request shape as retryCommit: recording id, recording language, resolved system
        // language and summary type.
        val bean = CommitRecordTransBean(
            recordingId,
            recordingLanguage,
            systemLanguage,
            summaryType
        )

        // Each call builds a new event with a null result and the recordingId; identify is copied
        // into it only on success.
        val ft = PrecisionTransferEvent(false, 1, null, "", "", "", recordingId)
        val requestStartTime = System.currentTimeMillis()
        // Serialised once with Gson and reused as the req text of every commit report.
        val commitReqJson = GsonUtils.toJson(bean)

        // 记录网络请求参数
        AppLog.i(
            "NET", "commit request --->\n" +
                    "recordingLanguage: $recordingLanguage\n" +
                    "summaryType: $summaryType\n" +
                    "realName: $realName"
        )

        // The request runs on the IO scheduler and results are observed on the main thread. The
        // callback and the NotificationCenter publish therefore run on the main thread, even when
        // commit was started from an OkHttp or IO thread.
        mApiService.commitRecordTranscript(bean).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                ResponseObserver<PrecisionTransferData?>("", false, false) {
                override fun onSuccess(
                    result: BaseResponse<PrecisionTransferData?>,
                    isDataFromCache: Boolean
                ) {
                    // The try also covers the callback and publish calls. An exception thrown by a
                    // callback is reported as a commit failure under its class name, and
                    // notifyTranscribeFailure then delivers the same event again with success
                    // false.
                    try {
                        // 记录网络响应成功
                        AppLog.dOnlyEvent(
                            "appName = MindRec " +
                                    "reqHost=${ApiConfig.BASE_API} " +
                                    "reqUrl =v3/ai/transcript/commit " +
                                    "reqProtol = https  " +
                                    "resCode=${result.code} " +
                                    "resMsg=${result.msg}"
                        )
                        AppLog.i(
                            "NET", "commit onResponse <--- code: ${result.code}, " +
                                    "message: ${result.msg}, " +
                                    "data: ${result.data}"
                        )
                        // Success needs both a success code and non-null data. A success code with
                        // null data falls into the else branch and is handled like a business
                        // error with that code.
                        if (result.isSuccess && result.data != null) {
                            ft.success = true
                            ft.result = result
                            ft.mac = identify
                            ft.recordPath = result.data?.fileUrl
                            // The success metric, code 10000 with an empty message, is reported
                            // before the callback runs. A throwing callback therefore adds a
                            // second, failure report for the same request.
                            VoiceMetricsUtils.reportCommit(
                                metricsCode = 10000,
                                recordingId = recordingId,
                                msg = "",
                                time = metricsDuration(requestStartTime)
                            )
                            callback?.invoke(ft)
                            // 通知订阅者:转写结果
                            NotificationCenter.defaultCenter().publish(ft)
                        } else {
                            // A 401 goes through notifyTranscribeFailure, giving a status-40 event
                            // that is not published. Any other code publishes the event with
                            // success false and ft.result still null, so subscribers to these
                            // events must allow a null result.
                            if (result.code == 401) {
                                reportCommitBusiness(
                                    recordingId = recordingId,
                                    errMsg = "Server error",
                                    msg = "business code: ${result.code}, msg: ${result.msg}",
                                    req = commitReqJson,
                                    rsp = GsonUtils.toJson(result),
                                    startTime = requestStartTime
                                )
                                notifyTranscribeFailure(callback, ft)
                                // 处理错误码
                                ErrorCodes.checkCodeException(result.code)
                            } else {
                                reportCommitBusiness(
                                    recordingId = recordingId,
                                    errMsg = "Server error",
                                    msg = "business code: ${result.code}, msg: ${result.msg}",
                                    req = commitReqJson,
                                    rsp = GsonUtils.toJson(result),
                                    startTime = requestStartTime
                                )
                                // 业务错误也发布结果
                                ft.success = false
                                callback?.invoke(ft)
                                NotificationCenter.defaultCenter().publish(ft)
                                // 处理错误码
                                ErrorCodes.checkCodeException(result.code)
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions from logging, the callback or publish land here. The response
                        // text is reported as empty, and the failure event goes through
                        // notifyTranscribeFailure.
                        AppLog.i("NET", "commit parse exception <--- ${e.message}")
                        reportCommitBusiness(
                            recordingId = recordingId,
                            errMsg = e.javaClass.simpleName,
                            msg = e.message ?: "",
                            req = commitReqJson,
                            rsp = "",
                            startTime = requestStartTime
                        )
                        notifyTranscribeFailure(callback, ft)
                    }
                }

                // Failures that ResponseObserver delivers as a ResponseThrowable are reported by
                // cause through reportCommitFail. A failure event and checkCodeException with the
                // throwable's code follow, in that order.
                override fun onFail(e: ExceptionHandle.ResponseThrowable) {
                    // 记录网络请求失败
                    AppLog.dOnlyEvent(
                        "appName = MindRec " +
                                "reqHost=${ApiConfig.BASE_API} " +
                                "reqUrl =v3/ai/transcript/commit " +
                                "reqProtol = https  " +
                                "resCode=${e.code} " +
                                "resMsg=${e.message}"
                    )
                    AppLog.i("NET", "commit onFail <--- ${e.message}")
                    reportCommitFail(recordingId, e, commitReqJson, requestStartTime)
                    notifyTranscribeFailure(callback, ft)
                    ErrorCodes.checkCodeException(e.code)
                }

                // The disposable is dropped, so nothing outside can cancel a commit once started.
                override fun onDisposable(d: Disposable) {}

                override fun onCompleted() {}
            })
    }

    //获取摘要内容
    fun getSummaryData(
        recordId: Int,
        realName: String,
        listener: LoadListener<PrecisionTransferData>
    ) {
        // Results go to the LoadListener; nothing is reported to VoiceMetricsUtils or published on
        // NotificationCenter.
        mApiService.getSummaryData(
            recordId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                ResponseObserver<PrecisionTransferData?>("", false, false) {
                override fun onSuccess(
                    result: BaseResponse<PrecisionTransferData?>,
                    isDataFromCache: Boolean
                ) {
                    // isSuccess alone decides, so null data is still passed to onLoadSuccess. A
                    // rejected response reaches the listener as error code 1002 with the server
                    // message, while the server's own code goes only to checkCodeException.
                    if (result.isSuccess) {
                        listener.onLoadSuccess(result, isDataFromCache)
                    } else {
                        listener.onLoadError(1002, result.msg)
                        // 处理错误码
                        ErrorCodes.checkCodeException(result.code)
                    }
                }

                override fun onFail(e: ExceptionHandle.ResponseThrowable) {
                    // Transport and conversion failures pass the throwable's own code and message
                    // through unchanged, without checkCodeException.
                    listener.onLoadError(e.code, e.message)
                }

                override fun onDisposable(d: Disposable) {
                    // Handing the disposable to the listener lets its owner cancel the request,
                    // unlike commit.
                    listener.addNetDisposable(d)
                }

                override fun onCompleted() {}
            })
    }

    //取转写内容
    fun getTransData(
        recordId: Int,
        realName: String,
        listener: LoadListener<PrecisionTransferData>
    ) {
        // Same flow as getSummaryData against the transcript endpoint. Success is accepted
        // regardless of data, a rejection is mapped to 1002, failures are passed through, and the
        // disposable is handed to the listener.
        mApiService.getTransData(recordId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                ResponseObserver<PrecisionTransferData?>("", false, false) {
                override fun onSuccess(
                    result: BaseResponse<PrecisionTransferData?>,
                    isDataFromCache: Boolean
                ) {
                    if (result.isSuccess) {
                        listener.onLoadSuccess(result, isDataFromCache)
                    } else {
                        listener.onLoadError(1002, result.msg)
                        // 处理错误码
                        ErrorCodes.checkCodeException(result.code)
                    }
                }

                override fun onFail(e: ExceptionHandle.ResponseThrowable) {
                    listener.onLoadError(e.code, e.message)
                }

                override fun onDisposable(d: Disposable) {
                    listener.addNetDisposable(d)
                }

                override fun onCompleted() {}
            })
    }

    /**
     * 重新提交音频进行转写（重新提交转写）
     * @param recordingId 录音ID
     * @param realName 录音名称（用于日志记录）
     * @param recordingLanguage 录音语言
     * @param summaryType 摘要类型
     * @param identify 设备标识（录音 mac，用于结果回调）
     * @param callback 转写结果回调
     */
    fun retryCommit(
        recordingId: Int,
        realName: String,
        recordingLanguage: String,
        summaryType: Int,
        identify: String,
        callback: ((PrecisionTransferEvent) -> Unit)? = null
    ) {
        // 获取系统语言
        val myLanguage = SPUtils.getInstance().getAppLanguageCode() ?: ""
        // Language resolution matches commit: app setting first, device locale language when it is
        // empty or unset.
        val systemLanguage = myLanguage.ifEmpty {
            MyApp.inst.resources.configuration.locale.language
        }
        val bean = CommitRecordTransBean(
            recordingId,
            recordingLanguage,
            systemLanguage,
            summaryType
        )

        // A fresh event per retry, with a null result until success. On failure,
        // notifyTranscribeFailure fills in a response so transcriptStatus can be set.
        val ft = PrecisionTransferEvent(false, 1, null, "", "", "", recordingId)
        val requestStartTime = System.currentTimeMillis()
        val commitReqJson = GsonUtils.toJson(bean)

        // 记录网络请求参数
        AppLog.i(
            "NET", "re commit request --->\n" +
                    "recordingLanguage: $recordingLanguage\n" +
                    "summaryType: $summaryType\n" +
                    "realName: $realName"
        )

        // Same threading as commit: IO for the request and the main thread for the result, so
        // callbacks run on the main thread.
        mApiService.retryCommit(bean).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                ResponseObserver<PrecisionTransferData?>("", false, false) {
                override fun onSuccess(
                    result: BaseResponse<PrecisionTransferData?>,
                    isDataFromCache: Boolean
                ) {
                    try {
                        // 记录网络响应成功
                        AppLog.dOnlyEvent(
                            "appName = MindRec " +
                                    "reqHost=${ApiConfig.BASE_API} " +
                                    "reqUrl =v3/ai/transcript/retry " +
                                    "reqProtol = https  " +
                                    "resCode=${result.code} " +
                                    "resMsg=${result.msg}"
                        )
                        AppLog.i(
                            "NET", "re commit onResponse <--- code: ${result.code}, " +
                                    "message: ${result.msg}, " +
                                    "data: ${result.data}"
                        )
                        // Success rules match commit. The success metric goes through
                        // reportReCommit with code 10000 before the callback runs.
                        if (result.isSuccess && result.data != null) {
                            ft.success = true
                            ft.result = result
                            ft.mac = identify
                            ft.recordPath = result.data?.fileUrl
                            VoiceMetricsUtils.reportReCommit(
                                metricsCode = 10000,
                                recordingId = recordingId,
                                msg = "",
                                time = metricsDuration(requestStartTime)
                            )
                            callback?.invoke(ft)
                            // 通知订阅者:转写结果
                            NotificationCenter.defaultCenter().publish(ft)
                        } else {
                            // As in commit, a 401 yields an unpublished status-40 failure event,
                            // while other codes publish an event with success false and a null
                            // result.
                            if (result.code == 401) {
                                reportReCommitBusiness(
                                    recordingId = recordingId,
                                    errMsg = "Server error",
                                    msg = "business code: ${result.code}, msg: ${result.msg}",
                                    req = commitReqJson,
                                    rsp = GsonUtils.toJson(result),
                                    startTime = requestStartTime
                                )
                                notifyTranscribeFailure(callback, ft)
                                // 处理错误码
                                ErrorCodes.checkCodeException(result.code)
                            } else {
                                reportReCommitBusiness(
                                    recordingId = recordingId,
                                    errMsg = "Server error",
                                    msg = "business code: ${result.code}, msg: ${result.msg}",
                                    req = commitReqJson,
                                    rsp = GsonUtils.toJson(result),
                                    startTime = requestStartTime
                                )
                                // 业务错误也发布结果
                                ft.success = false
                                callback?.invoke(ft)
                                NotificationCenter.defaultCenter().publish(ft)
                                // 处理错误码
                                ErrorCodes.checkCodeException(result.code)
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions while handling the response, including ones thrown by the
                        // callback, are reported through reportReCommitBusiness under the
                        // exception's class name.
                        AppLog.i("NET", "re commit parse exception <--- ${e.message}")
                        reportReCommitBusiness(
                            recordingId = recordingId,
                            errMsg = e.javaClass.simpleName,
                            msg = e.message ?: "",
                            req = commitReqJson,
                            rsp = "",
                            startTime = requestStartTime
                        )
                        notifyTranscribeFailure(callback, ft)
                    }
                }

                override fun onFail(e: ExceptionHandle.ResponseThrowable) {
                    // 记录网络请求失败
                    AppLog.dOnlyEvent(
                        "appName = MindRec " +
                                "reqHost=${ApiConfig.BASE_API} " +
                                "reqUrl =v3/ai/transcript/retry " +
                                "reqProtol = https  " +
                                "resCode=${e.code} " +
                                "resMsg=${e.message}"
                    )
                    AppLog.i("NET", "re commit onFail <--- ${e.message}")
                    // The failure is reported by cause, then the failure event is posted and the
                    // throwable's code checked, in that order.
                    reportReCommitFail(recordingId, e, commitReqJson, requestStartTime)
                    notifyTranscribeFailure(callback, ft)
                    ErrorCodes.checkCodeException(e.code)
                }

                // The disposable is ignored as in commit, so a retry cannot be cancelled from
                // outside.
                override fun onDisposable(d: Disposable) {
                }

                override fun onCompleted() {}
            })
    }

    /**
     * 重新生成摘要（二次生成摘要）
     * @param recordingId 录音ID
     * @param realName 录音名称（用于日志记录）
     * @param identify 设备标识（录音 mac，用于结果回调）
     * @param summaryType 摘要类型
     * @param callback 摘要再次生成结果回调
     */
    fun retrySummaryAgain(
        recordingId: Int,
        realName: String,
        identify: String,
        summaryType: String,
        callback: ((PrecisionTransferEvent) -> Unit)? = null
    ) {
        // summaryType is a String here, unlike the Int taken by commit and retryCommit, and is
        // passed to RetrySummaryBean as is.
        val bean = RetrySummaryBean(
            recordingId,
            summaryType
        )

        // realName goes into the event's constructor here, where commit and retryCommit pass an
        // empty string.
        val ft = PrecisionTransferEvent(false, 1, null, realName, "", "", recordingId)
        val requestStartTime = System.currentTimeMillis()
        val retrySummaryReqJson = GsonUtils.toJson(bean)

        // 记录网络请求参数
        AppLog.i(
            "NET", "retrySummary request --->\n" +
                    "recordingId: $recordingId\n" +
                    "summaryType: $summaryType"
        )

        mApiService.retrySummary(bean).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                ResponseObserver<PrecisionTransferData?>("", false, false) {
                override fun onSuccess(
                    result: BaseResponse<PrecisionTransferData?>,
                    isDataFromCache: Boolean
                ) {
                    try {
                        // 记录网络响应成功
                        AppLog.dOnlyEvent(
                            "appName = MindRec " +
                                    "reqHost=${ApiConfig.BASE_API} " +
                                    "reqUrl =v2/ai/summary/retry " +
                                    "reqProtol = https  " +
                                    "resCode=${result.code} " +
                                    "resMsg=${result.msg}"
                        )
                        AppLog.i(
                            "NET", "trySummary onResponse <--- code: ${result.code}, " +
                                    "message: ${result.msg}, " +
                                    "data= ${result.data}"
                        )
                        // On success the event gets the server's fileName and fileUrl, the passed
                        // identify as mac, and the full response. The success metric is then
                        // reported before the callback and publish.
                        if (result.isSuccess && result.data != null) {
                            ft.success = true
                            ft.result = result
                            ft.fileName = result.data?.fileName
                            ft.mac = identify
                            ft.recordPath = result.data?.fileUrl
                            ft.result = result
                            VoiceMetricsUtils.reportRetrySummary(
                                metricsCode = 10000,
                                recordingId = recordingId,
                                msg = "",
                                time = metricsDuration(requestStartTime)
                            )
                            callback?.invoke(ft)
                            NotificationCenter.defaultCenter().publish(ft)
                        } else {
                            // Unlike commit and retryCommit there is no 401 branch. Every business
                            // failure, 401 included, is published with success false and the
                            // result still null, and no status-40 event is made.
                            reportRetrySummaryBusiness(
                                recordingId = recordingId,
                                errMsg = "Server error",
                                msg = "business code: ${result.code}, msg: ${result.msg}",
                                req = retrySummaryReqJson,
                                rsp = GsonUtils.toJson(result),
                                startTime = requestStartTime
                            )
                            // 业务错误也发布结果
                            ft.success = false
                            callback?.invoke(ft)
                            NotificationCenter.defaultCenter().publish(ft)
                            // 处理错误码
                            ErrorCodes.checkCodeException(result.code)
                        }
                    } catch (e: Exception) {
                        // Exceptions from logging, the callback or publish are reported with an
                        // empty response, then delivered as a status-40 failure event.
                        AppLog.i("NET", "trySummary parse exception <--- ${e.message}")
                        reportRetrySummaryBusiness(
                            recordingId = recordingId,
                            errMsg = e.javaClass.simpleName,
                            msg = e.message ?: "",
                            req = retrySummaryReqJson,
                            rsp = "",
                            startTime = requestStartTime
                        )
                        notifyTranscribeFailure(callback, ft)
                        e.printStackTrace()
                    }
                }

                override fun onFail(e: ExceptionHandle.ResponseThrowable) {
                    // 记录网络请求失败
                    AppLog.dOnlyEvent(
                        "appName = MindRec " +
                                "reqHost=${ApiConfig.BASE_API} " +
                                "reqUrl =v2/ai/summary/retry " +
                                "reqProtol = https  " +
                                "resCode=${e.code} " +
                                "resMsg=${e.message}"
                    )
                    AppLog.i("NET", "trySummary onFail <--- ${e.message}")
                    // Cause-based report through reportRetrySummaryFail, then the failure event,
                    // then checkCodeException with the throwable's code.
                    reportRetrySummaryFail(recordingId, e, retrySummaryReqJson, requestStartTime)
                    notifyTranscribeFailure(callback, ft)
                    ErrorCodes.checkCodeException(e.code)
                }

                override fun onDisposable(d: Disposable) {
                }

                override fun onCompleted() {}
            })
    }
    /**
     * 将音频录音上传并创建录音记录，再根据响应中的 recordingId 触发提交转写/摘要生成。
     *
     * 流程：
     * 1）若未提供 recordingId（或 <= 0），则先本地上传音频到服务端（生成 recordingId）；
     * 2）若提供了 recordingId（或上传拿到了 recordingId），则直接调用 commit 提交转写与摘要。
     *
     * @param recordingId 录音记录ID（传入则跳过上传）
     * @param fileName 文件名（十六进制编码）
     * @param aliasName 原始文件别名/备注名称（用于上传参数）
     * @param mac 上传参数所需设备/客户端 MAC
     * @param localPath 本地录音文件路径（未传 recordingId 时作为上传来源）
     * @param recordingLanguage 录音语言
     * @param transcriptionLanguage 转写语言（当前未使用）
     * @param summaryType 摘要类型
     * @param callback 事件回调
     * @param tokenInvalidCallback Token 失效回调（HTTP 401 或业务码非 200 时触发）
     */
    fun uploadRecordFile(
        isExample: Boolean,
        recordingId: Int?,
        fileName: String,
        aliasName: String,
        mac: String,
        localPath: String?,
        fileType: Int,
        recordingLanguage: String,
        transcriptionLanguage: String,
        summaryType: Int,
        callback: ((PrecisionTransferEvent) -> Unit)? = null,
        tokenInvalidCallback: (() -> Unit)? = null
    ) {
        // Launched in a new IO coroutine scope, so the method returns at once and the work is tied
        // to no lifecycle. Results arrive later through the callback, tokenInvalidCallback or the
        // published events.
        CoroutineScope(Dispatchers.IO).launch {
            // This event is used only by upload. Its BaseResponse already holds a
            // PrecisionTransferData, so the upload can write recordingId into it without null
            // checks, and its recordId starts at -3 until the upload response replaces it.
            val ft = PrecisionTransferEvent(
                false,
                1,
                BaseResponse<PrecisionTransferData>().apply {
                    data = PrecisionTransferData()
                },
                fileName,
                mac,
                "",
                -3
            )
            // A positive recordingId skips the upload and commits directly on this IO thread;
            // null, 0 or a negative id means the file is uploaded first. tokenInvalidCallback is
            // not used on the direct-commit path.
            if (recordingId != null && recordingId > 0) {
                commit(recordingId, fileName, recordingLanguage, summaryType, mac, callback)
            } else {
                // With no local path, the user sees a toast and the coroutine ends without
                // invoking callback or tokenInvalidCallback, so the caller gets no event for this
                // request.
                if (localPath.isNullOrEmpty()) {
                    //如果本地文件路径为空，则提示用户等待，提示：录音正在下载中
                    ToastUtil.showToastShort(MyApp.inst.resources.getString(R.string.audio_downloading))
                    return@launch
                }
                // upload builds the body and headers and enqueues the call on this coroutine's
                // thread; the transfer itself and its callbacks run on OkHttp's threads.
                upload(
                    isExample,
                    localPath,
                    fileName,
                    aliasName,
                    mac,
                    fileType,
                    recordingLanguage,
                    summaryType,
                    callback,
                    tokenInvalidCallback,
                    ft = ft,
                )
            }
        }
    }
}
