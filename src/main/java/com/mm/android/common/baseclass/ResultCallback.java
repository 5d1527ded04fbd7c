package com.mm.android.common.baseclass;

import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber that hands each emitted value to onResult. Errors are logged unless a subclass
 * handles them.
 */
public abstract class ResultCallback<T> extends Subscriber<T> {

    public abstract void onResult(T result);

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.w("ResultCallback", "request failed", e);
    }

    @Override
    public void onCompleted() {
    }
}
