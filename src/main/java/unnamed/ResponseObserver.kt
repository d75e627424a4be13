package unnamed

import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * RxJava observer of one API call. Every answer that arrives goes to onSuccess, whatever its
 * business code (callers check isSuccess and hand other codes to ErrorCodes); a transport or HTTP
 * failure goes to onFail as a ResponseThrowable, an HTTP 401 with code 401. Answers never come
 * from a cache here, so isFromCache is false.
 */
abstract class ResponseObserver<T> @JvmOverloads constructor(
    protected val loadingMessage: String = "",
    protected val showLoading: Boolean = false,
    protected val cancelable: Boolean = false
) : Observer<BaseResponse<T>>, ResponseListener<T> {

    override fun onSubscribe(d: Disposable) {
        onDisposable(d)
    }

    override fun onNext(t: BaseResponse<T>) {
        onSuccess(t, false)
    }

    override fun onError(e: Throwable) {
        onFail(ExceptionHandle.handleException(e))
    }

    override fun onComplete() {
        onCompleted()
    }
}
