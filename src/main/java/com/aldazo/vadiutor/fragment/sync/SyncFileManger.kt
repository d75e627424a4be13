/*
 * Runs two queues of recordings, uploads of local files to the server and downloads of remote
 * files into offline folders per identify, each one task at a time. Entries are keyed by fileName
 * followed by identify, and a LinkedHashMap hands out the oldest first. An add method queues tasks
 * and, if no run is active, claims the processing flag under the queue lock and calls handleUpload
 * or handleDownload. That normally enqueues an OkHttp call whose callback reports a final state
 * through notifyUploadLiveData or notifyDownloadLiveData, which removes the task and calls the
 * handler again until the chain stops.
 */
package com.aldazo.vadiutor.fragment.sync

import android.net.Uri
import android.os.Build
import android.util.Log
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2
import com.aldazo.vadiutor.database.record.RecordDBMessage
import com.aldazo.vadiutor.utils.FileTypeConvertUtils
import com.aldazo.vadiutor.utils.GsonUtils
import com.aldazo.vadiutor.utils.LaunchUtils.changeSyncDownloadAudio
import com.aldazo.vadiutor.utils.NetworkUtil
import com.aldazo.vadiutor.utils.SPUtils
import com.aldazo.vadiutor.utils.Utils
import com.aldazo.vadiutor.utils.VoiceMetricsUtils
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import unnamed.ApiConfig
import unnamed.AppLog
import unnamed.HexUtil
import unnamed.EventBus as FileEventBus
import unnamed.LiveDataHolder
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

object SyncFileManger {

    const val TASK_TYPE_UPLOAD = 0
    const val TASK_TYPE_DOWNLOAD = 1

    /**
     * DEFAULT, PREPARE and WORKING are treated as in-progress by both notify methods. Every other
     * value is final: it makes the task leave its queue and the next one start.
     */
    const val TASK_STATE_DEFAULT = 0
    const val TASK_STATE_PREPARE = 1
    const val TASK_STATE_WORKING = 2
    const val TASK_STATE_SUCCESS = 3
    const val TASK_STATE_FAILED = 4
    const val TASK_STATE_TOKEN_401 = 5
    const val TASK_STATE_HTTP_ERR = 6
    const val TASK_STATE_PARSE_ERR = 7
    const val TASK_STATE_TRANSFER_ERR = 8
    const val TASK_STATE_SERVER_ERR = 9

    const val TAG = "SyncFileManger"

    /**
     * Keyed by fileName + identify; for example, file "abc" from identify "xyz" gives key
     * "abcxyz". Every access is synchronized on the map itself, and that lock also guards the
     * check-and-set of isUploadProcessing.
     */
    private val uploadQueue = LinkedHashMap<String, TransferTask>()
    /**
     * Same keying and locking as uploadQueue; its lock guards the check-and-set of
     * isDownloadProcessing.
     */
    private val downloadQueue = LinkedHashMap<String, TransferTask>()

    @JvmField
    val uploadProgress = LiveDataHolder<Float>()
    @JvmField
    val downloadProgress = LiveDataHolder<Float>()

    @JvmField
    val uploadLiveData = LiveDataHolder<UploadTask>()
    @JvmField
    val downloadLiveData = LiveDataHolder<DownloadTask>()

    /**
     * True while an upload chain is running. The add methods set it only inside
     * synchronized(uploadQueue). It is cleared when handleUpload stops or by release.
     */
    @Volatile
    var isUploadProcessing = false
    @Volatile
    var isDownloadProcessing = false
        set(value) {
            Log.e("isDownloadProcessing", "$field ---- $value")
            field = value
        }

    /**
     * Invoked by UploadCallback with the server recording id after the database has been updated
     * for a successful upload.
     */
    var uploadingCallback: ((Long) -> Unit)? = null

    /**
     * Result of the last network check made by handleUpload or handleDownload; reset by release.
     */
    private var networkUnavailable = false

    /**
     * Queue entry shared by both directions. For uploads, path is the local file sent; for
     * downloads, it is the URL that download requests.
     */
    open class TransferTask(
        val fileName: String,
        val identify: String,           // mac
        val sourceType: Int,
        val taskType: Int,              // upload or download
        var path: String?,
        var aliasName: String? = null,
        var state: Int = TASK_STATE_DEFAULT,
    )

