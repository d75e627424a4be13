/*
 * Observer for moving recordings to a folder; it only writes to the event log and the NET log tag
 * and reports nothing back to any caller.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;

import io.reactivex.disposables.Disposable;

public final class MoveRecordingCallback extends ResponseObserver<Boolean> {
    public MoveRecordingCallback() {
        super("", false, false);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onDisposable(Disposable d) {
        Intrinsics.checkNotNullParameter(d, "d");
    }

    /**
     * A failure is logged twice, once as an event line and once as an error, with the same code
     * and message.
     */
    @Override
    public void onFail(ExceptionHandle.ResponseThrowable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl=ai/recording/move reqProtol=https resCode=" + e.code + " resMsg=" + e.message);
        AppLog.e("NET", "moveRecordingToFolder[syncFolderId] onFail, code=" + e.code + ", errorMsg=" + e.message);
    }

    /**
     * A response that arrives but is not a success is logged as an error, not as info, so the NET
     * log keeps the two outcomes apart; isFromCache is ignored.
     */
    @Override
    public void onSuccess(BaseResponse<Boolean> result, boolean isFromCache) {
        Intrinsics.checkNotNullParameter(result, "result");
        String baseApi = ApiConfig.BASE_API;
        Integer code = result.getCode();
        String msg = result.getMsg();
        AppLog.dOnlyEvent("appName = MindRec reqHost=" + baseApi + " reqUrl=ai/recording/move reqProtol=https resCode=" + code + " resMsg=" + msg);
        if (result.isSuccess()) {
            AppLog.i("NET", "moveRecordingToFolder[syncFolderId] success, code=" + result.getCode() + ", errorMsg=" + result.getMsg());
        } else {
            AppLog.e("NET", "moveRecordingToFolder[syncFolderId] not success, code=" + result.getCode() + ", errorMsg=" + result.getMsg());
        }

    }
}
