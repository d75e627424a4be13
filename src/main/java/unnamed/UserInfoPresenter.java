package unnamed;

import com.aldazo.vadiutor.activity.login.LoginContract;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the user's profile when Main starts (app/user/v2/getUserInfo); a 401 reaches the view as loadFail(401).
 */
public class UserInfoPresenter implements LoginContract.CurrentUserPresenter {

    public final LoginContract.CurrentUserView view;
    public final ApiService2 apiService;

    public UserInfoPresenter(LoginContract.CurrentUserView view) {
        this.view = view;
        apiService = ApiProvider.getApiService();
    }

    @Override
    public void refreshData() {
        apiService.getUserInfoData2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<UserInfo>("", false, false) {
                    @Override
                    public void onDisposable(Disposable disposable) {
                        view.addNetDisposable(disposable);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =app/user/v2/getUserInfo reqProtol = https  resCode=" + e.getCode() + " resMsg=" + e.getMessage());
                        view.loadFail(e.getCode());
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserInfo> data, boolean hitCache) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =app/user/v2/getUserInfo reqProtol = https  resCode=" + data.getCode() + " resMsg=" + data.getMsg());
                        if (data.isSuccess()) {
                            view.setDataSuccess(data.getData(), hitCache, false);
                        } else {
                            view.loadFail(data.getCode());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