    /**
     * Copies a queued task's fields into a new object, so state changes made on the copy leave the
     * queued TransferTask untouched.
     */
    class DownloadTask(task: TransferTask) : TransferTask(task.fileName, task.identify, task.sourceType, task.taskType, task.path, task.aliasName, task.state) {
        var localPath: String? = null
    }

    /**
     * The result fields are filled by UploadCallback from the server reply after a successful
     * upload.
     */
    class UploadTask(task: TransferTask) : TransferTask(task.fileName, task.identify, task.sourceType, task.taskType, task.path, task.aliasName, task.state) {
        var resultRecordingId: Int? = null
        var resultRecordPath: String? = null
        var resultFileName: String? = null
        var resultMac: String? = null
    }

    /**
     * Removal runs later on a background coroutine. Once the key is gone, notifyUploadLiveData no
     * longer posts that task's final state.
     */
    fun removeUploadTalk(recordFileName: String, identify: String) {
        CoroutineScope(Dispatchers.Default).launch {
            synchronized(uploadQueue) { uploadQueue.remove(recordFileName + identify) }
        }
    }

    @JvmField
    @Volatile
    var uploadingTask: TransferTask? = null
    @Volatile
    private var uploadInterrupted = false

    /**
     * The object lock covers only launching the coroutine; the work itself runs on
     * Dispatchers.Default. If a run is already active, the whole batch is skipped. Deleted
     * messages are removed from the caller's list in place. Only messages whose file exists and
     * whose key is not yet queued are added.
     */
    @Synchronized
    fun addUploadTask(messages: ArrayList<RecordDBMessage>) {
        if (messages.isEmpty()) return
        CoroutineScope(Dispatchers.Default).launch {
            // Unlocked fast path; the locked check below repeats it, so that only one of two
            // racing callers starts handleUpload.
            if (isUploadProcessing) return@launch
            messages.removeIf { it.isDeleted }
            for (msg in messages) {
                msg.apply {
                    if (!recordFilePath.isNullOrEmpty() && File(recordFilePath ?: "").exists()) {
                        synchronized(uploadQueue) {
                            if (!uploadQueue.containsKey("$recordFileName$deviceMac")) {
                                uploadQueue["$recordFileName$deviceMac"] = TransferTask(
                                    recordFileName,
                                    deviceMac,
                                    recordType,
                                    TASK_TYPE_UPLOAD,
                                    recordFilePath,
                                    recordAliasName
                                )
                            }
                        }
                    }
                }
            }
            synchronized(uploadQueue) {
                if (isUploadProcessing) return@launch
                isUploadProcessing = true
            }
            handleUpload()
        }
    }

    @Synchronized
    fun addUploadTask(recordFileName: String, identify: String, type: Int?, path: String?, aliasName: String?) {
        // A null type or path returns at once. An empty path or an active run ends the coroutine
        // without queuing. A missing file or an already queued key just skips the add.
        if (type == null || path == null) return
        CoroutineScope(Dispatchers.Default).launch {
            if (path.isEmpty()) return@launch
            if (isUploadProcessing) return@launch
            synchronized(uploadQueue) {
                if (File(path).exists() && !uploadQueue.containsKey("$recordFileName$identify")) {
                    uploadQueue["$recordFileName$identify"] = TransferTask(recordFileName, identify, type, TASK_TYPE_UPLOAD, path, aliasName)
                }
            }
            // Re-checked under the lock so that two concurrent callers cannot both start a chain.
            synchronized(uploadQueue) {
                if (isUploadProcessing) return@launch
                isUploadProcessing = true
            }
            handleUpload()
        }
    }

