/*
 * Loads one diary entry's detail from the API and exposes it as LiveData, together with its
 * locally stored recordings, a loading flag and one-shot error messages. load starts an Rx request
 * on the IO scheduler, and its callbacks run on the main thread. On success, a coroutine looks up
 * the local recordings off the main thread and then publishes everything at once. The loading flag
 * also stops a second request from starting, and onCleared disposes the shared
 * CompositeDisposable.
 */
package com.aldazo.vadiutor.fragment.diary

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.diary.DailyJournalDetailVO
import com.aldazo.vadiutor.http.help.error.ExceptionHandle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiProvider
import unnamed.BaseResponse
import unnamed.DiaryRecordingItem
import unnamed.DiaryRepository
import unnamed.ErrorCodes
import unnamed.Event
import androidx.lifecycle.MutableLiveData as MutableData
import unnamed.ResponseObserver

class DiaryDetailViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = DiaryRepository()
    /**
     * Holds the request subscription handed over in onDisposable so onCleared can dispose it.
     */
    private val disposables = CompositeDisposable()

    private val detailData = MutableData<DailyJournalDetailVO?>()
    val detail: LiveData<DailyJournalDetailVO?> get() = detailData

    private val recordingsData = MutableData<List<DiaryRecordingItem>>(emptyList())
    val recordings: LiveData<List<DiaryRecordingItem>> get() = recordingsData

    private val loadingData = MutableData(false)
    val loading: LiveData<Boolean> get() = loadingData

    /**
     * Errors are wrapped in Event so an observer can tell whether a message was already handled.
     */
    private val errorData = MutableData<Event<String>>()
    val error: LiveData<Event<String>> get() = errorData

    fun load(id: Long) {
        // The API takes the id as an Int, so anything outside that range is rejected.
        if (id <= 0 || id > Int.MAX_VALUE) {
            // For example 0, a negative id or 3000000000 (above 2147483647) ends here with the
            // generic failure text and no request.
            errorData.value = Event(getApplication<Application>().getString(R.string.diary_load_failed))
            return
        }
        // A call made while a request is in flight is dropped, so every path that ends a request
        // must reset loading.
        if (loadingData.value == true) {
            return
        }
        loadingData.value = true

        ApiProvider.getApiService()
            .getDiaryDetail(id.toInt())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<DailyJournalDetailVO>() {
                override fun onDisposable(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(response: BaseResponse<DailyJournalDetailVO>?, flag: Boolean) {
                    val detail = response?.data
                    // Detail, recordings and loading are set together after the local lookup, so
                    // observers never see loading end before the recordings are in place.
                    viewModelScope.launch {
                        val local = withContext(Dispatchers.IO) {
                            repository.findLocalRecordings(detail?.recordings)
                        }
                        detailData.value = detail
                        recordingsData.value = local
                        loadingData.value = false

                        // A response that arrives but reports failure still publishes its data and
                        // clears loading before its code is checked.
                        if (response != null && !response.isSuccess) {
                            ErrorCodes.checkCodeException(response.code)
                        }
                    }
                }

                override fun onFail(throwable: ExceptionHandle.ResponseThrowable) {
                    loadingData.value = false
                    errorData.value = Event(
                        throwable.message?.takeIf { it.isNotBlank() } ?: getApplication<Application>().getString(R.string.diary_load_failed)
                    )
                    ErrorCodes.checkCodeException(throwable.code)
                }
            })
    }

    override fun onCleared() {
        // Disposing the pending request stops its callbacks from reaching this cleared model, and
        // any running coroutine is cancelled along with viewModelScope.
        disposables.clear()
        super.onCleared()
    }
}
