/*
 * Observer for the delete-all-recordings request that logs the response code and message and
 * forwards the outcome to a caller-supplied function, turning failures into a BaseResponse.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;

import io.reactivex.disposables.Disposable;

public final class DeleteAllRecordCallback extends ResponseObserver<String> {
    final Function1<BaseResponse<String>, Unit> callback;

    public DeleteAllRecordCallback(Function1<? super BaseResponse<String>, Unit> callback) {
        super("", false, false);
        // The unchecked cast narrows the wildcard type so invoke can be called with a
        // BaseResponse<String>.
        this.callback = (Function1) callback;
    }

    @Override
    public void onDisposable(Disposable d) {
        Intrinsics.checkNotNullParameter(d, "d");
    }

    /**
     * A null throwable is tolerated: the log then shows null, and the response sent on gets code
     * 1000 and a null message instead of the error's fields.
     */
    @Override
    public void onFail(ExceptionHandle.ResponseThrowable responseThrowable) {
        String baseApi = ApiConfig.BASE_API;
        Integer code = responseThrowable != null ? responseThrowable.code : null;
        String message = responseThrowable != null ? responseThrowable.message : null;
        AppLog.dOnlyEvent("appName = MindRec reqHost=" + baseApi + " reqUrl=ai/recording/deleteAll reqProtol=https resCode=" + code + " resMsg=" + message);
        Function1<BaseResponse<String>, Unit> resultCallback = this.callback;
        BaseResponse<String> response = new BaseResponse<>();
        response.setCode(responseThrowable != null ? responseThrowable.code : 1000);
        response.setMsg(responseThrowable != null ? responseThrowable.message : null);
        resultCallback.invoke(response);
    }

    /**
     * The server response is passed through as is, whatever its code, so the caller must check for
     * success itself.
     */
    @Override
    public void onSuccess(BaseResponse<String> result, boolean isFromCache) {
        Intrinsics.checkNotNullParameter(result, "result");
        String baseApi = ApiConfig.BASE_API;
        Integer code = result.getCode();
        String msg = result.getMsg();
        AppLog.dOnlyEvent("appName = MindRec reqHost=" + baseApi + " reqUrl=ai/recording/deleteAll reqProtol=https resCode=" + code + " resMsg=" + msg);
        this.callback.invoke(result);
    }
}