    /**
     * Builds a multipart POST for one queued upload and enqueues it. The outcome arrives in
     * UploadCallback, whose final state report removes the task and advances the queue.
     */
    private fun upload(task: TransferTask) {
        val okHttpClient = OkHttpClient.Builder().connectTimeout(30000, TimeUnit.MILLISECONDS)
            .readTimeout(600000, TimeUnit.MILLISECONDS) // 读取数据超时 10min
            .writeTimeout(600000, TimeUnit.MILLISECONDS) // 写入数据超时
            .build()
        val file = File(task.path!!)
        val recordFileBody =
            RequestBody.create("application/octet-stream".toMediaTypeOrNull(), file)
        // Display name: the alias up to its first dot, so "meeting.v2.mp3" gives "meeting". With
        // no alias, it is the fileName passed through HexUtil.hex2ByteArray and utf8Name.
        var fn = task.aliasName?.let {
            if (task.aliasName!!.contains(".")) {
                task.aliasName!!.split(".")[0]
            } else {
                task.aliasName!!
            }
        } ?: run {
            val nn = HexUtil.hex2ByteArray(task.fileName)
            HexUtil.utf8Name(nn)
        }
        val nn = HexUtil.hex2ByteArray(task.fileName)
        val fff = HexUtil.fileNameFormatWithApi(nn)

        val reqUrl = ApiConfig.BASE_API + "v4/app/file/upload"
        // Takes the segment after the last dot of the local file name, e.g. "rec.mp3" gives
        // ".mp3". With no dot it falls back to ".mp3".
        val extension = if (file.name.contains(".")) "." + file.name.substringAfterLast('.') else ".mp3"
        val uploadStartTime = System.currentTimeMillis()
        val estimatedFileSize = file.length()
        // reqParamObj mirrors the form fields below but is used only for the metrics JSON. It also
        // carries enableBreakpoint, which the multipart body does not send.
        val reqParamObj = JSONObject()
        reqParamObj.put("file", task.fileName + extension)
        reqParamObj.put("fileName", fn + extension)
        reqParamObj.put("mac", task.identify)
        reqParamObj.put("sourceType", FileTypeConvertUtils.fileType2ServerType(task.sourceType))
        reqParamObj.put("startTime", fff)
        val nn2 = HexUtil.hex2ByteArray(task.fileName)
        reqParamObj.put("fileIdentify", HexUtil.utf8Name(nn2))
        reqParamObj.put("enableBreakpoint", false)
        val uploadReq = buildUploadMetricsReq(task, estimatedFileSize, reqUrl, reqParamObj)

        // The file part is named fileName plus extension, while the fileName field carries the
        // display name; for example, alias "meeting" with ".mp3" gives "meeting.mp3".
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", task.fileName + extension, recordFileBody)
            .addFormDataPart("fileName", fn + extension)
            .addFormDataPart("mac", task.identify)
            .addFormDataPart(
                "sourceType",
                FileTypeConvertUtils.fileType2ServerType(task.sourceType)
            )
            .addFormDataPart("startTime", fff)
            .addFormDataPart(
                "fileIdentify",
                HexUtil.utf8Name(HexUtil.hex2ByteArray(task.fileName))
            )
            .build()

        val builder = Request.Builder()
        builder.url(reqUrl)
        builder.post(requestBody)
        // Must come after url(), because buildHttpHeader calls build() on this builder to read the
        // headers back, and build() throws without a URL.
        builder.headers(buildHttpHeader(task, builder, reqUrl))
        // State is set and uploadingTask is published before enqueue, so observers see WORKING for
        // the task that is now in flight.
        try {
            task.state = TASK_STATE_WORKING
            uploadingTask = task
            notifyUploadLiveData(UploadTask(task), TASK_STATE_WORKING)
            okHttpClient.newCall(builder.build()).enqueue(UploadCallback(uploadReq, uploadStartTime, task, fn, extension))
        } catch (ex: IOException) {
            // Only an exception raised while enqueuing lands here; failures of the request itself
            // arrive in UploadCallback.onFailure.
            uploadingTask = null
            Log.e("testtest", "上传异常 e: ${ex.message}")
            reportUploadException(0, ex, uploadReq, "", uploadStartTime)
            ex.printStackTrace()
            notifyUploadLiveData(UploadTask(task), TASK_STATE_FAILED)
        }
    }

