/*
 * Gives view models one shared way to run suspend work in viewModelScope and to turn any thrown
 * error into an ExceptionHandle.ResponseThrowable with a number code. The launch helpers run the
 * caller's block and pass the result to a success callback. On failure they send the Throwable
 * through a private onFailure overload, which calls handleException before the optional error
 * callback. handleException logs each error through AppLog and picks a code by exception type. For
 * HTTP 400 it also reads a message from the JSON error body.
 */
package com.aldazo.vadiutor.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import unnamed.AppLog

/**
 * Open so feature view models can inherit the helpers; it holds no state of its own, so each call
 * is independent.
 */
open class BaseViewModel : ViewModel() {

    /**
     * Checks types in order, and the first matching branch wins. An SSLHandshakeException gets
     * 1005 and never reaches the broader SSLException branch, which gives 1006. HTTP errors keep
     * their status code as the code, and any unmatched type gets 1000.
     */
    fun handleException(e: Throwable): ExceptionHandle.ResponseThrowable {
        val ex: ExceptionHandle.ResponseThrowable
        LogUtils.i("handleException:${e.message}")
        when (e) {
            is HttpException -> {
                ex = ExceptionHandle.ResponseThrowable(e, e.code())
                // 处理服务端可能带回的 message 错误提示
                if (e.code() == 400) {
                    // Only a 400 body is read. The JSON must hold a string field named message, as
                    // in {"message":"..."}. A non-JSON body or a missing field makes the
                    // JSONObject constructor or getString throw JSONException, and the fixed
                    // parse-error text is used instead. The error body's string() can be read only
                    // once.
                    try {
                        val errorBody = e.response()!!.errorBody()
                        var message = JSONObject(errorBody!!.string()).getString("message")
                        ex.message = message ?: "错误的请求"
                    } catch (e: IOException) {
                        ex.message = "解析错误响应时出错"
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        ex.message = "解析错误响应时出错"
                        e.printStackTrace()
                    }
                }
                AppLog.e("HTTP", "onError[HttpException, code: ${e.code()}]: ${e.message}")
            }
            // JSON 相关异常
            is JsonParseException, is JSONException, is ParseException -> {
                ex = ExceptionHandle.ResponseThrowable(e, 1001)
                AppLog.e("HTTP", "onError[${e.javaClass.simpleName}]: ${e.message}")
            }
            is ConnectException -> {
                ex = ExceptionHandle.ResponseThrowable(e, 1002)
                AppLog.e("HTTP", "onError[ConnectException]: ${e.message}")
            }
            is SSLHandshakeException -> {
                ex = ExceptionHandle.ResponseThrowable(e, 1005)
                AppLog.e("HTTP", "onError[SSLHandshakeException]: ${e.message}")
            }
            is SocketTimeoutException -> {
                ex = ExceptionHandle.ResponseThrowable(e, 1006)
                AppLog.e("HTTP", "onError[SocketTimeoutException]: ${e.message}")
            }
            is UnknownHostException,
            is SocketException -> {
                // ConnectException is matched earlier, but unknown hosts and other socket failures
                // get the same code, 1002.
                ex = ExceptionHandle.ResponseThrowable(e, 1002)
                AppLog.e("HTTP", "onError[UnknownHostException]: ${e.message}")
            }
            is SSLException -> {
                ex = ExceptionHandle.ResponseThrowable(e, 1006)
                AppLog.e("HTTP", "onError[SSLException]: ${e.message}")
            }
            is EOFException -> {
                ex = ExceptionHandle.ResponseThrowable(e, 1007)
                AppLog.e("HTTP", "onError[EOFException]: ${e.message}")
            }
            is NullPointerException -> {
                ex = ExceptionHandle.ResponseThrowable(e, 1007)
                AppLog.e("HTTP", "onError[NullPointerException]: ${e.message}")
            }
            else -> {
                // The logging has its own try, so a failure while building the log text is still
                // logged and the code still falls through to the default 1000. typeMsg stays empty
                // for any type outside the five RxJava ones.
                try {
                    var typeMsg: String = ""
                    when (e) {
                        is CompositeException -> typeMsg = "CompositeException(msg=${e.message})"
                        is MissingBackpressureException -> typeMsg = "MissingBackpressureException(msg=${e.message})"
                        is OnErrorNotImplementedException -> typeMsg = "OnErrorNotImplementedException(msg=${e.message})"
                        is ProtocolViolationException -> typeMsg = "ProtocolViolationException(msg=${e.message})"
                        is UndeliverableException -> typeMsg = "UndeliverableException(msg=${e.message})"
                    }
                    AppLog.e("HTTP", "onError[${e.javaClass.simpleName}]: ${e.message} ---> typeMsg: $typeMsg")
                } catch (e2: Throwable) {
                    AppLog.e("HTTP", "onError[${e.javaClass.simpleName}][e2: ${e2.message}]: ${e.message}")
                    e2.printStackTrace()
                }
                ex = ExceptionHandle.ResponseThrowable(e, 1000)
            }
        }
        return ex
    }

