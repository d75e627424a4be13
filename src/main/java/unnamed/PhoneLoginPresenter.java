package unnamed;

import com.aldazo.vadiutor.activity.login.LoginContract;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.bean.login.UserTokenVO;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Logs in with a phone number and the SMS code (app/account/phoneLogin); the tokens go to the view.
 */
public class PhoneLoginPresenter implements LoginContract.UserInfoRequestPresenter {

    public final LoginContract.AccountLoginView view;
    public final ApiService2 apiService;

    public PhoneLoginPresenter(LoginContract.AccountLoginView view) {
        this.view = view;
        apiService = ApiProvider.getApiService();
    }

    @Override
    public void refreshData(String userName, String passWord) {
        UserBean userBean = new UserBean();
        userBean.setPhone(userName);
        userBean.setCode(passWord);
        apiService.getLoginData(userBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<UserTokenVO>("", false, false) {
                    @Override
                    public void onDisposable(Disposable disposable) {
                        view.addNetDisposable(disposable);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =app/account/phoneLogin reqProtol = https  resCode=" + e.getCode() + " resMsg=" + e.getMessage());
                        view.loadFail(e.getCode(), e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserTokenVO> data, boolean hitCache) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =app/account/phoneLogin reqProtol = https  resCode=" + data.getCode() + " resMsg=" + data.getMsg());
                        if (data.isSuccess()) {
                            view.setDataSuccess(data.getData(), hitCache, false);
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
