/*
 * Holds the view only weakly, so viewRef.get() may return null once the view is collected;
 * onNewIntent does nothing by default.
 */
package com.mm.android.mobilecommon.base.mvp;

import android.content.Intent;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends MvpView> implements Presenter {
    protected WeakReference<T> viewRef;

    public BasePresenter(T view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
