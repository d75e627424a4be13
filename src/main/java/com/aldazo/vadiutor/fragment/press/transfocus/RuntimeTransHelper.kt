/*
 * Acts as one shared front end for a bound HidService. It asks for the runtime permissions the
 * service needs, starts the service, and then passes float-window, recording and standby calls on
 * to it; while no service is bound these calls do nothing or return false. Startup runs
 * initService → packDialogCheckPermission (only when a permission is missing) → checkPermission →
 * startService, whose callback stores the service and then runs the caller's init step. The
 * mHidService field links all of this, and its setter syncs the float window as soon as a service
 * arrives. It also opens the translation websocket and posts text-translation and text-to-speech
 * requests over OkHttp, wrapped in RxJava observables and signed with a timestamped MD5 header.
 */
package com.aldazo.vadiutor.fragment.press.transfocus

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ServiceConnection
import android.os.Build
import android.provider.Settings
import com.aldazo.vadiutor.MyApp
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager
import com.aldazo.vadiutor.bluetooth.recordpen.tools.RecordDeviceFileHelper2
import com.aldazo.vadiutor.fragment.press.transfocus.bean.ContentRequest
import com.aldazo.vadiutor.utils.MD5Util
import com.aldazo.vadiutor.utils.SPUtils
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.velratia.translatemodule.AsrActionMode
import com.velratia.translatemodule.TranslateWebSocketManager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import unnamed.ApiConfig
import unnamed.ApiProvider
import unnamed.CommonDialog

object RuntimeTransHelper {

    /**
     * Assigning a non-null service right away pushes two facts into its float window: whether the
     * pen is connected and whether the window is showing. getFloatWindow reads the field that was
     * just set, so the assignment to field must come first. Assigning null, as release does, skips
     * the sync.
     */
    private var mHidService: HidService? = null
        set(value) {
            field = value
            if (value != null) {
                val isConnected = RecordPenManager.inst.isConnected
                val isShowing = getFloatWindow()?.isShowing == true
                initFloatWindowSetting(isConnected, isShowing)
            }
        }

    /**
     * Reaches the service's callback only if a service is bound at the moment of assignment. The
     * mHidService setter does not pass on an existing listener, so a service bound later gets it
     * only if this property is assigned again.
     */
    var btnClickListener: ((Int) -> Unit)? = null
        set(value) {
            field = value
            if (value != null) {
                mHidService?.callback = value
            }
        }
    /**
     * Invoked from the second lambda that startService hands to HidService.startService.
     */
    var dismissClick: (() -> Unit)? = null

    /**
     * Target file for the text-to-speech download. translateTextToAudio sets it before the request
     * starts, and the four-argument doOkHttpPostRx reads it on the IO thread.
     */
    private var mTransAudioFile: File? = null
    /**
     * Serializes writes to the shared audio file, so overlapping downloads copy into it one at a
     * time rather than interleaving bytes.
     */
    private val audioFileLock = Any()

    /**
     * Starts only when no service is stored. The first lambda stores the bound service, which
     * fires the setter's float-window sync, before serviceInit runs, so serviceInit can already
     * rely on getService.
     */
    private fun startService(context: Context, connection: ServiceConnection, serviceInit: () -> Unit) {
        if (mHidService == null) {
            synchronized(this) {
                HidService.startService(context, connection, { service ->
                    mHidService = service
                    serviceInit()
                }, {
                    dismissClick?.invoke()
                })
            }
        }
    }

    fun getService(): HidService? {
        return mHidService
    }

    fun getFloatWindow(): FloatingWindow? = mHidService?.getFloatingWindow()

    val floatWindow: FloatingWindow?
        @JvmName("floatWindow") get() = getFloatWindow()

