/*
 * Observer for the cloud storage usage request: on success it caches the returned data through
 * SPUtils before passing the response on, and on failure it builds a BaseResponse from the error
 * so the caller still gets one callback.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.CloudStorageBean;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;
import com.aldazo.vadiutor.utils.SPUtils;

import io.reactivex.disposables.Disposable;

public final class GetCloudStorageInfoCallback extends ResponseObserver<CloudStorageBean> {
    final Function1<BaseResponse<CloudStorageBean>, Unit> callback;

    public GetCloudStorageInfoCallback(Function1<? super BaseResponse<CloudStorageBean>, Unit> callback) {
        super("", false, false);
        this.callback = (Function1) callback;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onDisposable(Disposable d) {
        Intrinsics.checkNotNullParameter(d, "d");
    }

    /**
     * Unlike the delete-all observer, a null throwable is rejected here by the parameter check
     * instead of being mapped to a default code.
     */
    @Override
    public void onFail(ExceptionHandle.ResponseThrowable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =app/storage/usage reqProtol = https  resCode=" + e.code + " resMsg=" + e.message);
        BaseResponse<CloudStorageBean> response = new BaseResponse<>();
        response.setCode(e.code);
        response.setMsg(e.message);
        this.callback.invoke(response);
    }

    /**
     * The result may be null; then null is cached and null is passed to the callback. The data is
     * cached even when the response is not a success.
     */
    @Override
    public void onSuccess(BaseResponse<CloudStorageBean> result, boolean isFromCache) {
        String baseApi = ApiConfig.BASE_API;
        Integer code = result != null ? result.getCode() : null;
        String msg = result != null ? result.getMsg() : null;
        AppLog.dOnlyEvent("appName = MindRec reqHost=" + baseApi + " reqUrl =app/storage/usage reqProtol = https  resCode=" + code + " resMsg=" + msg);
        SPUtils.getInstance().putCloudStorage(result != null ? result.getData() : null);
        this.callback.invoke(result);
    }
}
