/*
 * Fetches the diary list on each load call and publishes the items, a loading flag, an empty flag
 * and error messages as LiveData for the screen to observe. load issues the request on the IO
 * scheduler and handles its callbacks on the main thread, where they write the LiveData. The
 * request's Disposable is collected so onCleared can dispose it when the ViewModel ends.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.diary.DailyJournalItemVO
import com.aldazo.vadiutor.bean.diary.PageDailyJournalItemVO
import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the diary list for DiaryListActivity from ai/diary/list.
 */
class DiaryListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the Disposable of each request that load starts; it is cleared in onCleared.
     */
    private val disposables = CompositeDisposable()

    /**
     * Starts as an empty list, not null, so observers see a list before the first load.
     */
    private val itemsData = MutableLiveData<List<DailyJournalItemVO>>(emptyList())
    val items: LiveData<List<DailyJournalItemVO>> get() = itemsData

    private val loadingData = MutableLiveData(false)
    val loading: LiveData<Boolean> get() = loadingData

    private val emptyData = MutableLiveData(false)
    val empty: LiveData<Boolean> get() = emptyData

    private val errorData = MutableLiveData<Event<String>>()
    val error: LiveData<Event<String>> get() = errorData

    fun load() {
        // Ignores a call while a request is in flight, so repeated refreshes do not stack
        // duplicate requests. load must be called on the main thread, because setValue requires
        // it.
        if (loadingData.value == true) return
        loadingData.value = true
        ApiProvider.getApiService()
            .getDiaryList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<PageDailyJournalItemVO>() {
                override fun onDisposable(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(response: BaseResponse<PageDailyJournalItemVO>?, flag: Boolean) {
                    // A null response, data or list all become an empty list. For example, a
                    // response whose data is null shows an empty list and sets empty to true.
                    val list = response?.data?.list?.toList().orEmpty()
                    loadingData.value = false
                    itemsData.value = list
                    emptyData.value = list.isEmpty()
                    // Items are replaced even when the response reports failure; the code is then
                    // passed to ErrorCodes.checkCodeException.
                    if (response != null && !response.isSuccess) {
                        ErrorCodes.checkCodeException(response.code)
                    }
                }

                override fun onFail(throwable: ExceptionHandle.ResponseThrowable) {
                    loadingData.value = false
                    // Keeps the items already shown. With 5 items from an earlier load, empty
                    // stays false and only the error is posted; with none, empty becomes true.
                    emptyData.value = itemsData.value.isNullOrEmpty()
                    // A null or blank failure message is replaced by the diary_load_failed string,
                    // so the screen has fallback text.
                    errorData.value = Event(
                        throwable.message?.takeIf { it.isNotBlank() } ?: getApplication<Application>().getString(R.string.diary_load_failed)
                    )
                    ErrorCodes.checkCodeException(throwable.code)
                }
            })
    }

    override fun onCleared() {
        // Disposing the pending request here stops its callbacks from writing LiveData after the
        // ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }
}
