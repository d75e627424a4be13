package unnamed;

import com.aldazo.vadiutor.activity.login.LoginContract;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server to send an SMS code to the phone (app/account/sendPhoneCode).
 */
public class PhoneCodeFetcher implements LoginContract.SendCodePresenter {

    public final LoginContract.MessageView view;
    public final ApiService2 apiService;

    public PhoneCodeFetcher(LoginContract.MessageView view) {
        this.view = view;
        apiService = ApiProvider.getApiService();
    }

    @Override
    public void refreshData(String phone) {
        UserBean userBean = new UserBean();
        userBean.setPhone(phone);
        apiService.getPhoneCodeData(userBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<String>("", false, false) {
                    @Override
                    public void onDisposable(Disposable disposable) {
                        view.addNetDisposable(disposable);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =app/account/sendPhoneCode reqProtol = https  resCode=" + e.getCode() + " resMsg=" + e.getMessage());
                        view.loadFail();
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> data, boolean hitCache) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =app/account/sendPhoneCode reqProtol = https  resCode=" + data.getCode() + " resMsg=" + data.getMsg());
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
