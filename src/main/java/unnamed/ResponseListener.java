package unnamed;

import com.aldazo.vadiutor.http.help.error.ExceptionHandle;

import io.reactivex.disposables.Disposable;

/**
 * What a ResponseObserver hands on. Declared in Java so that Kotlin subclasses may take the
 * response and the error as nullable or not, as they need.
 */
public interface ResponseListener<T> {
    void onSuccess(BaseResponse<T> result, boolean isFromCache);

    void onFail(ExceptionHandle.ResponseThrowable e);

    default void onDisposable(Disposable d) {
    }

    default void onCompleted() {
    }
}
