/*
 * Observer for switching sync or Wi-Fi sync on or off. It holds the requested state, which setting
 * it targets and a SettingState shared with the caller. On success it writes the state into the
 * cached user info and sets the upload interrupt in SyncFileManger; on any failure it sets the
 * SettingState to the opposite of the request, then passes it back through the callback.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.fragment.sync.SyncFileManger;
import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.SettingState;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;
import com.aldazo.vadiutor.utils.SPUtils;

import io.reactivex.disposables.Disposable;

public final class SetSyncStateCallback extends ResponseObserver<SettingState> {
    final boolean isWifiState;
    final int state;
    /**
     * The same object built by the repository; both handlers mutate it and attach it to the
     * response the callback sees.
     */
    final SettingState settingState;
    final Function1<BaseResponse<SettingState>, Unit> callback;

    public SetSyncStateCallback(boolean isWifiState, int state, SettingState settingState, Function1<? super BaseResponse<SettingState>, Unit> callback) {
        super("", false, false);
        this.isWifiState = isWifiState;
        this.state = state;
        this.settingState = settingState;
        this.callback = (Function1) callback;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onDisposable(Disposable d) {
        Intrinsics.checkNotNullParameter(d, "d");
    }

    @Override
    public void onFail(ExceptionHandle.ResponseThrowable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =app/user/updateUserInfo reqProtol = https  resCode=" + e.code + " resMsg=" + e.message);
        // 请求失败：状态回退为切换前的值
        if (this.state == 1) {
            this.settingState.setState(0);
        } else {
            this.settingState.setState(1);
        }

        // The failure response carries the rolled-back SettingState as data: a request for state 1
        // comes back with 0, and a request for 0 or any value other than 1 comes back with 1.
        BaseResponse<SettingState> response = new BaseResponse<>();
        SettingState currentState = this.settingState;
        response.setCode(e.code);
        response.setMsg(e.message);
        response.setData(currentState);
        this.callback.invoke(response);
    }

    @Override
    public void onSuccess(BaseResponse<SettingState> result, boolean isFromCache) {
        String baseApi = ApiConfig.BASE_API;
        Integer code = result != null ? result.getCode() : null;
        String msg = result != null ? result.getMsg() : null;
        AppLog.dOnlyEvent("appName = MindRec reqHost=" + baseApi + " reqUrl =app/user/updateUserInfo reqProtol = https  resCode=" + code + " resMsg=" + msg);
        // A null result and a non-success response both take the rollback branch below; only a
        // success updates the cache.
        if (result != null && result.isSuccess()) {
            UserInfo userInfo = SPUtils.getInstance().getUserInfo();
            if (this.isWifiState) {
                userInfo.setSettingWifiSyncStatus(this.state);
            } else {
                userInfo.setSettingSyncStatus(this.state);
            }

            SPUtils.getInstance().putUserInfo(userInfo);
            this.settingState.setState(this.state);
            SyncFileManger syncFileManger = SyncFileManger.INSTANCE;
            // The interrupt flag passed is the negation of checkUserSyncState, and this runs only
            // after the updated user info is saved.
            if (syncFileManger.checkUserSyncState()) {
                syncFileManger.changeUploadSyncInterrupt(false);
            } else {
                syncFileManger.changeUploadSyncInterrupt(true);
            }
        } else if (this.state == 1) {
            this.settingState.setState(0);
        } else {
            this.settingState.setState(1);
        }

        // With a null result the callback receives null and the rolled-back SettingState is not
        // attached.
        if (result != null) {
            result.setData(this.settingState);
        }

        this.callback.invoke(result);
    }
}
