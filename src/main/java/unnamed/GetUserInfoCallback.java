/*
 * Observer for the user info request. A successful response with data updates the launch
 * utilities' user id and the cached user info in SPUtils before the callback runs; failures are
 * turned into a BaseResponse with the error's code and message.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;
import com.aldazo.vadiutor.utils.LaunchUtils;
import com.aldazo.vadiutor.utils.SPUtils;

import io.reactivex.disposables.Disposable;

public final class GetUserInfoCallback extends ResponseObserver<UserInfo> {
    final Function1<BaseResponse<UserInfo>, Unit> callback;

    public GetUserInfoCallback(Function1<? super BaseResponse<UserInfo>, Unit> callback) {
        super("", false, false);
        this.callback = (Function1) callback;
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Unlike the sibling observers, this skips the null check on the disposable and ignores it.
     */
    @Override
    public void onDisposable(Disposable d) {
    }

    @Override
    public void onFail(ExceptionHandle.ResponseThrowable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =app/user/v2/getUserInfo reqProtol = https  resCode=" + e.getCode()+ " resMsg=" + e.message);
        BaseResponse<UserInfo> response = new BaseResponse<>();
        response.setCode(e.code);
        response.setMsg(e.message);
        this.callback.invoke(response);
    }

    @Override
    public void onSuccess(BaseResponse<UserInfo> result, boolean isFromCache) {
        Intrinsics.checkNotNullParameter(result, "result");
        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =app/user/v2/getUserInfo reqProtol = https  resCode=" + result.getCode() + " resMsg=" + result.getMsg());
        // Caching needs both the success flag and non-null data; any other response goes straight
        // to the callback unchanged.
        if (result.isSuccess() && result.getData() != null) {
            // The user id arrives as a string and must parse as an int: "42" sets 42, while a null
            // or non-numeric id throws, is caught and printed, and the user info is still cached
            // below.
            try {
                LaunchUtils launchUtils = LaunchUtils.INSTANCE;
                Object data = result.getData();
                Intrinsics.checkNotNull(data);
                String userId = ((UserInfo)data).getUserId();
                Intrinsics.checkNotNullExpressionValue(userId, "getUserId(...)");
                launchUtils.setUserId(Integer.parseInt(userId));
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            SPUtils.getInstance().putUserInfo(result.getData());
        }

        this.callback.invoke(result);
    }
}