    /**
     * 请求失败 回调错误处理（带数据）
     */
    private suspend fun <T> onFailure(e: Throwable, data: T, error: (suspend (ExceptionHandle.ResponseThrowable, T) -> Unit)? = null) {
        // handleException runs, and so logs, even when no callback is given; the callback only
        // receives its result.
        error?.invoke(handleException(e), data)
    }

    /**
     * 请求失败 回调错误处理
     */
    private suspend fun onFailure(e: Throwable, error: (suspend (ExceptionHandle.ResponseThrowable) -> Unit)?) {
        error?.invoke(handleException(e))
    }

    /**
     * 客户端和服务端
     * @param tag String? 标识（未使用）
     * @param blockLocal Function0<* extends Any?> 本地请求方法块（一般是客户端一般数据先查询到展示）
     * @param blockServer Function0<* extends Any?> 服务端请求方法块
     * @param success Function1<* extends Any?, * extends Unit?> 成功之后Block块，本地结果和服务端结果各回调一次
     * @param error Function1<ExceptionHandle.ResponseThrowable, * extends Unit?>? 服务端请求失败之后的回调
     * @return Job
     */
    fun <T> launchWithLocalAndServer(
            tag: String? = null,
            blockLocal: suspend () -> T,
            blockServer: suspend () -> T,
            success: (suspend (T) -> Unit),
            error: (suspend (ExceptionHandle.ResponseThrowable) -> Unit)? = null
    ): Job {
        return viewModelScope.launch {
            // The server request runs as a child of the outer job, and at the same time as the
            // local block.
            val serverData = async {
                runCatching {
                    blockServer()
                }.onFailure {
                    // Cancellation of the outer job must propagate and not be reported through
                    // error.
                    if (it is CancellationException) throw it
                    onFailure(it, error)
                    // Cancelling the deferred after the error is reported makes await below throw
                    // CancellationException. The sibling then ends without a second success call,
                    // and the error is not raised again.
                    cancel(message = "failed")
                }
            }
            // Results arrive in a fixed order. If the server answers in 50 ms and the local read
            // takes 200 ms, success still gets the local value first, then the server value after
            // await.
            launch {
                runCatching {
                    blockLocal()
                }.onSuccess {
                    // A null local result or a local failure is dropped, so success is called
                    // once, with the server value alone.
                    if (it != null) success(it)
                }
                success(serverData.await().getOrThrow())
            }
        }
    }

    /**
     * 在 IO 线程执行请求，成功后延迟回调
     * @param callbackDelay Long 回调延迟
     * @param block Function0<* extends Any?> 请求方法块
     * @param success Function1<* extends Any?, * extends Unit?> 成功之后Block块
     * @param error Function1<ExceptionHandle.ResponseThrowable, * extends Unit?>? 失败回调（未使用）
     * @return Job
     */
    fun <T> launchWithDelay(
            callbackDelay: Long = 0,
            block: suspend () -> T,
            success: suspend (T) -> Unit,
            error: (suspend (ExceptionHandle.ResponseThrowable) -> Unit)? = null
    ): Job {
        return viewModelScope.launch {
            runCatching {
                // Only block runs on the IO dispatcher; delay and success run back on
                // viewModelScope's dispatcher.
                withContext(Dispatchers.IO) {
                    block()
                }
            }.onSuccess {
                // With the default 0, the delay returns at once.
                delay(callbackDelay)
                success(it)
            }.onFailure {
                // 失败时不做处理
            }

        }
    }

    /**
     * 在 IO 线程执行请求
     * @param block Function0<* extends Any?> 请求方法块
     * @param success Function1<* extends Any?, * extends Unit?> 成功之后Block块
     * @param errorBlock Function2<ExceptionHandle.ResponseThrowable, * extends Any?, * extends Unit?>? 失败之后的回调
     * @return Job
     */
    fun <T> launchWithErrorBlock(
            block: suspend () -> T,
            success: suspend (T) -> Unit,
            errorBlock: (suspend (ExceptionHandle.ResponseThrowable, data: T?) -> Unit)? = null
    ): Job {
        return viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    block()
                }
            }.onSuccess {
                success(it)
            }.onFailure {
                // As in launchWithLocalAndServer, cancellation is rethrown so a cancelled scope is
                // never reported as a request error.
                if (it is CancellationException) throw it
                // The data argument is always null here, since a failed block produces no result.
                onFailure(it, null, errorBlock)
            }
        }
    }

    /**
     * Shows a short toast only for non-null, non-empty text; otherwise it does nothing.
     */
    private fun showToast(msg: String?) {
        if (!msg.isNullOrEmpty())
            ToastUtils.showShort(msg)
        else
            return
    }

}
