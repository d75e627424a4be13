package com.aldazo.vadiutor.utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.BaseResponse;

/**
 * Observer of an API answer: a successful envelope goes to onSuccessSub, then its data (when
 * present) to onSuccess; a business error or a failed call goes to onError. It takes answers of
 * any subtype of T.
 */
public abstract class HandleErrObserver<T> implements Observer<BaseResponse<? extends T>> {

    public abstract void onSuccess(T t);

    public abstract void onSuccessSub(BaseResponse<T> t);

    @Override
    public abstract void onError(Throwable e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNext(BaseResponse<? extends T> response) {
        if (!response.isSuccess()) {
            String msg = response.getMsg();
            onError(new RuntimeException(msg != null ? msg : "Request failed (" + response.getCode() + ")"));
            return;
        }
        onSuccessSub((BaseResponse<T>) response);
        if (response.getData() != null) {
            onSuccess(response.getData());
        }
    }

    @Override
    public void onComplete() {
    }
}