    /**
     * Returns the JSON string that every reportUpload* call embeds in its metrics message. status
     * is the task state when this is built, which is still PREPARE as set by handleUpload, and
     * progress and uploadedSize are always 0.
     */
    private fun buildUploadMetricsReq(task: TransferTask, fileSize: Long, reqUrl: String, reqParamObj: JSONObject): String {
        val obj = JSONObject()
        obj.put("taskId", task.fileName + task.identify)
        obj.put("status", task.state)
        obj.put("progress", 0)
        obj.put("uploadedSize", 0)
        obj.put("totalSize", fileSize)
        val paramsObj = JSONObject()
        paramsObj.put("filePath", task.path ?: "")
        paramsObj.put("fileName", task.fileName)
        paramsObj.put("fileSize", fileSize)
        paramsObj.put("url", reqUrl)
        paramsObj.put("params", reqParamObj)
        paramsObj.put("enableBreakpoint", reqParamObj.optBoolean("enableBreakpoint", false))
        obj.put("params", paramsObj)
        return obj.toString()
    }

    /**
     * Adds device, app, user and location headers directly to builder, then returns them by
     * building a throwaway Request; upload sets the same set again with headers(). isInChina is
     * fixed at "0" and project is empty.
     */
    private fun buildHttpHeader(task: TransferTask, builder: Request.Builder, reqUrl: String): Headers {
        val phoneBrand = Build.BRAND
        builder.addHeader("phoneBrand", phoneBrand)
        val phoneModel = Build.MODEL
        builder.addHeader("phoneModel", phoneModel)
        val appVersion = Utils.getVersion(MyApp.inst)
        builder.addHeader("appVersion", appVersion)
        val osVersion = Build.VERSION.RELEASE
        builder.addHeader("osVersion", osVersion)
        val osType = "android"
        builder.addHeader("osType", osType)
        val project = ""
        builder.addHeader("project", project)
        val mac = task.identify
        builder.addHeader("mac", mac)
        val deviceName = RecordPenManager.deviceInfoBean?.deviceName ?: ""
        builder.addHeader("deviceName", deviceName)
        val uid = SPUtils.getInstance().getString("KEY_UID")
        builder.addHeader("uid", uid)
        val token = SPUtils.getInstance().getString("KEY_TOKEN")
        builder.addHeader("token", token)
        val userId = SPUtils.getInstance().userInfo?.userId ?: ""
        builder.addHeader("userId", userId)
        val lat = SPUtils.getInstance().getString("SP_KEY_LOCATION_LATITUDE")
        val lon = SPUtils.getInstance().getString("SP_KEY_LOCATION_LONGITUDE")
        builder.addHeader("latitude", lat)
        builder.addHeader("longitude", lon)
        builder.addHeader("isInChina", "0")

        val request = builder.build()
        val headers = request.headers
        return headers
    }

    /**
     * Reports an upload that failed with a throwable. VoiceMetricsUtils derives the metrics code,
     * type and message from the throwable, and the duration is measured from metricsStartTime.
     */
    fun reportUploadException(overTime: Int, throwable: Throwable, uploadReq: String, resumeResponse: String, metricsStartTime: Long) {
        val reqMsg = VoiceMetricsUtils.createReportMsg(
            uploadReq, VoiceMetricsUtils.getExceptionType(throwable),
            VoiceMetricsUtils.getExceptionMessage(throwable), resumeResponse
        )
        VoiceMetricsUtils.reportUpload(VoiceMetricsUtils.getMetricsCode(throwable), overTime, reqMsg, metricsDuration(metricsStartTime))
    }

    /**
     * Used when HTTP succeeded but the reply was rejected or unreadable; it always reports with
     * code 10004.
     */
    fun reportUploadBusiness(
        overTime: Int,
        errorType: String,
        errorMessage: String,
        uploadReq: String,
        resumeResponse: String,
        metricsStartTime: Long,
    ) {
        val reqMsg = VoiceMetricsUtils.createReportMsg(
            uploadReq,
            errorType,
            errorMessage,
            resumeResponse
        )
        VoiceMetricsUtils.reportUpload(
            10004,
            overTime,
            reqMsg,
            metricsDuration(metricsStartTime)
        )
    }

