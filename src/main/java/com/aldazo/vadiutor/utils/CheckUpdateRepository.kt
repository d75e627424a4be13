/*
 * Fetches version-update information on a background coroutine and delivers the result on the UI
 * thread to both the caller's listener and updateLiveData. On success, the response's "data" field
 * is parsed into VersionData2 and stored through SPUtils together with its needUpdate flag before
 * the result is posted. A missing body, a non-success status, an empty body or any thrown
 * exception posts null instead. Each call builds its own client and coroutine scope.
 */
package com.aldazo.vadiutor.utils

import com.aldazo.vadiutor.bean.VersionData2
import java.io.IOException
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import unnamed.AppLog
import androidx.lifecycle.MutableLiveData as LiveDataHolder
import unnamed.RequestHeaderBuilder

object CheckUpdateRepository {

    /**
     * Holds the latest result, including null after a failure. It is only written inside UI-thread
     * posts, so setting value there is allowed.
     */
    val updateLiveData: LiveDataHolder<VersionData2> = LiveDataHolder()

    fun requestCheckUpdate(listener: (VersionData2?) -> Unit) {
        // The scope is not tied to any lifecycle, so the request runs to completion even if the
        // caller has gone away.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                // Connect timeout is 30 s; read and write timeouts are 10 min each.
                val client = OkHttpClient.Builder()
                    .connectTimeout((30 * 1000).toLong(), TimeUnit.MILLISECONDS)
                    .readTimeout((10 * 60 * 1000).toLong(), TimeUnit.MILLISECONDS)
                    .writeTimeout((10 * 60 * 1000).toLong(), TimeUnit.MILLISECONDS)
                    .build()
                client.dispatcher.maxRequests = 128
                client.dispatcher.maxRequestsPerHost = 10

                val vd = "vadiutor"
                // The base address comes from a system property with a default, followed by a
                // fixed path and query with app code, client type 1 and version code 305.
                val suffix = "${System.getProperty("vadiutor.update.api", "https://updates.example/api/")}app/application/checkVersionByCode?appCode=$vd&clientType=1&versionCode=305"
                var host = URL(suffix).host
                val builder1 = Request.Builder()
                builder1.url(suffix)
                builder1.headers(RequestHeaderBuilder.INSTANCE.buildHttpHeader(builder1))
                // Sets Host from the parsed URL. If the URL has no host, host!! throws and the
                // outer catch posts null.
                builder1.addHeader("Host", host!!)
                builder1.get()

                AppLog.i("APP", "requestCheckUpdate ---> url: $suffix, host: $host")
                val builder = builder1.build()
                // execute() blocks, which is acceptable on the Default dispatcher but would not be
                // on the main thread.
                client.newCall(builder).execute().also {
                    if (it.body == null) {
                        ThreadUtils.getUiThreadHandler().post {
                            listener.invoke(null)
                            updateLiveData.value = null
                        }
                        return@launch
                    }
                    val body = it.body!!.string()
                    AppLog.i("APP", "requestCheckUpdate <--- code: ${it.code}, message: ${it.message}")
                    // A success status and a non-empty body are both required; otherwise null is
                    // posted.
                    if (it.isSuccessful && body != null && body.isNotEmpty()) {
                        val jsonObj = JSONObject(body)
                        // getString throws JSONException when "data" is absent; the outer catch
                        // then posts null.
                        val data = jsonObj.getString("data")
                        val updateData = GsonUtils.fromJson(data, VersionData2::class.java)
                        // The parsed data is persisted before the UI post, so the stored copy is
                        // already updated when the listener runs.
                        SPUtils.getInstance().putVersionUpdate(updateData)
                        AppLog.i("APP", "requestCheckUpdate parse: " + updateData.toJson())
                        SPUtils.getInstance().putNewVersionPoint(updateData.needUpdate)
                        ThreadUtils.getUiThreadHandler().post {
                            listener.invoke(updateData)
                            updateLiveData.value = updateData
                        }
                    } else {
                        ThreadUtils.getUiThreadHandler().post {
                            listener.invoke(null)
                            updateLiveData.value = null
                        }
                    }
                }
            } catch (e: Exception) {
                // On failure null is delivered to both the listener and the LiveData.
                AppLog.i("APP", "requestCheckUpdate ex message: " + e.message)
                e.printStackTrace()
                ThreadUtils.getUiThreadHandler().post {
                    listener.invoke(null)
                    updateLiveData.value = null
                }
            }
        }
    }
}
