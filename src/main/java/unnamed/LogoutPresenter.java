package unnamed;

import com.aldazo.vadiutor.activity.login.LoginContract;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Logs the account out on the server (app/account/logout); the view gets the answer's code.
 */
public class LogoutPresenter implements LoginContract.ResendPresenter {

    public final LoginContract.ResendView view;
    public final ApiService2 apiService;

    public LogoutPresenter(LoginContract.ResendView view) {
        this.view = view;
        apiService = ApiProvider.getApiService();
    }

    @Override
    public void refreshData() {
        apiService.postAccountLogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>("", false, false) {
                    @Override
                    public void onDisposable(Disposable disposable) {
                        view.addNetDisposable(disposable);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =app/account/logout reqProtol = https  resCode=" + e.getCode() + " resMsg=" + e.getMessage());
                        view.loadFail(e.getCode(), e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> data, boolean hitCache) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =app/account/logout reqProtol = https  resCode=" + data.getCode() + " resMsg=" + data.getMsg());
                        if (data.isSuccess()) {
                            view.setDataSuccess(data.getCode());
                        } else {
                            view.loadFail(data.getCode(), data.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
