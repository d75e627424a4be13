package unnamed;

import com.aldazo.vadiutor.http.help.error.ExceptionHandle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The request handling the account presenters share: the call runs on the io scheduler and answers
 * on the main thread, its disposable goes to the view, each answer and failure is logged under the
 * request's path, a successful answer goes to the success handler and any other to the fail one.
 */
final class AccountCall {

    interface Success<T> {
        void accept(BaseResponse<T> data, boolean hitCache);
    }

    interface Fail {
        void accept(int code, String message);
    }

    private AccountCall() {
    }

    static <T> void send(Observable<BaseResponse<T>> request, String reqUrl, BaseView view, Success<T> success, Fail fail) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<T>("", false, false) {
                    @Override
                    public void onDisposable(Disposable disposable) {
                        view.addNetDisposable(disposable);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =" + reqUrl + " reqProtol = https  resCode=" + e.getCode() + " resMsg=" + e.getMessage());
                        fail.accept(e.getCode(), e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<T> data, boolean hitCache) {
                        AppLog.dOnlyEvent("appName = MindRec reqHost=" + ApiConfig.BASE_API + " reqUrl =" + reqUrl + " reqProtol = https  resCode=" + data.getCode() + " resMsg=" + data.getMsg());
                        if (data.isSuccess()) {
                            success.accept(data, hitCache);
                        } else {
                            fail.accept(data.getCode(), data.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
