/*
 * Runs repository work on a caller-supplied coroutine scope and turns any failure into an
 * ExceptionHandle.ResponseThrowable with a numeric code. The single-block launch runs its work on
 * the IO dispatcher and hands the result to success, or hands the failure through onFailure and
 * handleException to an optional error callback. The two-block launch delivers a local value first
 * and then the server value. Cancellation is rethrown instead of reported, so a cancelled scope
 * never reaches an error callback.
 */
package com.aldazo.vadiutor.base

import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonParseException
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.ProtocolViolationException
import io.reactivex.exceptions.UndeliverableException
import java.io.EOFException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import unnamed.AppLog

/**
 * Every Job started here is a child of coroutineScope, so cancelling that scope cancels all
 * pending work.
 */
open class BaseRepository(val coroutineScope: CoroutineScope) {

    fun <T> launch(
        block: suspend () -> T,
        success: (suspend (T) -> Unit)? = null,
        errorBlock: (suspend (ExceptionHandle.ResponseThrowable) -> Unit)? = null,
    ): Job =
        coroutineScope.launch {
            // runCatching also catches CancellationException, which is why it is rethrown in
            // onFailure below.
            runCatching {
                withContext(Dispatchers.IO) {
                    block()
                }
            }.onSuccess {
                // This runs back on the scope's own dispatcher, because withContext has already
                // returned.
                success?.invoke(it)
            }.onFailure {
                if (it is CancellationException) throw it
                onFailure(it, errorBlock)
            }
        }

    /**
     * 先显示缓存，在请求网络数据
     * @param blockLocal 加载本地
     * @param blockServer 加载服务器数据
     * @param success 返回数据
     */
    fun <T> launch(
        blockLocal: suspend () -> T,
        blockServer: suspend () -> T,
        success: suspend (T) -> Unit,
        error: (suspend (ExceptionHandle.ResponseThrowable) -> Unit)? = null
    ): Job = coroutineScope.launch {
        // Yields the server value on success; on failure the deferred cancels itself
        val data = async {
            kotlin.runCatching {
                // Unlike the single-block launch, blockServer is not moved to Dispatchers.IO, so
                // it runs on the scope's dispatcher.
                return@runCatching blockServer()
            }.onSuccess {
                return@async it
            }.onFailure {
                if (it is CancellationException) throw it
                onFailure(it, error)
                // This cancels the async coroutine itself. The await below then throws
                // CancellationException, so the server success call is skipped without cancelling
                // the parent.
                cancel("failed")
            }
        }
        // The local load runs in its own child coroutine, so a cached value can be shown while the
        // server request is still running.
        launch {
            // Any failure of blockLocal is swallowed, and a null result is never delivered.
            val newData = kotlin.runCatching { blockLocal() }.getOrNull()
            if (newData != null) {
                success.invoke(newData)
            }
            // The cast is needed because the async block's type mixes T from return@async with the
            // Result returned by onFailure. await suspends until the server request finishes.
            @Suppress("UNCHECKED_CAST")
            success.invoke(data.await() as T)
        }
    }

    /**
     * Nothing is converted or logged when errorBlock is null, because handleException is only
     * called when a callback exists.
     */
    internal suspend fun onFailure(
        e: Throwable,
        errorBlock: (suspend (ExceptionHandle.ResponseThrowable) -> Unit)?
    ) {
        if (errorBlock != null) {
            val rp: ExceptionHandle.ResponseThrowable = handleException(e)
            errorBlock.invoke(rp)
        }
    }

    /**
     * Does nothing for a null or empty message.
     */
    private fun showToast(msg: String?) {
        if (msg.isNullOrEmpty()) return
        ToastUtils.showShort(msg)
    }

