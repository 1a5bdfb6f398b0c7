/*
 * Splits an RxJava Observer's events into three callbacks: a Result whose code is SUCCESS goes to
 * onSuccess, any other code goes to onError2, and a thrown error goes to onError(int, String);
 * subscribe and complete events are ignored.
 */
package com.mitano.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/** Sorts the backend's answers: success, an answer with another code, or a failed call. */
public abstract class BaseObserver<T extends Result> implements Observer<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(int code, String msg);

    public abstract void onError2(T result);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T result) {
        if (result.code == Result.SUCCESS) {
            onSuccess(result);
        } else {
            onError2(result);
        }
    }

    @Override
    public void onError(Throwable e) {
        // An HttpException keeps its status, e.g. 503; any other throwable, such as an
        // IOException, gives -1, and a null message becomes the text null.
        onError(e instanceof HttpException ? ((HttpException) e).code() : -1, String.valueOf(e.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
