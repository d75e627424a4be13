package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * The answer of a repository request: the response, or the error code and message; the request
 * itself is handed over so that its owner can dispose of it.
 */
public interface LoadListener<T> {

    void onLoadSuccess(BaseResponse<T> response, boolean fromCache);

    void onLoadError(int code, String msg);

    void addNetDisposable(Disposable disposable);
}