    /**
     * With an empty list, allGrantedCallback runs at once and no request is made. A partial grant
     * reaches onGranted with allGranted false, so neither callback runs from there; denied entries
     * go to deniedCallback.
     */
    fun checkPermission(
        context: Context,
        permissions: List<String>,
        allGrantedCallback: (() -> Unit)? = null,
        deniedCallback: ((MutableList<String>) -> Unit)? = null
    ) {
        if (permissions.isEmpty()) {
            allGrantedCallback?.invoke()
            return
        }
        XXPermissions.with(context)
            .permission(permissions)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if (allGranted) {
                        allGrantedCallback?.invoke()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    deniedCallback?.invoke(permissions)
                }
            })
    }

    fun copyContent(content: String) {
        mHidService?.copyContent("HidServiceCopy", content)
    }

    fun hideFloatWindow() {
        mHidService?.dismissFloatWindow()
    }

    /**
     * When called from the mHidService setter, refresh carries whether the window is currently
     * showing.
     */
    fun initFloatWindowSetting(isConnected: Boolean, refresh: Boolean) {
        mHidService?.getFloatingWindow()?.initSetting(isConnected, refresh)
    }

    /**
     * Only POST_NOTIFICATIONS is checked, and only on API 33 and above. On older versions the list
     * stays empty and the service starts immediately.
     */
    fun initService(context: Activity, connection: ServiceConnection, serviceInit: () -> Unit) {
        val permissions = mutableListOf<String>()

        // 检查通知权限 (Android 13+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!XXPermissions.isGranted(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                permissions.add(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        if (permissions.isEmpty()) {
            startService(context, connection, serviceInit)
        } else {
            packDialogCheckPermission(context, connection, permissions, serviceInit)
        }
    }

    /**
     * Installs an empty realtime-audio callback, then starts or stops pen recording through
     * RecordPenManager directly, without going through the service.
     */
    fun initTest(enable: Boolean) {
        RecordPenManager.setOnRealtimeAudioCallback { }
        if (enable) {
            RecordPenManager.startRecord()
        } else {
            RecordPenManager.stopRecord()
        }
    }

    fun isInStandbyMode(): Boolean {
        return mHidService?.isInStandbyMode() ?: false
    }

    fun mp3ToPcm(mp3Data: ByteArray): ByteArray {
        return mp3Data
    }

    /**
     * Works through a denied list one entry at a time. If any entry is permanently denied, one
     * dialog sends the user to the settings page and nothing else happens. Otherwise the first
     * entry is removed and explained in a dialog; on confirm it re-requests just that permission,
     * then recurses with the rest or starts the service when none remain. Example: denied
     * [POST_NOTIFICATIONS, RECORD_AUDIO] → notification dialog → granted → recurse with
     * [RECORD_AUDIO] → granted → startService.
     */
    fun packDialogCheckPermission(
        context: Activity,
        connection: ServiceConnection,
        list: List<String>,
        serviceInit: () -> Unit
    ) {
        checkPermission(
            context,
            list,
            { startService(context, connection, serviceInit) },
            { deniedList ->
                if (XXPermissions.isDoNotAskAgainPermissions(context, deniedList)) {
                    CommonDialog.getInstance(
                        context,
                        null,
                        null,
                        context.getString(R.string.permission_never_ask_tip),
                        true
                    ).apply {
                        confirmCallback = {
                            XXPermissions.startPermissionActivity(
                                context,
                                deniedList
                            )
                        }
                        show()
                    }
                    // Leaves only this lambda, so the per-permission dialogs below are not built.
                    return@checkPermission
                }

                // removeAt changes the list the callback received. The confirm lambdas capture the
                // shortened list and use it for the recursive call.
                val first = deniedList.removeAt(0)
                val permissionDialog: CommonDialog? = when (first) {
                    Permission.POST_NOTIFICATIONS -> {
                        CommonDialog.getInstance(
                            context,
                            null,
                            null,
                            context.getString(R.string.permission_post_notification),
                            true
                        ).apply {
                            // The nested request passes no denied callback, so if the user refuses
                            // again here, the chain simply stops.
                            confirmCallback = {
                                checkPermission(
                                    context,
                                    arrayListOf(first),
                                    allGrantedCallback = {
                                        if (deniedList.isNotEmpty()) {
                                            packDialogCheckPermission(
                                                context,
                                                connection,
                                                deniedList,
                                                serviceInit
                                            )
                                        } else {
                                            startService(context, connection, serviceInit)
                                        }
                                    }
                                )
                            }
                        }
                    }

                    Permission.SYSTEM_ALERT_WINDOW -> {
                        CommonDialog.getInstance(
                            context,
                            null,
                            null,
                            context.getString(R.string.permission_alert_float_window),
                            true
                        ).apply {
                            confirmCallback = {
                                checkPermission(
                                    context,
                                    arrayListOf(first),
                                    allGrantedCallback = {
                                        if (deniedList.isNotEmpty()) {
                                            packDialogCheckPermission(
                                                context,
                                                connection,
                                                deniedList,
                                                serviceInit
                                            )
                                        } else {
                                            startService(context, connection, serviceInit)
                                        }
                                    }
                                )
                            }
                        }
                    }

                    Permission.RECORD_AUDIO -> {
                        CommonDialog.getInstance(
                            context,
                            null,
                            null,
                            context.getString(R.string.permission_record_audio),
                            true
                        ).apply {
                            confirmCallback = {
                                checkPermission(
                                    context,
                                    arrayListOf(first),
                                    allGrantedCallback = {
                                        if (deniedList.isNotEmpty()) {
                                            packDialogCheckPermission(
                                                context,
                                                connection,
                                                deniedList,
                                                serviceInit
                                            )
                                        } else {
                                            startService(context, connection, serviceInit)
                                        }
                                    }
                                )
                            }
                        }
                    }

                    else -> null
                }
                // A permission with no matching case yields null, so no dialog appears and the
                // chain ends there. show is skipped when the dialog already reports that it is
                // showing.
                if (permissionDialog?.isShowing == false) permissionDialog.show()
            }
        )
    }

    /**
     * Updates only a visible window; a hidden or absent one is left as it is.
     */
    fun refreshFloatWindowLanguage(t1: String, t2: String, t3: String, t4: String) {
        val floatWindow = getFloatWindow() ?: return
        if (!floatWindow.isShowing) return
        floatWindow.refreshLanguage(t1, t2, t3, t4)
    }

    /**
     * Stops recording before stopping the service, and uses the application instance when no
     * context is given. The field is cleared last, and the null assignment skips the setter's
     * sync. The websocket manager is released whether or not a service was bound.
     */
    fun release(context: Context?) {
        mHidService?.stopRecord()
        if (context == null) {
            HidService.stopService(MyApp.getInst())
        } else {
            HidService.stopService(context)
        }
        mHidService = null
        TranslateWebSocketManager.getInstance().release()
    }

    /**
     * Returns false without touching the service when overlay permission is missing, and also
     * false when no service is bound. It returns true only after showFloatWindow was called.
     */
    fun showFloatWindow(context: Context): Boolean {
        if (!Settings.canDrawOverlays(context)) return false
        mHidService?.let { service ->
            service.showFloatWindow()
            return true
        }
        return false
    }

    /**
     * true means only that the call reached a bound service, not that recording actually began.
     */
    fun startRecord(): Boolean {
        mHidService?.let { service ->
            service.startRecord()
            return true
        }
        return false
    }

    fun startSocket() {
        // One hour in milliseconds: 60 × 60 × 1000 = 3,600,000, passed as both VAD values.
        val vadTime = 60 * 60 * 1000L
        TranslateWebSocketManager.getInstance().setVadTime(vadTime, vadTime)
        TranslateWebSocketManager.getInstance()
            .startSocket(
                MyApp.getInst(),
                "wss://service.vendor.example/ws/v1/translation",
                ApiProvider.get(".a"),
                ApiProvider.get(".s"),
                "service.vendor.example",
                HeaderUtils.buildWebsocketHeader(AsrActionMode.DUAL_FREEDOM_TALK_TYPE.code)
            )
    }

    fun startStandbyMode() {
        mHidService?.startStandbyMode()
    }

    fun stopRecord() {
        mHidService?.stopRecord()
    }

    fun stopStandbyMode() {
        mHidService?.stopStandbyMode()
    }

    /**
     * Newlines become spaces before sending. The callback runs on the main thread with the raw
     * response body, or an empty string if the body entry is not a String. onError is empty, so on
     * failure the callback is never called. The try only catches exceptions from building headers
     * or subscribing; request errors arrive through onError.
     */
    fun translateText(content: String, language: String, sourceLanguage: String, callback: ((String) -> Unit)? = null) {
        try {
            val headerMap = buildHttpHeader()
            doOkHttpPostRx(ApiConfig.AI_GPT_BASE_API + "translate/text", headerMap, content.replace("\n", " "), language, sourceLanguage, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Map<String, Any?>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: Map<String, Any?>) {
                        callback?.invoke(t["body"] as? String ?: "")
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * First recreates an empty audio_output.mp3 in the transfer folder, so each download starts
     * from a fresh file, then posts to the TTS endpoint. The observer ignores every event, so the
     * file on disk is the only result.
     */
    fun translateTextToAudio(content: String, language: String) {
        try {
            mTransAudioFile =
                File(RecordDeviceFileHelper2.transAudioPath, "audio_output.mp3")
            if (mTransAudioFile?.exists() == true) {
                mTransAudioFile?.delete()
            }
            if (mTransAudioFile?.exists() == false) {
                mTransAudioFile?.createNewFile()
            }

            val headerMap = buildHttpHeader()
            doOkHttpPostRx(ApiConfig.AI_GPT_BASE_API + "audio/tts", headerMap, content, language)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Map<String, Any?>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: Map<String, Any?>) {}

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * execute() blocks whichever thread subscribes, which is the IO scheduler in translateText. A
     * null url or mLanguage throws inside create, and RxJava routes that to onError. On success it
     * emits one map holding the body text and the caller's position, then completes.
     */
    fun doOkHttpPostRx(url: String?, headers: Map<String, String>, mContents: String, mLanguage: String?, sourceLanguage: String?, position: Int): Observable<Map<String, Any?>> {
        return Observable.create { emitter ->
            val client = OkHttpClient()

            // 创建请求体
            val json = Gson().toJson(ContentRequest(mContents, mLanguage!!, sourceLanguage))
            val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json)
            // The Host header is added explicitly from the URL's host, on top of the caller's
            // headers.
            val host = URL(url).host

            // 构建请求
            val request = Request.Builder()
                .url(url!!)
                .headers(headers.toHeaders())
                .addHeader("Host", host)
                .post(requestBody)
                .build()

            try {
                // 执行请求
                val response = client.newCall(request).execute()
                // A non-2xx status closes the response and ends with an error carrying the status
                // code; the body is never read.
                if (!response.isSuccessful) {
                    response.close()
                    emitter.onError(Throwable("HTTP error ${response.code}"))
                    return@create
                }

                // string() reads the whole body into memory and closes it.
                val responseBody = response.body!!.string()

                val data = HashMap<String, Any?>()
                data["body"] = responseBody
                data["position"] = position
                emitter.onNext(data)
                emitter.onComplete()
            } catch (e: IOException) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Differs from the five-argument variant in several ways. Its client has connection retry off,
     * a 30 s connect timeout and 600,000 ms (10 min) read and write timeouts. It sends no source
     * language, and it streams the response into mTransAudioFile instead of reading text.
     * mTransAudioFile must be set beforehand, as translateTextToAudio does, or the !! throws.
     */
    fun doOkHttpPostRx(url: String, headers: Map<String, String>, mContents: String, language: String): Observable<Map<String, Any?>> {
        return Observable.create { emitter ->
            val client = OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(600000, TimeUnit.MILLISECONDS)
                .writeTimeout(600000, TimeUnit.MILLISECONDS)
                .build()

            // 创建请求体
            val json = Gson().toJson(ContentRequest(mContents, language))
            val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json)
            val host = URL(url).host

            // 构建请求
            val request = Request.Builder()
                .url(url)
                .headers(headers.toHeaders())
                .addHeader("Host", host)
                .post(requestBody)
                .build()

            try {
                val response = client.newCall(request).execute()
                if (!response.isSuccessful) {
                    response.close()
                    emitter.onError(Throwable("HTTP error ${response.code}"))
                    return@create
                }

                val inputStream = response.body!!.byteStream()
                // The lock is held for the whole copy, and use closes the response stream
                // afterwards, even if copying fails.
                synchronized(audioFileLock) { inputStream.use { saveToFile(it, mTransAudioFile!!) } }

                val data = HashMap<String, Any?>()
                // The emitted map carries the file object, not its bytes.
                data["file"] = mTransAudioFile!!
                emitter.onNext(data)
                emitter.onComplete()
            } catch (e: IOException) {
                emitter.onError(e)
            }
        }
    }

    /**
     * The signature is the MD5 of the app id, the second ApiProvider value and the Unix time in
     * seconds, concatenated, so it stays tied to the x-request-timestamp sent beside it. Example:
     * 12,345,678 ms gives the timestamp "12345".
     */
    private fun buildHttpHeader(): Map<String, String> {
        val headerMap = HashMap<String, String>()
        val currentTimeStamp = (System.currentTimeMillis() / 1000).toString()
        val appId = ApiProvider.get(".a")
        val sign = MD5Util.stringToMD5(appId + ApiProvider.get(".s") + currentTimeStamp)
        headerMap["x-request-appid"] = appId
        headerMap["x-request-timestamp"] = currentTimeStamp
        headerMap["x-request-sign"] = sign

        // Coordinates are read from stored preferences as strings, and isInChina is always sent as
        // "0".
        val latitude = SPUtils.getInstance().getString("SP_KEY_LOCATION_LATITUDE")
        val longitude = SPUtils.getInstance().getString("SP_KEY_LOCATION_LONGITUDE")
        headerMap["latitude"] = latitude
        headerMap["longitude"] = longitude
        headerMap["isInChina"] = "0"
        return headerMap
    }

    /**
     * Copies in 4096-byte chunks until read returns -1. FileOutputStream truncates the file first,
     * and use closes it even on error; the caller owns and closes the input stream.
     */
    private fun saveToFile(inputStream: InputStream, file: File) {
        FileOutputStream(file).use { outputStream ->
            val buffer = ByteArray(4096)
            var bytesRead: Int
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }
        }
    }
}