    /**
     * Used for non-2xx upload replies; it always reports with code 10001 and puts the HTTP code
     * and message in the text.
     */
    fun reportUploadHttpFail(
        overTime: Int,
        responseCode: Int,
        resMsg: String?,
        uploadReq: String,
        resumeResponse: String,
        metricsStartTime: Long,
    ) {
        val reqMsg = VoiceMetricsUtils.createReportMsg(
            uploadReq,
            "HTTP error",
            "HTTP code: $responseCode, message: ${resMsg ?: ""}",
            resumeResponse
        )
        VoiceMetricsUtils.reportUpload(
            10001,
            overTime,
            reqMsg,
            metricsDuration(metricsStartTime)
        )
    }

    /**
     * Elapsed milliseconds since metricsStartTime; for example, a start of 1000 and a current time
     * of 4500 give 3500.
     */
    fun metricsDuration(metricsStartTime: Long): Long {
        return System.currentTimeMillis() - metricsStartTime
    }

    /**
     * In-progress states only update the task and post it on the main thread. Any other state is
     * final. It is posted only while the task's key is still queued, so a task dropped by
     * removeUploadTalk or release stays silent. Then the key is removed and, unless next is false,
     * handleUpload takes the next task.
     */
    fun notifyUploadLiveData(task: UploadTask, state: Int, next: Boolean = true) {
        when (state) {
            TASK_STATE_DEFAULT, TASK_STATE_PREPARE, TASK_STATE_WORKING -> {
                CoroutineScope(Dispatchers.Main).launch {
                    task.state = state
                    uploadLiveData.postValue(task)
                }
            }
            else -> {
                CoroutineScope(Dispatchers.Default).launch {
                    if (synchronized(uploadQueue) { uploadQueue.containsKey("${task.fileName}${task.identify}") }) {
                        CoroutineScope(Dispatchers.Main).launch {
                            task.state = state
                            uploadLiveData.postValue(task)
                        }
                    }
                    try {
                        synchronized(uploadQueue) { uploadQueue.remove("${task.fileName}${task.identify}") }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    if (next) handleUpload()
                }
            }
        }
    }

    /**
     * Unlike addDownloadTask, this queues tasks first and then starts the chain only if idle, so a
     * resume during an active run still adds its tasks. Messages without recordPath are skipped. A
     * repeated key replaces the queued task but keeps its place, because LinkedHashMap preserves
     * the first insertion order.
     */
    fun addDownloadTaskWhenResumed(list: List<RecordDBMessage>?) {
        if (list.isNullOrEmpty()) return
        CoroutineScope(Dispatchers.Default).launch {
            for (msg in list) {
                msg?.let {
                    if (!it.recordPath.isNullOrEmpty()) {
                        synchronized(downloadQueue) { downloadQueue["${it.recordFileName}${it.deviceMac}"] = TransferTask(it.recordFileName, it.deviceMac, it.recordType, TASK_TYPE_DOWNLOAD, it.recordPath, it.recordAliasName, TASK_STATE_DEFAULT) }
                    }
                }
            }
            synchronized(downloadQueue) {
                if (isDownloadProcessing) return@launch
                isDownloadProcessing = true
            }
            handleDownload()
        }
    }

    /**
     * Claims the processing flag before queuing anything, so a batch arriving while a download run
     * is active returns without being queued. Messages without recordPath are skipped, and a
     * repeated key replaces its entry in place.
     */
    @Synchronized
    fun addDownloadTask(messages: ArrayList<RecordDBMessage>) {
        if (messages.isEmpty()) return
        CoroutineScope(Dispatchers.Default).launch {
            synchronized(downloadQueue) {
                if (isDownloadProcessing) return@launch
                isDownloadProcessing = true
            }
            for (msg in messages) {
                msg?.let {
                    if (!it.recordPath.isNullOrEmpty()) {
                        synchronized(downloadQueue) { downloadQueue["${it.recordFileName}${it.deviceMac}"] = TransferTask(it.recordFileName, it.deviceMac, it.recordType, TASK_TYPE_DOWNLOAD, it.recordPath, it.recordAliasName, TASK_STATE_DEFAULT) }
                    }
                }
            }
            handleDownload()
        }
    }

    /**
     * True only when settingSyncStatus is 1 and either settingWifiSyncStatus is 0, or it is 1 with
     * Wi-Fi both enabled and connected. For example, 1 and 1 with Wi-Fi off gives false. Any other
     * Wi-Fi setting value, or no user info, also gives false.
     */
    fun checkUserSyncState(): Boolean {
        val curUserInfo = SPUtils.getInstance().userInfo
        if (curUserInfo == null) {
            return false
        } else {
            if (curUserInfo.settingSyncStatus == 1) {
                val res = if (curUserInfo.settingWifiSyncStatus == 0) {
                    true
                } else {
                    curUserInfo.settingWifiSyncStatus == 1 && NetworkUtils.getWifiEnabled() && NetworkUtils.isWifiConnected()
                }
                AppLog.d("sync", "checkNetworkState ---> res: $res" +
                    "  settingWifiSyncStatus: ${curUserInfo.settingWifiSyncStatus}")
                return res
            }
        }
        return false
    }

    /**
     * One step of the download chain. It stops and clears the flag if the network is unusable or
     * the queue is empty; otherwise it takes the oldest task. The task is not removed here: it
     * stays queued until a final state is reported or a local copy is registered.
     */
    fun handleDownload() {
        networkUnavailable = !NetworkUtil.isNetSystemUsable(MyApp.inst)
        if (networkUnavailable) {
            isDownloadProcessing = false
            return
        }
        val nextTask = synchronized(downloadQueue) {
            if (downloadQueue.isEmpty()) {
                isDownloadProcessing = false
                return
            }
            downloadQueue.entries.iterator().next()
        } ?: return
        // This is the same folder that download saves into, so files from earlier downloads are
        // found here.
        val offlineAudioListFile = File(
            RecordDeviceFileHelper2.defaultPath +
                RecordDeviceFileHelper2.OFFLINE +
                RecordDeviceFileHelper2.SEPARATOR +
                "${nextTask.value.identify}"
                    + RecordDeviceFileHelper2.SEPARATOR
        )
        if (!offlineAudioListFile.exists()) offlineAudioListFile.mkdirs()
        // an already downloaded copy of the file is registered instead of downloading it again
        if (offlineAudioListFile.isDirectory) {
            offlineAudioListFile.listFiles()?.let { list ->
                for (i in list.indices) {
                    val file = list[i]
                    // Names containing "temp", in any letter case, are never matched.
                    if (file.name.contains("temp", ignoreCase = true)) continue
                    // Matching is by substring, so any file whose name contains fileName counts,
                    // whatever its extension, provided it is non-empty.
                    if (file.name.contains(nextTask.value.fileName) && list[i].exists() && list[i].length() > 0) {
                        MyApp.inst.recordDao.changeSyncDownloadAudio(nextTask.value.fileName, "${nextTask.value.identify}", file.path) {
                            FileEventBus.sendFileValue(
                                FileEventBus.FileEvent(
                                    5,
                                    it.recordFileName,
                                    it.recordAliasName,
                                    it.recordType,
                                    0,
                                    file.length().toInt(),
                                    it.deviceMac,
                                    file.path
                                )
                            )
                            // The chain continues from the database callback; the return below
                            // stops this call from also starting a network download.
                            synchronized(downloadQueue) { downloadQueue.remove("${nextTask.value.fileName}${nextTask.value.identify}") }
                            handleDownload()
                        }
                        return
                    }
                }
            }
        }
        // Reached only when no local copy matched.
        nextTask.value.state = TASK_STATE_PREPARE
        download(nextTask.value)
    }

    /**
     * Empties both queues and resets the flags, so the next add starts a new chain; calls already
     * enqueued are not touched here.
     */
    fun release() {
        synchronized(downloadQueue) { downloadQueue.clear() }
        synchronized(uploadQueue) { uploadQueue.clear() }
        isUploadProcessing = false
        isDownloadProcessing = false
        networkUnavailable = false
    }

    fun clearAllLiveData() {
        uploadProgress.clear()
        downloadProgress.clear()
        uploadLiveData.clear()
        downloadLiveData.clear()
    }

    fun changeUploadSyncInterrupt(interrupt: Boolean) {
        uploadInterrupted = interrupt
    }

    /**
     * Saves into the same offline folder per identify that handleDownload scans. When fileName has
     * no dot, the extension from the URL path is appended; for example, "abc" with ".../f.m4a?x=1"
     * gives "abc.m4a".
     */
    private fun download(task: TransferTask) {
        Log.e("testtest", "SyncFileManager  download  task[${task::class.java.simpleName}] --->\n"
                + GsonUtils.toJson(task))
        if (task.path.isNullOrEmpty()) {
            notifyDownloadLiveData(task as DownloadTask, TASK_STATE_HTTP_ERR)
            return
        }
        val okHttpClient = OkHttpClient.Builder().connectTimeout(30000, TimeUnit.MILLISECONDS)
            .readTimeout(600000, TimeUnit.MILLISECONDS)
            .writeTimeout(600000, TimeUnit.MILLISECONDS)
            .build()
        val requestBuilder = Request.Builder().url(task.path!!)
        val request = requestBuilder.build()
        
        task.state = TASK_STATE_PREPARE
        // downloadTask is the copy handed to DownloadCallback and later given localPath; the
        // WORKING notice below posts a separate copy.
        val downloadTask = DownloadTask(task)

        var fileName = if (task.fileName.contains(".")) {
            task.fileName
        } else {
            task.fileName + getFileExtensionAdvanced(task.path!!)
        }
        val savePath = RecordDeviceFileHelper2.defaultPath + RecordDeviceFileHelper2.OFFLINE + RecordDeviceFileHelper2.SEPARATOR + task.identify + RecordDeviceFileHelper2.SEPARATOR
        File(savePath).apply {
            if (!this.exists()) this.mkdirs()
        }
        val file = File(savePath, fileName)

        task.state = TASK_STATE_WORKING
        notifyDownloadLiveData(DownloadTask(task), TASK_STATE_WORKING)

        okHttpClient.newCall(request).enqueue(DownloadCallback(downloadTask, task, file))
    }

    /**
     * Every state is posted on the main thread. A final state also removes the task's key and,
     * while the chain is marked active, calls handleDownload for the next task; after release the
     * flag is false, so the chain ends there.
     */
    fun notifyDownloadLiveData(task: DownloadTask, state: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            task.state = state
            downloadLiveData.postValue(task)
        }
        when (state) {
            TASK_STATE_DEFAULT, TASK_STATE_PREPARE, TASK_STATE_WORKING -> {
                // ignore it
            }
            else -> {
                // download finished
                CoroutineScope(Dispatchers.Default).launch {
                    synchronized(downloadQueue) { downloadQueue.remove("${task.fileName + task.identify}") }
                    if (isDownloadProcessing) {
                        handleDownload()
                    }
                }
            }
        }
    }

    /**
     * One step of the upload chain. An unusable network, the interrupt flag or an empty queue
     * clears isUploadProcessing and stops the chain. Otherwise the oldest task is uploaded and
     * left queued until notifyUploadLiveData removes it.
     */
    fun handleUpload() {
        networkUnavailable = !NetworkUtil.isNetSystemUsable(MyApp.inst)
        if (networkUnavailable) {
            isUploadProcessing = false
            return
        }
        if (uploadInterrupted) {
            isUploadProcessing = false
            return
        }
        val nextTask = synchronized(uploadQueue) {
            if (uploadQueue.isEmpty()) {
                isUploadProcessing = false
                return
            }
            uploadQueue.entries.iterator().next()
        } ?: return

        nextTask.value.state = TASK_STATE_PREPARE
        upload(nextTask.value)
    }

    fun getFileExtensionAdvanced(url: String): String {
        return try {
            val path = Uri.parse(url).path ?: return ""
            val fileName = path.substringAfterLast('/').substringBefore('?').substringBefore('#')
            val extension = fileName.substringAfterLast('.', "")
            if (extension.isNotEmpty()) ".$extension" else ""
        } catch (e: Exception) {
            ""
        }
    }
}
