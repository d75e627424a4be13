/*
 * Sends a user registration request through the shared API service and reports the outcome to a
 * LoadListener. The call runs on the io scheduler, and callbacks are delivered on the Android main
 * thread, so listener methods run there. Every response or failure is logged with its code and
 * message before the listener is told.
 */
package unnamed;

import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.bean.login.UserTokenVO;
import com.aldazo.vadiutor.http.help.error.ExceptionHandle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RegisterUserRepository {
    public final ApiService2 apiService;

    public RegisterUserRepository (){
        apiService  = ApiProvider.getApiService();
    }

    public void postRegisterUserData(UserBean userBean, final LoadListener<UserTokenVO> listener) {
        apiService.postRegisterUser(userBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<UserTokenVO>("", false, false) {
                    @Override
                    public void onDisposable(Disposable disposable) {
                        // Ownership of the Disposable passes to the listener; this class neither
                        // keeps nor disposes it.
                        listener.addNetDisposable(disposable);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API+ " reqUrl =app/account/emailRegister reqProtol = https  resCode=" + e.getCode()+" resMsg=" + e.getMessage());
                        // Failures forward the code and message carried by the ResponseThrowable
                        // unchanged.
                        listener.onLoadError(e.getCode(), e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserTokenVO> data, boolean hitCache) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API+ " reqUrl =app/account/emailRegister reqProtol = https  resCode=" + data.getCode()+" resMsg=" + data.getMsg());
                        // Success and code 400 both reach onLoadSuccess with the whole response;
                        // any other code becomes onLoadError with the fixed code 1002 and the
                        // server message.
                        if (data.isSuccess()) {
                            listener.onLoadSuccess(data, hitCache);
                        }else if (data.getCode() == 400) {
                            // a 400 response is passed on as a loaded result as well
                            listener.onLoadSuccess(data, hitCache);
                        } else {
                            listener.onLoadError(1002, data.getMsg());
                        }
                    }

                    // Nothing is done on completion, because the result was already reported in
                    // onSuccess or onFail.
                    @Override
                    public void onCompleted() {

                    }


                });

    }
}
