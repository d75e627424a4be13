package unnamed;

import com.aldazo.vadiutor.activity.login.LoginContract;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.bean.login.UserTokenVO;
import com.aldazo.vadiutor.utils.SPUtils;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Trades the stored refresh token for new tokens (app/account/refreshToken).
 */
public class TokenRefreshPresenter implements LoginContract.TokenRefreshPresenter {

    public final LoginContract.TokenRefreshView view;
    public final ApiService2 apiService;

    public TokenRefreshPresenter(LoginContract.TokenRefreshView view) {
        this.view = view;
        apiService = ApiProvider.getApiService();
    }

    @Override
    public void refreshData() {
        UserBean userBean = new UserBean();
        userBean.setRefreshToken(SPUtils.getInstance().getString("SP_KEY_REFRESH_TOKEN"));
        apiService.refreshToken(userBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<UserTokenVO>("", false, false) {
                    @Override
                    public void onDisposable(Disposable disposable) {
                        view.addNetDisposable(disposable);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =app/account/refreshToken reqProtol = https  resCode=" + e.getCode() + " resMsg=" + e.getMessage());
                        view.loadFail();
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserTokenVO> data, boolean hitCache) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =app/account/refreshToken reqProtol = https  resCode=" + data.getCode() + " resMsg=" + data.getMsg());
                        if (data.isSuccess()) {
                            view.setDataSuccess(data.getData(), hitCache, false);
                        } else {
                            view.loadFail();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