    /**
     * Branches are checked in order, so SSLHandshakeException must stay above its superclass
     * SSLException. ConnectException, a SocketException subclass, is likewise matched before the
     * SocketException branch.
     */
    fun handleException(e: Throwable): ExceptionHandle.ResponseThrowable {
        LogUtils.i("handleException:" + e.message)
        return when (e) {
            is HttpException -> {
                val ex = ExceptionHandle.ResponseThrowable(e, e.code())
                // For a 400 response the error body is parsed as JSON and its "message" field
                // becomes the message. For example, a body of {"message":"bad id"} gives "bad id".
                // A missing field or unreadable body falls to the parse-error text.
                if (e.code() == 400) {
                    try {
                        val errorMessage =
                            JSONObject(e.response()!!.errorBody()!!.string()).getString("message")
                        ex.message = errorMessage ?: "错误的请求"
                    } catch (e1: IOException) {
                        ex.message = "解析错误响应时出错"
                    } catch (e1: JSONException) {
                        ex.message = "解析错误响应时出错"
                    }
                }
                AppLog.e("HTTP", "onError[HttpException, code: ${e.code()}]: ${e.message}")
                ex
            }
            is JsonParseException, is JSONException, is ParseException -> {
                AppLog.e("HTTP", "onError[${e.javaClass.simpleName}]: ${e.message}")
                ExceptionHandle.ResponseThrowable(e, 1001)
            }
            is ConnectException -> {
                AppLog.e("HTTP", "onError[ConnectException]: ${e.message}")
                ExceptionHandle.ResponseThrowable(e, 1002)
            }
            is SSLHandshakeException -> {
                AppLog.e("HTTP", "onError[SSLHandshakeException]: ${e.message}")
                ExceptionHandle.ResponseThrowable(e, 1005)
            }
            is SocketTimeoutException -> {
                AppLog.e("HTTP", "onError[SocketTimeoutException]: ${e.message}")
                ExceptionHandle.ResponseThrowable(e, 1006)
            }
            is UnknownHostException, is SocketException -> {
                AppLog.e("HTTP", "onError[UnknownHostException]: ${e.message}")
                ExceptionHandle.ResponseThrowable(e, 1002)
            }
            is SSLException -> {
                AppLog.e("HTTP", "onError[SSLException]: ${e.message}")
                ExceptionHandle.ResponseThrowable(e, 1006)
            }
            is EOFException -> {
                AppLog.e("HTTP", "onError[EOFException]: ${e.message}")
                ExceptionHandle.ResponseThrowable(e, 1007)
            }
            is NullPointerException -> {
                AppLog.e("HTTP", "onError[NullPointerException]: ${e.message}")
                ExceptionHandle.ResponseThrowable(e, 1007)
            }
            else -> {
                // Only adds a type label for known RxJava exceptions. If building the log line
                // itself throws, that error is logged instead, so code 1000 is still returned.
                try {
                    var typeMsg = ""
                    if (e is CompositeException) {
                        typeMsg = "CompositeException(msg=${e.message})"
                    } else if (e is MissingBackpressureException) {
                        typeMsg = "MissingBackpressureException(msg=${e.message})"
                    } else if (e is OnErrorNotImplementedException) {
                        typeMsg = "OnErrorNotImplementedException(msg=${e.message})"
                    } else if (e is ProtocolViolationException) {
                        typeMsg = "ProtocolViolationException(msg=${e.message})"
                    } else if (e is UndeliverableException) {
                        typeMsg = "UndeliverableException(msg=${e.message})"
                    }
                    AppLog.e(
                        "HTTP",
                        "onError[${e.javaClass.simpleName}]: ${e.message} ---> typeMsg: $typeMsg"
                    )
                } catch (e2: Throwable) {
                    AppLog.e(
                        "HTTP",
                        "onError[${e.javaClass.simpleName}][e2: ${e2.message}]: ${e.message}"
                    )
                    e2.printStackTrace()
                }
                // Code 1000 is the catch-all for any exception not matched above.
                ExceptionHandle.ResponseThrowable(e, 1000)
            }
        }
    }

}
