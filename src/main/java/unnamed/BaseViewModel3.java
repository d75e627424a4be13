/*
 * Gives payment view models LiveData for loading state, error text and toast text, which can be
 * set from any thread. Requests added to the CompositeDisposable are disposed when the view model
 * is cleared. Resource ids are turned into text through the context given to initialize, or
 * through the application when none was given.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.aldazo.vadiutor.base.BaseApplication;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The base of the payment view models: loading state, error and toast texts for the screen to
 * observe, and the requests, disposed when the view model is cleared.
 */
public class BaseViewModel3 extends ViewModel {

    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public final MutableLiveData<String> toastMessage = new MutableLiveData<>();

    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected Context context;

    public void initialize(Context context) {
        this.context = context;
    }

    public void setLoading(boolean loading) {
        set(isLoading, loading);
    }

    public void showError(String message) {
        set(errorMessage, message);
    }

    public void showErrorRes(int resId) {
        showError(getString(resId));
    }

    /**
     * Goes to errorMessage, the same as showErrorRes, not to toastMessage.
     */
    public void showMessage(int resId) {
        showError(getString(resId));
    }

    public void showToast(String message) {
        set(toastMessage, message);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * Falls back to the application, so showErrorRes and showToast(int) still work before
     * initialize is called.
     */
    private String getString(int resId) {
        Context c = context != null ? context : BaseApplication.getInstance();
        return c.getString(resId);
    }

    private static <T> void set(MutableLiveData<T> data, T value) {
        // On the main thread setValue delivers at once. Elsewhere postValue hands the value to the
        // main thread, and several posts made before delivery keep only the last one.
        if (Looper.myLooper() == Looper.getMainLooper()) data.setValue(value);
        else data.postValue(value);
    }

    @Override
    protected void onCleared() {
        // clear disposes every added request, so their results no longer reach these LiveData.
        compositeDisposable.clear();
        super.onCleared();
    }
}
