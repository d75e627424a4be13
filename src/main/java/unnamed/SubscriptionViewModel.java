/*
 * Exposes three subscription operations that share one RxJava pipeline. Each calls the ApiClient
 * service on the io scheduler, handles the result on the Android main thread and registers the
 * subscription with addDisposable. After a successful cancel or renew, the matching flag is set to
 * true and loadUserState runs, so the user state refreshes after each change. Failures, whether a
 * non-success response or a thrown error, reach showError with the response or throwable message.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.velratia.pay.data.model.UserState;
import com.velratia.pay.network.ApiResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Each request sets loading to true and clears it on both the response and the error path. Results
 * are exposed through the LiveData fields, which point at the mutable ones.
 */
public class SubscriptionViewModel extends BaseViewModel3 {
    /**
     * The underscored fields are the writable side. The LiveData fields that follow refer to the
     * same objects for observers.
     */
    public final MutableLiveValue<UserState> _userState = new MutableLiveValue<>();
    public LiveData<UserState> userState = _userState;

    public final MutableLiveValue<Boolean> _cancelSuccess = new MutableLiveValue<>();
    public LiveData<Boolean> cancelSuccess = _cancelSuccess;

    public final MutableLiveValue<Boolean> _renewSuccess = new MutableLiveValue<>();
    public LiveData<Boolean> renewSuccess = _renewSuccess;

    /**
     * 取消订阅
     */
    public void cancelSubscription() {
        setLoading(true);

        // Handing the subscription to addDisposable lets the base class dispose of it.
        addDisposable(ApiClient.getApiService()
            .cancelSubscription()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((ApiResponse response) -> {
                setLoading(false);
                // setLoading(false) has just run, and loadUserState sets it true again, so the
                // loading flag drops briefly between the two requests.
                if (response.isSuccess()) {
                    _cancelSuccess.setValue(true);
                    // 重新加载用户状态
                    loadUserState();
                } else {
                    showError(response.getMessage());
                }
            }, throwable -> {
                setLoading(false);
                showError(throwable.getMessage());
            })
        );
    }

    /**
     * 获取用户状态
     */
    public void loadUserState() {
        setLoading(true);

        addDisposable(ApiClient.getApiService()
            .getUserState()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((ApiResponse response) -> {
                setLoading(false);
                // A success response whose data is null takes the error path and shows the
                // response message.
                if (response.isSuccess() && response.getData() != null) {
                    // The data is cast to UserState, so the service has to return that type for
                    // this call.
                    _userState.setValue((UserState) response.getData());
                } else {
                    showError(response.getMessage());
                }
            }, throwable -> {
                setLoading(false);
                showError(throwable.getMessage());
            })
        );
    }

    /**
     * 恢复订阅
     */
    public void renewSubscription() {
        setLoading(true);

        addDisposable(ApiClient.getApiService()
            .renewSubscription()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((ApiResponse response) -> {
                // Renewal follows the same order as cancellation: clear loading, set the flag,
                // then reload the user state.
                setLoading(false);
                if (response.isSuccess()) {
                    _renewSuccess.setValue(true);
                    // 重新加载用户状态
                    loadUserState();
                } else {
                    showError(response.getMessage());
                }
            }, throwable -> {
                // A transport or parsing error clears loading just as a failed response does, so
                // loading never stays set.
                setLoading(false);
                showError(throwable.getMessage());
            })
        );
    }
}
